/*
 * Screen layout constants read from /var.xml through GameVariables, plus fonts and two colour
 * tables. Interface fields initialize in textual order on first use of Markers, so the first
 * access loads the whole key table; any key read with getInt that is missing or not a decimal
 * integer throws and fails the initialization.
 */
package unnamed;

public interface Markers {
    /**
     * Four display names by index; entry 0 is the literal YOU.
     */
    public final static String[] playerNames = {"YOU", "KARIM", "RANIA", "TAREK"};
    public final static ScreenPoint CARD_FACE = GameVariables.getMarker("OFFS_PLAYER_SUIT");
    public final static ScreenPoint CARD_VALUE = GameVariables.getMarker("OFFS_PLAYER_VALUE");
    /**
     * Index i of PLAYER_POS, TYPE_TEXT_POS, CARD_POS, SUIT_POS, LABEL_POS, MARK_POS, SUIT_OFF,
     * RANK_OFF, PILE_ORIGIN, PILE_TARGET, HAND_ORIGIN and SEAT_STEP reads the key whose suffix is
     * i, so each holds exactly four entries.
     */
    public final static ScreenPoint[] PLAYER_POS = {
            GameVariables.getMarker("MARKER_HAND_0"),
            GameVariables.getMarker("MARKER_HAND_1"),
            GameVariables.getMarker("MARKER_HAND_2"),
            GameVariables.getMarker("MARKER_HAND_3")
    };
    public final static ScreenPoint[] TYPE_TEXT_POS = {
            GameVariables.getMarker("MARKER_SPEECH_0"),
            GameVariables.getMarker("MARKER_SPEECH_1"),
            GameVariables.getMarker("MARKER_SPEECH_2"),
            GameVariables.getMarker("MARKER_SPEECH_3")
    };
    public final static ScreenPoint HAND_POS = GameVariables.getMarker("MARKER_HMN_CARDS_ACTIVE");
    public final static ScreenPoint DESC_POS = GameVariables.getMarker("MARKER_HMN_CARDS_INACTIVE");
    /**
     * Note the key pairing: ARROW_UP reads MARKER_HMN_ARM_L and ARROW_DOWN reads MARKER_HMN_ARM_R.
     */
    public final static ScreenPoint ARROW_UP = GameVariables.getMarker("MARKER_HMN_ARM_L");
    public final static ScreenPoint ARROW_DOWN = GameVariables.getMarker("MARKER_HMN_ARM_R");
    /**
     * HAND_STEP reads the x step dX_HMN_CARDS and ARROW_GAP the y step dY_HMN_CARDS.
     */
    public final static int HAND_STEP = GameVariables.getInt("dX_HMN_CARDS");
    public final static int ARROW_GAP = GameVariables.getInt("dY_HMN_CARDS");
    public final static ScreenPoint[] CARD_POS = {
            GameVariables.getMarker("MARKER_MELDZONE_PLACE_0"),
            GameVariables.getMarker("MARKER_MELDZONE_PLACE_1"),
            GameVariables.getMarker("MARKER_MELDZONE_PLACE_2"),
            GameVariables.getMarker("MARKER_MELDZONE_PLACE_3")
    };
    public final static ScreenPoint[] SUIT_POS = {
            GameVariables.getMarker("MARKER_TRIX_CARDS_0"), GameVariables.getMarker("MARKER_TRIX_CARDS_1"),
            GameVariables.getMarker("MARKER_TRIX_CARDS_2"), GameVariables.getMarker("MARKER_TRIX_CARDS_3")
    };
    public final static ScreenPoint[] LABEL_POS = {
            GameVariables.getMarker("MARKER_NAMES_0"), GameVariables.getMarker("MARKER_NAMES_1"),
            GameVariables.getMarker("MARKER_NAMES_2"), GameVariables.getMarker("MARKER_NAMES_3")
    };
    /**
     * Four rows of three points; row i reads TRIANGLE_SPEECH_i0 to i2, so ARROW_POINTS[2][1] comes
     * from TRIANGLE_SPEECH_21.
     */
    public final static ScreenPoint[][] ARROW_POINTS = {
            {
                    GameVariables.getMarker("TRIANGLE_SPEECH_00"), GameVariables.getMarker("TRIANGLE_SPEECH_01"),
                    GameVariables.getMarker("TRIANGLE_SPEECH_02")
            },
            {
                    GameVariables.getMarker("TRIANGLE_SPEECH_10"), GameVariables.getMarker("TRIANGLE_SPEECH_11"),
                    GameVariables.getMarker("TRIANGLE_SPEECH_12")
            },
            {
                    GameVariables.getMarker("TRIANGLE_SPEECH_20"), GameVariables.getMarker("TRIANGLE_SPEECH_21"),
                    GameVariables.getMarker("TRIANGLE_SPEECH_22")
            },
            {
                    GameVariables.getMarker("TRIANGLE_SPEECH_30"), GameVariables.getMarker("TRIANGLE_SPEECH_31"),
                    GameVariables.getMarker("TRIANGLE_SPEECH_32")
            }
    };
    /**
     * STACK_STEP_X and STACK_STEP_Y read the deck x and y steps, CARD_STEP the dY_TRIX_CARDS step.
     */
    public final static int STACK_STEP_X = GameVariables.getInt("dX_DECK_CARDS");
    public final static int STACK_STEP_Y = GameVariables.getInt("dY_DECK_CARDS");
    public final static int CARD_STEP = GameVariables.getInt("dY_TRIX_CARDS");
    public final static ScreenPoint[] MARK_POS = {
            GameVariables.getMarker("MARKER_BID_HINT_0"),
            GameVariables.getMarker("MARKER_BID_HINT_1"),
            GameVariables.getMarker("MARKER_BID_HINT_2"),
            GameVariables.getMarker("MARKER_BID_HINT_3")
    };
    /**
     * Filled by loadSuitOffsets with the OFFS_SUITS_0 to 3 markers.
     */
    public final static ScreenPoint[] SUIT_OFF = loadSuitOffsets();
    public final static ScreenPoint[] RANK_OFF = {GameVariables.getMarker("OFFS_VALUES_0"), GameVariables.getMarker("OFFS_VALUES_1"), GameVariables.getMarker("OFFS_VALUES_2"), GameVariables.getMarker("OFFS_VALUES_3")};
    public final static ScreenPoint[] PILE_ORIGIN = {
            GameVariables.getMarker("MARKER_DECK_0"), GameVariables.getMarker("MARKER_DECK_1"),
            GameVariables.getMarker("MARKER_DECK_2"), GameVariables.getMarker("MARKER_DECK_3")
    };
    public final static ScreenPoint[] PILE_TARGET = {
            GameVariables.getMarker("MARKER_CARDS_0"), GameVariables.getMarker("MARKER_CARDS_1"),
            GameVariables.getMarker("MARKER_CARDS_2"), GameVariables.getMarker("MARKER_CARDS_3")
    };
    public final static ScreenPoint[] HAND_ORIGIN = {
            GameVariables.getMarker("MARKER_TRICKS_0"), GameVariables.getMarker("MARKER_TRICKS_1"),
            GameVariables.getMarker("MARKER_TRICKS_2"), GameVariables.getMarker("MARKER_TRICKS_3")
    };
    public final static ScreenPoint[] SEAT_STEP = {
            GameVariables.getMarker("MARKER_TRICKS_OFFSET_0"),
            GameVariables.getMarker("MARKER_TRICKS_OFFSET_1"),
            GameVariables.getMarker("MARKER_TRICKS_OFFSET_2"),
            GameVariables.getMarker("MARKER_TRICKS_OFFSET_3")
    };
    public final static ScreenPoint menuItemsMarker = GameVariables.getMarker("MARKER_MENU_ITEMS");
    /**
     * MENU_WIDTH reads menuX, so it must stay below it; Java rejects a forward reference by simple
     * name in a field initializer.
     */
    public final static int menuX = GameVariables.getInt("MENU_X");
    public final static int menuY = GameVariables.getInt("MENU_Y");
    /**
     * Leaves a menuX margin on both sides: with screen width 240 and menuX 12 the menu is 216
     * wide.
     */
    public final static int MENU_WIDTH = GameCanvas.getScreenWidth() - (menuX * 2);
    public final static int ROW_H = GameVariables.getInt("MENU_H");
    public final static int menuGameWidth = GameVariables.getInt("MENU_GAME_W");
    /**
     * Same value as menuGameWidth.
     */
    public final static int TEXT_WIDTH = menuGameWidth;
    public final static int startY = loadStartY();
    /**
     * Holds the RESULTS_Y value returned by loadResultsY.
     */
    public final static int BAR_HEIGHT = loadResultsY();
    /**
     * Three column x and width pairs from RESULTS_X1 to X3 and RESULTS_W1 to W3.
     */
    public final static int SCORE_COL1_X = GameVariables.getInt("RESULTS_X1");
    public final static int SCORE_COL1_W = GameVariables.getInt("RESULTS_W1");
    public final static int SCORE_COL2_X = GameVariables.getInt("RESULTS_X2");
    public final static int SCORE_COL2_W = GameVariables.getInt("RESULTS_W2");
    public final static int SCORE_COL3_X = GameVariables.getInt("RESULTS_X3");
    public final static int SCORE_COL3_W = GameVariables.getInt("RESULTS_W3");
    /**
     * Holds the LOADING_BAR_H value returned by loadLoadingBarHeight.
     */
    public final static int loadingBarHeight = loadLoadingBarHeight();
    /**
     * FONT_NORMAL and FONT_SMALL both load /font.map with argument 0 and FONT_BOLD with 3; each
     * field comes from its own load call.
     */
    public final static BitmapFont FONT_NORMAL = BitmapFont.load("/font.map", 0);
    public final static BitmapFont FONT_BOLD = BitmapFont.load("/font.map", 3);
    public final static BitmapFont FONT_SMALL = BitmapFont.load("/font.map", 0);
    public final static BitmapFont commandFont = BitmapFont.load("/command.map", 0);
    /**
     * Must stay below FONT_SMALL, because it reads that field while initializing.
     */
    public final static int fontHeight = GameCanvas.getFontHeight(FONT_SMALL);
    /**
     * FILL_COLORS and SEL_COLORS hold five entries each.
     */
    public final static int[] FILL_COLORS = {0x400050, 0x135000, 0x500000, 0x282828, 0xFFFFFF};
    public final static int[] SEL_COLORS = {0xB090F0, 0xAFFF97, 0xFF9797, 0xCBCBCB, 0x000000};

