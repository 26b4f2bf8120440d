/*
 * Plays a game through PlayedGame and opens the pause menu over it with the right soft key, mostly
 * at the intro, where the engine waits. Helpers read the screen's private paused flag and pause
 * menu, sample a pixel by painting the screen into an off-screen image, and read MidiPlayer's
 * current sound. Each test walks the menu by index and checks what an entry does to the game, the
 * prefs or the picture.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * The pause menu a right soft key opens over the table: resume, main menu, sound, last trick and
 * game progress.
 */
public class PauseMenuTest extends PlayedGame {

    private boolean paused() throws Exception {
        // Read from the screen's private paused field: true once the right soft key opens the
        // menu, false after resume.
        return ((Boolean) get("paused")).booleanValue();
    }

    private Menu pauseMenu() throws Exception {
        // The pause menu is held in the screen's mainMenu field.
        return (Menu) get("mainMenu");
    }

    /** Opens the pause menu at the intro and moves to the entry at index. */
    private void pauseAt(int index) throws Exception {
        // State 1 with the engine paused is the intro waiting for fire, so the game stands still
        // while the menu is used.
        playUntil(() -> state() == 1 && enginePaused());
        Emulator.key(Emulator.RIGHT_SOFT);
        assertTrue(paused());
        for (int i = 0; i < index; i++) {
            Emulator.key(Emulator.DOWN);
        }
        // Each down must move exactly one entry, so that index presses land on index.
        assertEquals(index, pauseMenu().selected);
    }

