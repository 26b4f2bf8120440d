package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A game played through the MIDlet as a player plays it: fire past every wait, the first entry
 * of every menu. The waits are cut to one frame so that a game takes seconds.
 */
public class GamePlayTest {
    private GameEngine engine;
    private GameEngine.GameScreen screen;
    private int roundEnds;

    @Before
    public void newGame() throws Exception {
        GameEngine.GameScreen.TICK = 1L;
        GameEngine.GameScreen.SHORT_WAIT = 1L;
        GameEngine.GameScreen.LONG_WAIT = 1L;
        GameEngine.instance = null;
        Emulator.start();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> GameEngine.instance != null && GameEngine.instance.screen != null);
        engine = GameEngine.instance;
        screen = engine.screen;
    }

    @After
    public void stopEngine() {
        engine.stop();
        Session.get().localPlayer.commit(-1);
        GameEngine.GameScreen.TICK = 60L;
        GameEngine.GameScreen.SHORT_WAIT = 2500L;
        GameEngine.GameScreen.LONG_WAIT = 4000L;
    }

    private Object get(String name) throws Exception {
        return Emulator.field(screen, name);
    }

    private int state() throws Exception {
        return ((Integer) get("screenState")).intValue();
    }

    /**
     * A wait is ended by fire only once the engine waits for it.
     */
    private boolean enginePaused() throws Exception {
        return ((Boolean) Emulator.field(engine, "paused")).booleanValue();
    }

    private boolean localTurn() {
        return Session.get().localPlayer.pending;
    }

    /**
     * Plays on, a key at a time, until the condition holds.
     */
    private void playUntil(Emulator.Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 120000;
        boolean inRoundEnd = false;
        while (true) {
            // Decided first, and pressed only if the condition still fails: a wait or a menu
            // stands still until the key comes.
            boolean press = localTurn() && (get("typeMenu") != null || get("cardMenu") != null)
                    || get("waitAnim") != null && enginePaused();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (state() == 7 && !inRoundEnd) {
                roundEnds++;
            }
            inRoundEnd = state() == 7;
            if (press) {
                Emulator.key(Emulator.FIRE);
            }
            Thread.sleep(2);
        }
    }

    @Test(timeout = 60000)
    public void dealGivesThirteenCardsAndShowsTheOwnerThenLaterTheDealer() throws Exception {
        GameEngine.GameScreen.LONG_WAIT = 600000L;
        playUntil(() -> state() == 4 && enginePaused());
        int owner = ((Integer) get("ownerSeat")).intValue();
        assertTrue(Card.indexOf(engine.pileArray[owner].handCards, 7, 3) != -1);
        for (int i = 0; i < 4; i++) {
            assertEquals(13, engine.pileArray[i].handCards.size());
        }
        Emulator.key(Emulator.FIRE);
        playUntil(() -> roundEnds == 1 && state() == 2 && Assets.ownerImage != null);
        assertSame(engine.currentPile, engine.pileArray[((Integer) get("ownerSeat")).intValue()]);
    }

    @Test(timeout = 120000)
    public void ownersChooseAContractTheyHaveNotPlayed() throws Exception {
        playUntil(() -> localTurn() && get("typeMenu") != null);
        Menu typeMenu = (Menu) get("typeMenu");
        Hand hand = engine.pileArray[0];
        assertEquals(hand.pending.size(), typeMenu.items.size());
        int type = ((MenuItem) typeMenu.items.elementAt(0)).position;
        GameEngine.GameScreen.SHORT_WAIT = 600000L;
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> get("messageText") != null);
        assertEquals(type, engine.gameMode);
        assertEquals(Strings.get("TYPE_" + type), get("messageText"));
        assertFalse(hand.pending != null && hand.pending.contains(new Integer(type)));
    }

    @Test(timeout = 120000)
    public void inContractZeroThePlayerPicksALegalCardWithLeftAndRight() throws Exception {
        playUntil(() -> engine.gameMode == 0 && localTurn() && get("cardMenu") != null
                && engine.pendingCards.size() > 0);
        Menu cardMenu = (Menu) get("cardMenu");
        Hand hand = engine.pileArray[0];
        Card lead = (Card) engine.pendingCards.elementAt(0);
        assertEquals(CardRules.filterPlayable(engine.pendingCards, hand.handCards, 0), get("optionCards"));
        Emulator.key(Emulator.RIGHT);
        int chosen = cardMenu.selected;
        assertEquals(cardMenu.items.size() > 1 ? 1 : 0, chosen);
        Card card = (Card) hand.options.elementAt(chosen);
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> engine.roundCards.contains(card));
        assertFalse(hand.handCards.contains(card));
        assertTrue(card.getSuit() == lead.getSuit() || Card.filter(hand.handCards, lead.getSuit(), -1).size() == 0);
        playUntil(() -> state() == 7);
        int[] tricks = (int[]) get("trickCounts");
        assertEquals(13, tricks[0] + tricks[1] + tricks[2] + tricks[3]);
        assertEquals(-500, engine.teams[0].roundScore + engine.teams[1].roundScore);
    }

    @Test(timeout = 120000)
    public void inContractOneThePlayerWithNoFittingCardPassesWithFire() throws Exception {
        playUntil(() -> engine.gameMode == 1 && localTurn() && get("cardMenu") != null
                && ((Menu) get("cardMenu")).items.size() == 0);
        int played = engine.roundCards.size();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> engine.roundCards.size() > played);
        assertEquals(null, engine.roundCards.lastElement());
        playUntil(() -> state() == 7);
        int[] bonus = new int[4];
        for (int i = 0; i < 4; i++) {
            bonus[engine.pileArray[i].storedScore / 50 - 1]++;
        }
        assertArrayEquals(new int[]{1, 1, 1, 1}, bonus);
    }

    @Test(timeout = 120000)
    public void eightRoundsEndInGameOverAndFireReturnsToTheMainMenu() throws Exception {
        playUntil(() -> state() == 8);
        assertEquals(8, roundEnds);
        assertNotNull(Assets.resultImage);
        int engineThreads = engineThreads();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof MainMenu && engineThreads() == engineThreads - 1);
    }

    private static int engineThreads() {
        int count = 0;
        Iterator stacks = Thread.getAllStackTraces().values().iterator();
        while (stacks.hasNext()) {
            StackTraceElement[] stack = (StackTraceElement[]) stacks.next();
            for (int i = 0; i < stack.length; i++) {
                if (stack[i].getClassName().equals("unnamed.GameEngine") && stack[i].getMethodName().equals("run")) {
                    count++;
                }
            }
        }
        return count;
    }
}
