/*
 * Starts the MIDlet in the emulator and checks three things through key presses and reflective
 * reads of the screens: the main menu, the first steps of a new game, and the exit entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cardgames.Main;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainTest {

    /**
     * GameEngine.instance is static, so an engine left running would carry into the next test.
     */
    @After
    public void stopEngine() {
        if (GameEngine.instance != null) {
            GameEngine.instance.stop();
        }
    }

    @Test(timeout = 60000)
    public void startShowsTheMainMenu() throws Exception {
        Emulator.start();
        Menu menu = (Menu) Emulator.field(Emulator.current(), "menu");
        assertEquals(2, menu.items.size());
        Emulator.key(Emulator.DOWN);
        // Down moves to the second entry and Up back to the first.
        assertEquals(1, menu.selected);
        Emulator.key(Emulator.UP);
        assertEquals(0, menu.selected);
    }

    @Test(timeout = 60000)
    public void newGameReachesTheIntroWithFourHandsJoined() throws Exception {
        // Cleared, so the wait below succeeds only once the new game has built its own engine.
        GameEngine.instance = null;
        Emulator.start();
        // Fire on the first main-menu entry starts a new game.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> GameEngine.instance != null && GameEngine.instance.screen != null
                && Emulator.field(GameEngine.instance.screen, "screenState").equals(new Integer(1)));
        GameEngine engine = GameEngine.instance;
        assertSame(engine.screen, Emulator.current());
        assertTrue(Emulator.field(engine.screen, "textLines") != null);
        // Seat 0 holds the local player and seats 1 to 3 computer players; each player's hand is
        // the pile it sits at.
        assertSame(Session.get().localPlayer, engine.pileArray[0].player);
        for (int i = 0; i < 4; i++) {
            assertSame(engine.pileArray[i], engine.pileArray[i].player.hand);
            assertEquals(i > 0, engine.pileArray[i].player instanceof AiPlayer);
        }
    }

    @Test(timeout = 60000)
    public void exitEndsTheMidlet() throws Exception {
        Main main = Emulator.start();
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        // Emulator.start turned off ending the JVM when the MIDlet is destroyed, so only the
        // emulator's current MIDlet changes.
        Emulator.waitFor(() -> MIDletBridge.getCurrentMIDlet() != main);
        assertNotSame(main, MIDletBridge.getCurrentMIDlet());
    }
}
