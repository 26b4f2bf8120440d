package unnamed;

import cardgames.Main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the real MIDlet in MicroEmulator's Headless, in this JVM, and plays it through
 * ScreenManager's key handlers. Ending the MIDlet returns the emulator to its launcher instead of
 * ending the JVM.
 */
final class Emulator {
    static final int UP = -1, DOWN = -2, RIGHT = -4, FIRE = -5, RIGHT_SOFT = -7;

    static Main start() throws Exception {
        ScreenManager previous = ScreenManager.get();
        Headless.main(new String[]{"--appclassloader", "system", "cardgames.Main"});
        Field exit = MIDletBridge.getMicroEmulator().getClass().getDeclaredField("exitOnMIDletDestroy");
        exit.setAccessible(true);
        exit.setBoolean(MIDletBridge.getMicroEmulator(), false);
        waitFor(() -> ScreenManager.get() != previous && current() instanceof MainMenu);
        return Main.instance();
    }

    /** Removes every screen, which ends the MIDlet and its frame loop. */
    static void end() throws Exception {
        while (current() != null) {
            ScreenManager.get().popScreen();
        }
    }

    static void key(int keyCode) {
        ScreenManager.get().keyPressed(keyCode);
        ScreenManager.get().keyReleased(keyCode);
    }

    static Renderable current() throws Exception {
        Method current = ScreenManager.class.getDeclaredMethod("current");
        current.setAccessible(true);
        return (Renderable) current.invoke(ScreenManager.get());
    }

    static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }
}
