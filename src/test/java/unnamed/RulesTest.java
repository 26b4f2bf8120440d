/*
 * Checks the card rules, how a hand spends its contracts and plays legal cards, the advisor's
 * choices, and that a hand blocks while waiting for its local player. Each test starts from a
 * fresh engine instance with four emptied piles, pile 0 active and an empty round, and sets engine
 * fields directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class RulesTest {
    private GameEngine engine;

    @Before
    public void engine() {
        // Re-creating the shared instance and resetting every pile keeps cards, contracts and
        // scores from leaking between tests; the advisor test calls this again before each game.
        GameEngine.createInstance();
        engine = GameEngine.instance;
        for (int i = 0; i < 4; i++) {
            engine.pileArray[i].reset();
        }
        engine.activePile = engine.pileArray[0];
        engine.roundCards = new Vector();
    }

    /**
     * Each row is a {suit, rank} pair, added in row order.
     */
    private static Vector cards(int[][] suitRanks) {
        Vector v = new Vector();
        for (int i = 0; i < suitRanks.length; i++) {
            v.addElement(Card.create(suitRanks[i][0], suitRanks[i][1]));
        }
        return v;
    }

    @Test
    public void contractZeroPenalisesQueensTheKingOfSuitThreeSuitOneAndTricksWhileContractOneKeepsTheBonus() {
        Hand hand = engine.pileArray[0];
        hand.addCards(cards(new int[][]{{0, 12}, {3, 13}, {1, 5}, {1, 12}, {2, 2}, {2, 3}, {2, 4}, {2, 5}}));
        // Contract 0 adds four penalties, here -175, and keeps each part on the hand.
        assertEquals(-50 - 75 - 20 - 30, CardRules.computeScore(hand, 0));
        assertEquals(-50, hand.queenBonus);
        assertEquals(-75, hand.kingBonus);
        assertEquals(-20, hand.denyPoints);
        assertEquals(-30, hand.sizePoints);
        // Contract 1 returns the stored score unchanged.
        hand.storedScore = 150;
        assertEquals(150, CardRules.computeScore(hand, 1));
    }

    @Test
    public void theBestCardIsTheHighestOfTheLeadSuit() {
        // The lead suit is 0, so the ace of suit 1 does not count and rank 9 at index 2 wins.
        assertEquals(2, CardRules.indexOfBest(cards(new int[][]{{0, 5}, {1, 14}, {0, 9}, {2, 13}})));
        // The lead card is the only card of suit 3, so it wins.
        assertEquals(0, CardRules.indexOfBest(cards(new int[][]{{3, 10}, {1, 14}, {0, 14}, {2, 13}})));
        assertEquals(-1, CardRules.indexOfBest(new Vector()));
    }

    @Test
    public void contractZeroFollowsTheLeadSuitWhenTheHandCan() {
        Vector hand = cards(new int[][]{{0, 3}, {1, 9}, {1, 11}, {2, 14}});
        assertEquals(cards(new int[][]{{1, 9}, {1, 11}}).toString(), CardRules.filterPlayable(cards(new int[][]{{1, 5}}), hand, 0).toString());
        // With no card of the lead suit the same hand object comes back, as it does for an empty
        // table.
        assertSame(hand, CardRules.filterPlayable(cards(new int[][]{{3, 5}}), hand, 0));
        assertSame(hand, CardRules.filterPlayable(new Vector(), hand, 0));
    }

    @Test
    public void contractOneLaysJacksAnywhereAndOtherCardsNextToTheirSuitsRun() {
        Vector hand = cards(new int[][]{{0, 11}, {1, 9}, {1, 13}, {2, 10}, {3, 12}});
        Vector table = cards(new int[][]{{1, 11}, {1, 10}, {1, 12}, {3, 11}});
        // The jack is always playable; 9 and 13 of suit 1 sit next to the 10 to 12 run, and the 12
        // of suit 3 sits next to its jack; the 10 of suit 2 has no run of its suit.
        assertEquals(cards(new int[][]{{0, 11}, {1, 9}, {1, 13}, {3, 12}}).toString(), CardRules.filterPlayable(table, hand, 1).toString());
        // On an empty table only jacks may be laid.
        assertEquals(cards(new int[][]{{0, 11}}).toString(), CardRules.filterPlayable(new Vector(), hand, 1).toString());
    }

    @Test
    public void aHandPlaysEachContractOnceAndOnlyItsLegalCards() {
        Hand hand = engine.pileArray[0];
        // Removing a contract succeeds once; once both are gone, none remain.
        assertTrue(hand.removeType(1));
        assertFalse(hand.removeType(1));
        assertTrue(hand.hasTypes());
        assertTrue(hand.removeType(0));
        assertFalse(hand.hasTypes());

        engine.gameMode = 0;
        hand.addToHand(cards(new int[][]{{2, 4}, {0, 3}, {2, 9}}));
        // The 7 of suit 2 from pile 3 is the lead, so only the hand's suit-2 cards are options.
        engine.pendingCards.addElement(Card.create(2, 7));
        engine.pendingPiles.addElement(engine.pileArray[3]);
        hand.setMode(5);
        assertEquals(cards(new int[][]{{2, 4}, {2, 9}}).toString(), hand.options.toString());
        // Index 1 plays the 9 of suit 2, which is appended to the round with this hand as its
        // pile.
        hand.apply(5, 1);
        assertEquals(cards(new int[][]{{0, 3}, {2, 4}}).toString(), hand.handCards.toString());
        assertEquals(Card.create(2, 9).value, ((Card) engine.pendingCards.lastElement()).value);
        assertSame(hand, engine.pendingPiles.lastElement());
    }

    @Test
    public void theAdvisorPicksAPendingContractAndAnIndexIntoTheOptions() {
        Hand hand = engine.pileArray[1];
        hand.removeType(0);
        // With contract 0 spent, the advisor picks contract 1; with none left it answers -1.
        assertEquals(1, PlayAdvisor.bestPlayIndex(hand));
        hand.removeType(1);
        assertEquals(-1, PlayAdvisor.bestPlayIndex(hand));

        for (int game = 0; game < 20; game++) {
            engine();
            Deck deck = Deck.create(52);
            deck.shuffle(150);
            for (int i = 0; i < 4; i++) {
                engine.pileArray[i].addToHand(deck.deal(13));
            }
            // Games alternate between contracts 0 and 1.
            engine.gameMode = game % 2;
            // Seats 0 to 2 put down a card each; the advisor answers for each of them and for seat 3.
            for (int seat = 0; seat < 4; seat++) {
                Hand player = engine.pileArray[seat];
                player.setMode(5);
                int index = PlayAdvisor.getInstance().choosePlay(player);
                // No legal option must give -1; otherwise the index must fit the options.
                if (player.options.size() == 0) {
                    assertEquals(-1, index);
                } else {
                    assertTrue(index >= 0 && index < player.options.size());
                    player.apply(5, index);
                }
            }
        }
    }

    @Test
    public void aLeadFromASuitTheHandCanCloseStartsWithItsLowestCard() {
        Hand hand = engine.pileArray[0];
        engine.gameMode = 0;
        hand.options = cards(new int[][]{{2, 2}, {2, 3}, {2, 7}, {2, 12}, {2, 14}});
        // The lowest card of the suit sits at index 0.
        assertEquals(0, PlayAdvisor.getInstance().choosePlay(hand));
    }

    @Test
    public void aHandWaitsWithoutSpinningUntilItsLocalPlayerChooses() throws Exception {
        final Hand hand = engine.pileArray[0];
        LocalPlayer local = new LocalPlayer("me", 0);
        local.hand = hand;
        hand.player = local;
        hand.addToHand(cards(new int[][]{{2, 4}}));
        hand.setMode(5);
        // play(5) waits for the local player's choice, so it runs on its own thread.
        Thread turn = new Thread() {
            public void run() {
                hand.play(5);
            }
        };
        turn.start();
        ThreadMXBean threads = ManagementFactory.getThreadMXBean();
        Thread.sleep(100);
        long cpu = threads.getThreadCpuTime(turn.getId());
        Thread.sleep(200);
        // Under 50 ms of CPU time (50,000,000 ns) over 200 ms shows the thread blocks instead of
        // busy-waiting.
        assertTrue(threads.getThreadCpuTime(turn.getId()) - cpu < 50000000L);
        // The commit releases the wait; the thread must end within a second with its one card
        // played.
        local.commit(0);
        turn.join(1000);
        assertFalse(turn.isAlive());
        assertEquals(0, hand.handCards.size());
    }
}
