/*
 * Drives whole games through the emulated MIDlet using PlayedGame, which shortens every wait,
 * presses fire on waits and menus, and counts round ends. Each test plays until a chosen point and
 * reads private fields of the game screen by reflection. Some tests press keys themselves. Each
 * then plays on to check what the rest of the round or game made of that point.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GamePlayTest extends PlayedGame {

    @Test(timeout = 60000)
    public void dealGivesThirteenCardsAndShowsTheOwnerThenLaterTheDealer() throws Exception {
        // Keeps the long wait open, so the engine stays paused in state 4 until the test fires;
        // PlayedGame restores the value after each test.
        GameEngine.GameScreen.LONG_WAIT = 600000L;
        playUntil(() -> state() == 4 && enginePaused());
        int owner = ((Integer) get("ownerSeat")).intValue();
        // The owner's hand must hold the card that Card.indexOf finds for 7 and 3.
        assertTrue(Card.indexOf(engine.pileArray[owner].handCards, 7, 3) != -1);
        for (int i = 0; i < 4; i++) {
            assertEquals(13, engine.pileArray[i].handCards.size());
        }
        Emulator.key(Emulator.FIRE);
        // roundEnds counts entries into state 7. This therefore plays through the first round and
        // on until state 2 shows, with the owner image loaded.
        playUntil(() -> roundEnds == 1 && state() == 2 && Assets.ownerImage != null);
        assertSame(engine.currentPile, engine.pileArray[((Integer) get("ownerSeat")).intValue()]);
    }

    @Test(timeout = 120000)
    public void ownersChooseAContractTheyHaveNotPlayed() throws Exception {
        playUntil(() -> localTurn() && get("typeMenu") != null);
        Menu typeMenu = (Menu) get("typeMenu");
        Hand hand = engine.pileArray[0];
        // One menu item for each contract still pending for seat 0.
        assertEquals(hand.pending.size(), typeMenu.items.size());
        int type = ((MenuItem) typeMenu.items.elementAt(0)).position;
        assertEquals(Strings.get("TYPE_" + type), ((MenuItem) typeMenu.items.elementAt(0)).getText());
        // The frame loop resumes the engine whenever all animations have ended; stopped
        // meanwhile, it cannot let the engine pass the bubble's wait before the bubble is read.
        GameEngine.GameScreen.TICK = 100000L;
        Thread.sleep(50);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> get("messageText") != null);
        assertEquals(type, engine.gameMode);
        assertEquals(Strings.get("TYPE_" + type), get("messageText"));
        // Either the pending list is gone or it no longer holds the chosen contract.
        assertFalse(hand.pending != null && hand.pending.contains(new Integer(type)));
    }

    @Test(timeout = 120000)
    public void inContractZeroThePlayerPicksALegalCardWithLeftAndRight() throws Exception {
        // A card must already be on the table, so a lead suit exists.
        playUntil(() -> engine.gameMode == 0 && localTurn() && get("cardMenu") != null
                && engine.pendingCards.size() > 0);
        Menu cardMenu = (Menu) get("cardMenu");
        Hand hand = engine.pileArray[0];
        Card lead = (Card) engine.pendingCards.elementAt(0);
        // The offered cards must be exactly those that filterPlayable allows against this lead in
        // contract 0.
        assertEquals(CardRules.filterPlayable(engine.pendingCards, hand.handCards, 0), get("optionCards"));
        Emulator.key(Emulator.RIGHT);
        int chosen = cardMenu.selected;
        // Right moves from 0 to 1 when there is a second card; with a single card the selection
        // stays at 0.
        assertEquals(cardMenu.items.size() > 1 ? 1 : 0, chosen);
        Card card = (Card) hand.options.elementAt(chosen);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> engine.roundCards.contains(card));
        assertFalse(hand.handCards.contains(card));
        // The card follows the lead's suit, unless the hand has no card of that suit left.
        assertTrue(card.getSuit() == lead.getSuit() || Card.filter(hand.handCards, lead.getSuit(), -1).size() == 0);
        playUntil(() -> state() == 7);
        int[] tricks = (int[]) get("trickCounts");
        // Each of the 13 tricks is credited to some seat.
        assertEquals(13, tricks[0] + tricks[1] + tricks[2] + tricks[3]);
        assertEquals(-500, engine.teams[0].roundScore + engine.teams[1].roundScore);
    }

    @Test(timeout = 120000)
    public void inContractOneThePlayerWithNoFittingCardPassesWithFire() throws Exception {
        // An empty card menu means seat 0 holds no card it may play.
        playUntil(() -> engine.gameMode == 1 && localTurn() && get("cardMenu") != null
                && ((Menu) get("cardMenu")).items.size() == 0);
        int played = engine.roundCards.size();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> engine.roundCards.size() > played);
        // A pass adds null to the cards on the table.
        assertEquals(null, engine.roundCards.lastElement());
        playUntil(() -> state() == 7);
        int[] bonus = new int[4];
        for (int i = 0; i < 4; i++) {
            // storedScore / 50 - 1 maps 50, 100, 150 and 200 to indexes 0 to 3; for example, 150 /
            // 50 - 1 = 2. Each bonus must go to exactly one seat, and any other score falls
            // outside the array.
            bonus[engine.pileArray[i].storedScore / 50 - 1]++;
        }
        assertArrayEquals(new int[]{1, 1, 1, 1}, bonus);
    }

    @Test(timeout = 120000)
    public void eightRoundsEndInGameOverAndFireReturnsToTheMainMenu() throws Exception {
        playUntil(() -> state() == 8);
        assertEquals(8, roundEnds);
        assertNotNull(Assets.resultImage);
        // Counted before fire, so the wait below can see the engine's run method leave the thread
        // stacks.
        int engineThreads = engineThreads();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof MainMenu && engineThreads() < engineThreads);
    }
}
