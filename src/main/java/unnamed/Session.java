package unnamed;

/**
 * What the game being played was started with.
 */
public final class Session {
    private static Session instance = null;

    public Game currentGame;
    public LocalPlayer localPlayer;
    public boolean endlessMode = false;

    public static Session get() {
        if (instance == null) {
            instance = new Session();
        }
        return instance;
    }

    private Session() {
    }

    /**
     * A game offered by the main menu; index picks its intro text IDM_PLAY_(index + 1).
     */
    public static final class Game {
        public int index;
        public String gameName;

        public Game(int index, String gameName) {
            this.index = index;
            this.gameName = gameName;
        }
    }
}