    static ScreenPoint[] loadSuitOffsets() {
        ScreenPoint[] cards = {
                GameVariables.getMarker("CARDS_OFFSET_0"),
                GameVariables.getMarker("CARDS_OFFSET_1"),
                GameVariables.getMarker("CARDS_OFFSET_2"),
                GameVariables.getMarker("CARDS_OFFSET_3")
        };

        return new ScreenPoint[]{
                GameVariables.getMarker("OFFS_SUITS_0"),
                GameVariables.getMarker("OFFS_SUITS_1"),
                GameVariables.getMarker("OFFS_SUITS_2"),
                GameVariables.getMarker("OFFS_SUITS_3")
        };
    }

    /**
     * Requires both ITEM_TEXT_LINE_H and START_Y to parse as integers; the field receives START_Y.
     */
    static int loadStartY() {
        GameVariables.getInt("ITEM_TEXT_LINE_H");

        return GameVariables.getInt("START_Y");
    }

    /**
     * Requires both RESULTS_H and RESULTS_Y to parse as integers; the field receives RESULTS_Y.
     */
    static int loadResultsY() {
        GameVariables.getInt("RESULTS_H");

        return GameVariables.getInt("RESULTS_Y");
    }

    /**
     * Every key read here must exist, or initializing Markers fails; the field receives
     * LOADING_BAR_H.
     */
    static int loadLoadingBarHeight() {
        GameVariables.getMarker("DECK_SHADOW_OFFSET");
        GameVariables.getInt("dX_DEAL_CARDS");
        GameVariables.getInt("dY_DEAL_CARDS");

        return (GameVariables.getInt("LOADING_BAR_H"));
    }
}
