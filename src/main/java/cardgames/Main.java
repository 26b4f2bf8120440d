/*
 * Boots the MIDlet: the first startApp() builds the single ScreenManager canvas, makes it current
 * and shows the main menu. Later startApp() calls, such as after a pause, do nothing because
 * screenManager is already set. startGame() fills the Session with a new game and the local
 * player, has GameEngine create its instance, and seats a player on each of the engine's first
 * four hands. It then shows the game screen and starts the engine thread. The static instance lets
 * other classes, such as MainMenu, reach showMainMenu() and startGame().
 */
package cardgames;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AiPlayer;
import unnamed.GameEngine;
import unnamed.Hand;
import unnamed.LocalPlayer;
import unnamed.MainMenu;
import unnamed.Markers;
import unnamed.ScreenManager;
import unnamed.Session;
import unnamed.Strings;

/**
 * The MIDlet: shows the main menu, and starts a game from it.
 */
public final class Main extends MIDlet {
    private static Main instance = null;

    private ScreenManager screenManager = null;
    private MainMenu mainMenu = new MainMenu();

    public Main() {
        instance = this;
    }

    public static Main instance() {
        return instance;
    }

    protected final void startApp() {
        if (screenManager == null) {
            screenManager = new ScreenManager();
            Display.getDisplay(this).setCurrent(screenManager);
            showMainMenu();
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void showMainMenu() {
        screenManager.showScreen(mainMenu);
    }

    /**
     * The local player takes hand 0 and the computer hands 1 to 3; the engine runs on its own
     * thread once the game screen has loaded.
     */
    public final void startGame() {
        Session session = Session.get();
        session.currentGame = new Session.Game(0, Strings.get("ID_NEWGAME"));
        session.localPlayer = new LocalPlayer(Markers.playerNames[0], 0);

        GameEngine.createInstance();
        GameEngine engine = GameEngine.instance;
        for (int i = 0; i < 4; i++) {
            Hand hand = engine.pileArray[i];
            hand.player = i == 0 ? session.localPlayer : new AiPlayer(Markers.playerNames[i], i);
            // Links each player back to its hand, so a Player asked to play can reach its own
            // cards.
            hand.player.hand = hand;
        }

        engine.screen = new GameEngine.GameScreen();
        screenManager.showScreen(engine.screen);
        new Thread(engine).start();
    }
}
