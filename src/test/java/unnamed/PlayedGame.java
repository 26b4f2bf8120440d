package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.After;
import org.junit.Before;

/**
 * A game played through the MIDlet as a player plays it: fire past every wait, the first entry
 * of every menu. The waits are cut to one frame so that a game takes seconds.
 */
public abstract class PlayedGame {
    GameEngine engine;
    GameEngine.GameScreen screen;
    int roundEnds;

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
    public void stopEngine() throws Exception {
        engine.stop();
        // A stopped engine still waits for the local player's move: pass it until the engine ends.
        for (int i = 0; i < 50; i++) {
            Session.get().localPlayer.commit(-1);
            Thread.sleep(10);
        }
        Emulator.end();
        GameEngine.GameScreen.TICK = 60L;
        GameEngine.GameScreen.SHORT_WAIT = 2500L;
        GameEngine.GameScreen.LONG_WAIT = 4000L;
    }

    Object get(String name) throws Exception {
        return Emulator.field(screen, name);
    }

    int state() throws Exception {
        return ((Integer) get("screenState")).intValue();
    }

    /**
     * A wait is ended by fire only once the engine waits for it.
     */
    boolean enginePaused() throws Exception {
        return ((Boolean) Emulator.field(engine, "paused")).booleanValue();
    }

    boolean localTurn() {
        return Session.get().localPlayer.pending;
    }

    /**
     * Plays on, a key at a time, until the condition holds.
     */
    void playUntil(Emulator.Condition condition) throws Exception {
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

    static int engineThreads() {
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