    /**
     * Paints the whole screen into a new screen-sized image and reads the single pixel at (x, y).
     * The mask drops the alpha byte and leaves 0xRRGGBB.
     */
    private int pixel(int x, int y) {
        Image image = Image.createImage(GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
        screen.paint(image.getGraphics());
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    private static Object midiCurrent() throws Exception {
        // Read by reflection; get takes null because the field is static.
        Field current = MidiPlayer.class.getDeclaredField("current");
        current.setAccessible(true);
        return current.get(null);
    }

    @Test(timeout = 60000)
    public void resumeReturnsToTheGameWhereItStood() throws Exception {
        pauseAt(0);
        Emulator.key(Emulator.FIRE);
        // Fire on entry 0 closes the menu at once, and the intro is still in place and still
        // waiting.
        assertFalse(paused());
        assertEquals(1, state());
        assertTrue(enginePaused());
    }

    @Test(timeout = 60000)
    public void mainMenuStopsTheEngineAndANewGamePlays() throws Exception {
        pauseAt(1);
        // Counted before leaving, so the wait can see the old engine's run method end.
        int engineThreads = engineThreads();
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> Emulator.current() instanceof MainMenu && engineThreads() < engineThreads);
        // Fire again, now on the main menu's first entry, starts a new game with a new engine.
        Emulator.key(Emulator.FIRE);
        Emulator.waitFor(() -> GameEngine.instance != engine && Emulator.current() == GameEngine.instance.screen);
        // Switched to the new game, so that playUntil, get and the After method act on it.
        engine = GameEngine.instance;
        screen = engine.screen;
        playUntil(() -> engine.roundCards != null && engine.roundCards.size() > 4);
    }

    @Test(timeout = 60000)
    public void soundIsSwitchedByTheItemAndKeptInThePrefs() throws Exception {
        // Sound starts on, so the item starts with the label that turns it off.
        MidiPlayer.setSoundEnabled(true);
        pauseAt(2);
        MenuItem sound = (MenuItem) pauseMenu().items.elementAt(2);
        assertEquals("ID_SOUNDOFF", sound.label);
        Emulator.key(Emulator.FIRE);
        // Each fire flips the sound and swaps the item's label.
        assertFalse(MidiPlayer.isSoundEnabled());
        assertEquals("ID_SOUNDON", sound.label);
        Emulator.key(Emulator.FIRE);
        assertTrue(MidiPlayer.isSoundEnabled());
        assertEquals("ID_SOUNDOFF", sound.label);
    }

    @Test(timeout = 60000)
    public void prefsWrittenByOneInstanceAreReadByTheNext() throws Exception {
        // putString takes the value first and the key second: "PLAYER" is read back under "NAME".
        Prefs.getInstance().putString("PLAYER", "NAME");
        MidiPlayer.setSoundEnabled(false);
        Field instance = Prefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the private singleton makes the next getInstance build a new Prefs, which must
        // read what the previous one stored.
        instance.set(null, null);
        assertEquals("PLAYER", Prefs.getInstance().getString("NAME", null));
        // setSoundEnabled(false) above shows up here as EXTSOUND false.
        assertFalse(Prefs.getInstance().getBoolean("EXTSOUND", true));
        // Sound is turned back on for the tests that follow.
        MidiPlayer.setSoundEnabled(true);
    }

    @Test(timeout = 60000)
    public void jinglesPlayOnlyWithSoundOn() throws Exception {
        GameEngine.GameScreen.LONG_WAIT = 600000L;
        MidiPlayer.setSoundEnabled(false);
        playUntil(() -> state() == 4 && enginePaused());
        // Lets frames run while sound is off, giving the jingle time to start if it were going to.
        Thread.sleep(100);
        // With sound off, the screen keeps the jingle as pending instead of handing it to
        // MidiPlayer.
        assertSame(screen.screenSound, get("pendingSound"));
        assertNotSame(screen.screenSound, midiCurrent());
        MidiPlayer.setSoundEnabled(true);
        // Turning sound on hands the pending jingle to MidiPlayer.
        Emulator.waitFor(() -> get("pendingSound") == null);
        assertSame(screen.screenSound, midiCurrent());
    }

    @Test(timeout = 60000)
    public void lastTrickShowsBacksBeforeTheFirstTrickThenItsFourCards() throws Exception {
        // The sample point comes from screen and card sizes, and the subtractions bind before the
        // shift. For example, a 240 by 320 screen with cardSpacing 20 and ownerHeight 40 gives x =
        // 120 - 42 + 1 = 79 and y = (276 >> 1) + 1 = 139.
        int x = GameCanvas.getScreenWidth() / 2 - (Assets.cardSpacing + 1) * 2 + 1;
        int y = (GameCanvas.getScreenHeight() - Assets.ownerHeight - 4 >> 1) + 1;
        pauseAt(3);
        Emulator.key(Emulator.FIRE);
        // The last-trick entry shows its view with progressMenu as the root.
        assertSame(get("progressMenu"), pauseMenu().root());
        // Before any trick the sampled pixel has this colour; the later check expects another once
        // a trick is done.
        assertEquals(0x802020, pixel(x, y));
        Emulator.key(Emulator.RIGHT_SOFT);
        assertSame(pauseMenu(), pauseMenu().root());
        // Three ups move from entry 3 back to resume at 0, which fire then selects.
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.UP);
        Emulator.key(Emulator.FIRE);
        // In contract 0, five cards on the table mean the first trick is over.
        playUntil(() -> engine.gameMode == 0 && engine.roundCards != null && engine.roundCards.size() >= 5);
        Emulator.key(Emulator.RIGHT_SOFT);
        // The selection was left at 0 on resume, so three downs reach the last-trick entry again.
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.DOWN);
        Emulator.key(Emulator.FIRE);
        assertEquals(0xF0F0E8, pixel(x, y));
    }

    @Test(timeout = 60000)
    public void gameProgressOpensAndBackReturnsToThePauseMenu() throws Exception {
        pauseAt(4);
        Emulator.key(Emulator.FIRE);
        assertSame(get("progressMenu"), pauseMenu().root());
        // The progress view opens with the item at position 3 selected.
        assertEquals(3, ((MenuItem) pauseMenu().items.elementAt(pauseMenu().selected)).position);
        // Paints once to check that painting the progress view does not throw.
        pixel(0, 0);
        Emulator.key(Emulator.RIGHT_SOFT);
        assertSame(pauseMenu(), pauseMenu().root());
        assertTrue(paused());
    }

    @Test(timeout = 60000)
    public void hidingTheMidletOpensThePauseMenu() throws Exception {
        playUntil(() -> state() == 1);
        // Calls the hide notification directly; that call alone must open the pause menu.
        ScreenManager.get().hideNotify();
        assertTrue(paused());
    }
}
