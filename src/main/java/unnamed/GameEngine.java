/*
 * Runs a four-seat card game as a blocking loop on its own thread and drives an inner screen class
 * that draws it and takes key input. At each step (round start, deal, lead choice, turn, played
 * card, won trick, round end, game over) the engine calls a screen callback; when that callback
 * returns true the engine waits on its own monitor until the screen calls resume(). The screen
 * resumes it from paint() once every non-looping animation has finished, or from the fire key on
 * wait screens. Both sides share the engine's hands, pending-card vectors and game mode, and reach
 * each other through the static instance field. createInstance() must run before the screen's
 * onRoundStart binds to the engine, and load() must run before paint() uses the sprites.
 */
package unnamed;

import cardgames.Main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Game engine. Runs the rounds on its own thread and pauses while the screen
 * handles the events it is sent.
 */

public final class GameEngine implements Runnable, Markers {
    public GameScreen screen;
    public static GameEngine instance = null;

    /**
     * When true, each dealCards call builds a new 52-card deck and shuffles it; otherwise the deck
     * left from the previous deal would be reused.
     */
    private boolean shuffleDeck = true;

    /**
     * Every card played in the current round, appended by playCard. It is created with room for 52
     * cards at the start of playRound and set to null after the round-end screen, so readers such
     * as drawSubMenu must allow for null.
     */
    public Vector roundCards;
    /**
     * Hand that deals and leads. It rotates through nextPile as the lead hand runs out of types,
     * and the dealing loop counts a full lap each time it returns to this hand.
     */
    public Hand currentPile;
    /**
     * Hand whose turn it is. It is moved around the table by nextPile, and in mode 0 it is set to
     * the trick winner so that hand leads the next pass.
     */
    public Hand activePile;
    /**
     * The four hands in seat order. nextPile uses this order for clockwise turns, and the screen
     * copies it into its seat-indexed hands array.
     */
    public Vector pileList;
    /**
     * The same four hands indexed by seat, used where a loop or a direct index is more convenient
     * than the Vector.
     */
    public Hand[] pileArray;

    public Vector pendingCards;  // Cards of current trick (on table)
    public Vector pendingPiles;  // Pile origins for each card
    /**
     * Two teams of opposite seats: seats 0 and 2 against seats 1 and 3.
     */
    public Team[] teams;
    /**
     * Team of the local seat; the screen uses it to pick the win or lose result and to label score
     * columns.
     */
    public Team humanTeam;
    public Deck deck;
    /**
     * Number of passes around the table completed in the current round; playAllTricks resets it to
     * 0 and adds one after each pass.
     */
    public int roundCount;

    private volatile boolean paused;   // Volatile required - accessed from the screen thread.
    /**
     * Set by stop() from another thread and tested between engine steps so the loops return early.
     * startRound clears it, so a new run() call starts unstopped.
     */
    private volatile boolean stopped;

    /**
     * True until chooseLead finds the holder of card (7, 3). While it stays true dealCards passes
     * clear=false to onDealStart, so the dealer portrait is skipped on the first deal.
     */
    private boolean firstRound = true;
    /**
     * Chosen game type, -1 until setGameMode runs. In the code below, mode 0 takes tricks and
     * records suit following, and mode 1 lays cards out by suit and awards finishing bonuses.
     */
    public int gameMode = -1;
    /**
     * Bonus for the next hand to empty in mode 1. It starts each round at 200 and drops by 50 per
     * award, so four finishers get 200, 150, 100 and 50.
     */
    public int bonusPoints = 200;
    /**
     * True until the first pass of the current round's trick loop finishes; playRound sets it
     * again for each round.
     */
    public boolean firstRoundPending = true;

    /**
     * Replaces the shared engine with a new one seated at 0. The screen reads GameEngine.instance
     * in onRoundStart, so this must come first.
     */
    public static void createInstance() {
        instance = new GameEngine(0);
    }

    /**
     * Builds four hands, Hand(0) to Hand(3), in seat order. idx wraps back to 0 after 3, so a
     * non-zero start would rotate which hand sits at pileArray[0]; with 0 the list and array
     * agree.
     */
    private GameEngine(int idx) {
        int localSeat = idx;

        teams = new Team[2];
        pendingCards = new Vector(4);
        pendingPiles = new Vector(4);
        pileList = new Vector(4);
        pileArray = new Hand[4];
        for (int i = 0; i < 4; i++) {
            Hand p;
            pileList.addElement(p = new Hand(idx));
            // Stores each hand at the seat given by idx, which runs ahead in step with the list
            // position.
            pileArray[idx] = p;
            if (++idx == 4) {
                idx = 0;
            }
        }

        teams[0] = new Team(pileArray[0], pileArray[2]);
        teams[1] = new Team(pileArray[1], pileArray[3]);

        // Read from the local seat's hand after both Team objects exist, so the hand's team field
        // is read after the teams are constructed.
        humanTeam = pileArray[localSeat].team;
    }

    /**
     * Thread entry point. A random hand from 0 to 3 is picked as the first dealer and the intro
     * screen is shown. Rounds are then played while any hand still has a type left. At the end,
     * the team with the higher total is reported; on a tie teams[0] wins because the test is >=,
     * so 300 against 300 reports teams[0].
     */
    public final void run() {
        paused = false;

        startRound(TextUtil.nextInt(4));

        if (screen != null && screen.onRoundStart()) {
            waitForScreen();
        }

        while (hasPlayablePiles()) {
            playRound();

            // A stop requested during a round ends the game loop after that round returns instead
            // of starting another.
            if (stopped) {
                break;
            }
        }

        // Display game ending screen.
        Team winner = teams[0].totalScore >= teams[1].totalScore ? teams[0] : teams[1];

        if (screen != null && screen.onGameOver(winner)) {
            waitForScreen();
        }
    }

    /**
     * Blocks the engine thread until resume() or stop() clears paused. wait() needs this object's
     * monitor, hence synchronized; wait releases it so the screen can call the synchronized resume
     * meanwhile. The while loop re-checks the flag after wake-ups that did not come from resume,
     * and any exception from wait is ignored so waiting simply continues.
     */
    private synchronized void waitForScreen() {
        paused = true;
        while (paused) {
            try {
                wait();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Tells the screen whose turn it is. onPlayerTurn always returns true, so each turn blocks
     * here until the screen resumes the engine.
     */
    private void pauseIfBlocked() {
        if (screen != null && screen.onPlayerTurn(activePile)) {
            waitForScreen();
        }
    }

    /**
     * Called from the screen side to release waitForScreen. notifyAll wakes the engine thread,
     * which then sees paused false and leaves its loop.
     */
    public final synchronized void resume() {
        paused = false;
        notifyAll();
    }

    /**
     * Detaches the screen so later steps make no callbacks, and wakes a paused engine so it can
     * reach its stopped checks and return. Without the resume call a waiting engine thread would
     * never see the stop.
     */
    public final synchronized void stop() {
        stopped = true;
        screen = null;
        if (paused) {
            resume();
        }
    }

    /**
     * Called once per run() before the first round: picks the first dealer and calls resetScore on
     * both teams. The per-round team reset happens separately in playRound.
     */
    private void startRound(int idx) {
        stopped = false;
        firstRound = true;
        currentPile = pileArray[idx];
        teams[0].resetScore();
        teams[1].resetScore();
    }

    /**
     * One full round, in this order: the hand after the dealer starts, the per-round team state
     * and bonus are reset, cards are dealt, the lead is chosen, the leader picks a type in
     * playTrick, every card is played, both teams score the round, and the round-end screen is
     * shown before roundCards is dropped.
     */
    private void playRound() {
        activePile = nextPile(currentPile);
        teams[0].resetRound();
        teams[1].resetRound();
        bonusPoints = 200;
        firstRoundPending = true;

        roundCards = new Vector(52);   // Tracks cards played in current round.
        dealCards();
        chooseLead();

        playTrick();
        playAllTricks();

        teams[0].scoreRound();
        teams[1].scoreRound();

        if (screen != null && screen.onRoundEnd()) {
            waitForScreen();
        }

        roundCards = null;
    }

    /**
     * Deals three cards at a time, clockwise, starting with the hand after currentPile. left falls
     * by 3 only when the turn comes back to currentPile, so each lap gives every hand the same
     * count. Trace: left is 13, 10, 7 and 4 on four laps of three cards, then 1 on a last lap of
     * one card, leaving -2; each hand gets 13 and 52 cards are dealt. The loop ends with
     * activePile equal to currentPile.
     */
    private void dealCards() {
        if (shuffleDeck) {
            deck = Deck.create(52);
            deck.shuffle(150);
        }

        if (screen != null && screen.onDealStart(currentPile, !firstRound)) {
            waitForScreen();
        }

        int left = 13;
        activePile = currentPile;
        while (left > 0) {
            if (stopped) {
                return;
            }

            activePile = nextPile(activePile);

            // The slice is three cards, or whatever is left when fewer than three remain.
            int count = left > 3 ? 3 : left;
            Vector cardSlice = deck.deal(count);

            // The screen animates the slice before the cards join the hand; onDeal always returns
            // true, so every slice waits for its flight to finish.
            if (screen != null && screen.onDeal(activePile, count, null)) {
                waitForScreen();
            }

            activePile.addToHand(cardSlice);

            if (screen != null && screen.onDealt()) {
                waitForScreen();
            }

            if (activePile == currentPile) {
                left -= 3;
            }
        }

    }

    /**
     * Returns the opposing team, or null when t is neither team.
     */
    public final Team otherTeam(Team t) {
        if (t == teams[0]) {
            return teams[1];
        } else {
            return t == teams[1] ? teams[0] : null;
        }
    }

    /**
     * In the first round the search starts at activePile, which dealCards left on currentPile, and
     * checks at most four hands. The holder becomes currentPile and the screen announces it. If no
     * hand holds the card, currentPile stays and firstRound stays true. In later rounds the lead
     * moves on only when the current hand's pending list is null.
     */
    private void chooseLead() {
        // In the first round the pile holding card (7, 3) leads.
        if (firstRound) {
            for (int i = 0; i < pileArray.length; i++) {
                if (Card.indexOf(activePile.handCards, 7, 3) == -1) {
                    activePile = nextPile(activePile);
                } else {
                    currentPile = activePile;
                    firstRound = false;
                    if (screen != null && screen.onLeadChosen(currentPile)) {
                        waitForScreen();
                    }
                    break;
                }
            }
        } else if (currentPile.pending == null) {
            currentPile = nextPile(currentPile);
        }
    }

    /**
     * The lead hand is put in mode 2 and the screen shows its type choice; after the resume,
     * play(2) makes the choice. When the lead hand has no types left it hands the lead to the next
     * seat for later rounds. The chosen gameMode is then announced through onTrickLead.
     */
    private void playTrick() {
        if (screen != null && screen.onTrickStart()) {
            waitForScreen();
        }

        activePile = currentPile;
        activePile.setMode(2);
        // The stop check follows the wait because stop() can release the engine from this wait.
        pauseIfBlocked();

        if (stopped) {
            return;
        }
        activePile.play(2);
        if (!currentPile.hasTypes()) {
            currentPile = nextPile(currentPile);
        }

        if (screen != null && screen.onTrickLead(activePile, gameMode)) {
            waitForScreen();
        }
    }

    /**
     * Plays the round in passes of four turns from activePile. Empty hands are skipped. Each
     * remaining hand is put in mode 5, shown to the screen, and plays; the turn moves on after
     * every played card. In mode 0 each pass ends with the trick going to its winner. Passes
     * repeat while any hand still holds cards.
     */
    private void playAllTricks() {
        if (screen != null && screen.onPlayBegin()) {
            waitForScreen();
        }

        roundCount = 0;
        do {
            for (int i = 0; i < 4; i++) {
                if (stopped) {
                    return;
                }

                // A hand with no cards still uses one of the pass's four turns, so the pass always
                // visits four seats.
                if (activePile.handCards.size() == 0) //If current player has no cards left:
                {
                    activePile = nextPile(activePile);
                    // move to next
                } else {
                    Card c;
                    activePile.setMode(5);
                    pauseIfBlocked();
                    activePile.play(5);
                    // Mode 1 finishing bonus: the first hand to empty gets bonusPoints. The
                    // storedScore == 0 test keeps a hand from being paid twice, and the bonus
                    // falls by 50 for the next finisher.
                    if (gameMode == 1 && activePile.handCards.size() == 0 && activePile.storedScore == 0) {
                        activePile.storedScore = bonusPoints;
                        bonusPoints -= 50;
                    }
                    if (stopped) {
                        return;
                    }

                    // A null last entry marks a pass. It is removed from pendingCards so it is not
                    // drawn or judged as a card, and c stays null so the screen shows a pass.
                    if ((c = (Card) pendingCards.lastElement()) == null) {
                        pendingCards.removeElementAt(pendingCards.size() - 1);
                    }
                    if (screen != null && screen.onPlayCard(activePile, c)) {
                        waitForScreen();
                    }
                    // Ends the pass as soon as all hands are empty, so the last card is not
                    // followed by further turns.
                    if (!anyPileHasCards()) {
                        break;
                    }
                    // Records whether this card's suit matched the first card's suit in the trick,
                    // for mode 0 only.
                    if (gameMode == 0) {
                        int firstSuit = PlayAdvisor.firstCardSuit(pendingCards);
                        int lastSuit = PlayAdvisor.lastCardSuit(pendingCards);
                        activePile.setPassed(firstSuit == lastSuit, firstSuit);
                    }
                    activePile = nextPile(activePile);
                }
            }

            // Mode 0 trick resolution: indexOfBest gives a position in pendingCards, and the hand
            // at the same position in pendingPiles wins. The winner becomes activePile so it leads
            // the next pass, takes the cards through addCards, and both vectors are cleared for
            // the next trick.
            if (gameMode == 0) {
                // The winner of the trick takes the cards.
                int bestIndex = CardRules.indexOfBest(pendingCards);
                activePile = (Hand) pendingPiles.elementAt(bestIndex);

                if (screen != null && screen.onTrickWon(activePile)) {
                    waitForScreen();
                }
                activePile.addCards(pendingCards);

                pendingPiles.removeAllElements();
                pendingCards.removeAllElements();
            }
            roundCount++;

            if (firstRoundPending) {
                firstRoundPending = false;

                if (CardRules.enabled && teams[0].getAllCards().size() != 4) {
                    teams[1].getAllCards().size();
                }
            }
        } while (anyPileHasCards());

        // In mode 1 the cards stay on the table for the whole round and are cleared only after
        // play ends.
        if (gameMode == 1) {
            pendingPiles.removeAllElements();
            pendingCards.removeAllElements();
        }
    }

    /**
     * True while any hand still has a type left; run() keeps playing rounds until this is false.
     */
    private boolean hasPlayablePiles() {
        for (int i = 0; i < pileArray.length; i++) {
            if (pileArray[i].hasTypes()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while any hand still holds at least one card; it bounds the pass loop in playAllTricks.
     */
    private boolean anyPileHasCards() {
        for (int i = 0; i < pileArray.length; i++) {
            if (pileArray[i].handCards.size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the hand after p in pileList, wrapping from the last to the first. Example: the hand
     * at index 3 gives index 0. A hand not in the list has indexOf -1, which is below size - 1, so
     * it also gives index 0.
     */
    public final Hand nextPile(Hand p) {
        int ix;
        if ((ix = pileList.indexOf(p)) < pileList.size() - 1) {
            ix += 1;
        } else {
            ix = 0;
        }
        return (Hand) pileList.elementAt(ix);
    }

    public static Card currentCard() {
        return null;
    }

    /**
     * Takes the chosen type off the lead hand's remaining types and records it as gameMode for
     * this round. It is synchronized on the engine, the same monitor waitForScreen and resume use.
     */
    public final synchronized void setGameMode(int mode) {
        currentPile.removeType(mode);
        gameMode = mode;
    }

    /**
     * Records a played card, or null for a pass, with the hand that played it; pendingCards and
     * pendingPiles grow together here. The screen is told first, but onCardPlayed always returns
     * false, so this does not wait.
     */
    public final synchronized void playCard(Card c, Hand from) {
        if (screen != null && screen.onCardPlayed(c)) {
            waitForScreen();
        }

        pendingCards.addElement(c);
        pendingPiles.addElement(from);
        roundCards.addElement(c);
    }

    /**
     * Inner class for rendering. Encapsulates everything that needs to do with
     * displaying results on a GameCanvas.
     */
    public static final class GameScreen implements Renderable, MenuItemListener, TrixListener, Markers, CardComparator {
        /**
         * Frame interval returned by getFrameInterval(). Step counts below are waits divided by TICK,
         * e.g. LONG_WAIT/TICK = 4000/60 = 66 and SHORT_WAIT/TICK = 2500/60 = 41, both rounded
         * down.
         */
        public static long TICK = 60L;
        /**
         * Step counts derived from these two waits are computed when each animation is created, so
         * they follow TICK's current value.
         */
        public static long SHORT_WAIT = 2500L;
        public static long LONG_WAIT = 4000L;

        // Sound data
        public MidiPlayer overShortSound;
        /**
         * Sound queued for the end of a round by onRoundEnd.
         */
        public MidiPlayer overFullSound;
        /**
         * Sound queued when a dealer or lead portrait is shown.
         */
        public MidiPlayer screenSound;
        /**
         * Sound requested by a callback on the engine thread; animate plays it on the next tick if
         * sound is enabled, then clears it.
         */
        public MidiPlayer pendingSound = null;
        /**
         * Set by callbacks when music should stop; animate performs the stop on its next tick and
         * clears the flag.
         */
        public boolean stopSoundPending = false;

        // Game data
        private GameEngine engine;

        /**
         * The local player whose menu choices are sent on through commit. While its pending flag
         * is set, keys go to the type or card menu.
         */
        public LocalPlayer localPlayer;
        /**
         * The four hands indexed by screen seat, copied from the engine's pileList in
         * onRoundStart; seat 0 is the local hand at the bottom.
         */
        private Hand[] hands;

        // Rank glyph variant per suit
        private int[] suitFlags = {1, 0, 1, 0};

        // Player data
        public int ownerSeat;
        /**
         * Seat receiving the current deal slice, set in onDeal.
         */
        public int targetSeat;
        /**
         * Seat whose turn or played card is being shown.
         */
        public int activeSeat;
        /**
         * Seat that won the trick now being swept; its trickCounts entry rises once the sweep
         * finishes.
         */
        public int trickSeat;
        /**
         * Number of cards in the current deal slice, drawn as a moving stack by drawSeats.
         */
        public int cardCount;

        // Card data
        public Vector optionCards = null;
        /**
         * Scratch per-suit lists used by drawPlayedCards in mode 1; each entry is set to null
         * after it has been drawn.
         */
        public Vector[] seatCards;

        /**
         * Seat whose type announcement bubble is shown in states 3 and 6.
         */
        public int resultSeat;
        /**
         * Card in flight, or null for a pass; set by onPlayCard.
         */
        public Card pendingCard;
        /**
         * True while the last pending card is still flying, so drawPlayedCards leaves it out of
         * the static layout.
         */
        public boolean showingCard;

        // State data
        private int screenState;

        /**
         * Header text for text screens and the pile view; also records the current step such as
         * dealing.
         */
        private String statusText = null;
        /**
         * Bubble text with priority over flashText; every setScreenState call clears it.
         */
        private String messageText = null;
        /**
         * Bubble text drawn with a colour cycling by frame when there is no messageText.
         */
        private String flashText = null;
        /**
         * String last wrapped by drawPopupText. It is compared by reference, so a new String with
         * equal text is wrapped again.
         */
        private String cachedText = null;
        /**
         * Text drawn at popupAnim's position; animate clears it when popupAnim finishes.
         */
        private String popupText = null;

        /**
         * Wrapped lines of cachedText.
         */
        private String[] cachedLines = null;

        // Text data
        private String[] textLines = null;
        /**
         * When set, paint shows only this error block, and the next key clears it, stops the
         * engine and returns to the main menu.
         */
        private String[] errorLines = null;
        /**
         * Widest line of cachedLines in pixels, used as the bubble width.
         */
        private int cachedWidth = 0;

        /**
         * Set by animate once every non-looping animation has finished; the next paint then
         * resumes the engine. This is how a callback that returned true gets released without a
         * key press.
         */
        private boolean redrawNeeded = false;

        // Animation data
        private AnimationHelper waitAnim;
        /**
         * Timer for the type-choice step, created in onTrickStart and removed by drawSeats when
         * done.
         */
        private AnimationHelper chooseTypeAnim;
        /**
         * Short general wait timer used by portraits, announcements and turns; animate removes it
         * once it finishes.
         */
        private AnimationHelper ownerAnim;
        private AnimationHelper dealAnim;
        private AnimationHelper flyAnim;
        private AnimationHelper playAnim;
        private AnimationHelper roundAnim;
        private AnimationHelper scoreAnim;
        private AnimationHelper popupAnim;
        private AnimationHelper[] cardAnims;
        private AnimationHelper leftAnim = null;
        private AnimationHelper backAnim = null;
        private AnimationHelper selectAnim = null;
        /**
         * Every running animation. animate advances each entry once per tick, so a helper that is
         * not added here never moves, and a finished non-looping helper left here still counts as
         * done.
         */
        private Vector animations = null;

        // Match data
        private Team finishedTeam = null;
        /**
         * Won tricks per seat, drawn as face-down stacks in state 6; reset in onDealStart.
         */
        public int[] trickCounts = new int[4];
        /**
         * Per-team counters that onRoundStart sets to zero.
         */
        public int[] seatCounts = new int[2];
        /**
         * Frame number, kept between 0 and 65535 by animate. Shared by all screens because it is
         * static.
         */
        public static int frameCounter = 0;

        /**
         * Face-up card that a deal flight shows, or null for face-down slices.
         */
        public Card flyCard = null;
        private boolean showingPile = false;
        /**
         * Figures for seats 1 to 3: sprites[i] is drawn at PLAYER_POS[i + 1] and follows hands[i +
         * 1].
         */
        public SpriteSet[] sprites = new SpriteSet[3];

        // Animation type constants
        private static int ANIM_DEAL = 0;

        /**
         * Figure animation ids; ANIM_PLAY is the one whose end releases a held card flight in
         * animate.
         */
        private static int ANIM_IDLE = 1;
        private static int ANIM_PLAY = 2;

        /**
         * Menu of the types the local hand may choose; created in onPlayerTurn and set to null
         * after a commit.
         */
        private Menu typeMenu;

        /**
         * Menu of the local hand's playable cards; each item's position is an index into
         * optionCards.
         */
        private Menu cardMenu;
        /**
         * Pause menu; its sound item swaps between positions 5 and 6 as sound is toggled.
         */
        private Menu mainMenu;
        /**
         * Shared submenu for both the last-trick and score views; drawSubMenu picks the content
         * from the selected main item.
         */
        private Menu progressMenu;

        /**
         * Screen-level pause that shows the pause menu; independent of the engine's own paused
         * flag.
         */
        private boolean paused = false;
        /**
         * Font heights are read once when the class loads and used for all row spacing below.
         */
        private static final int FONT_NORMAL_HEIGHT = GameCanvas.getFontHeight(FONT_NORMAL);
        private static final int FONT_BOLD_HEIGHT = GameCanvas.getFontHeight(FONT_BOLD);

        /**
         * Sets the shared panel gradient used for this screen.
         */
        public GameScreen() {
            Panels.gradient = Backdrop.gradientColors(0x284466, 0x335783, 7);
        }

        /**
         * Opens the pause menu whenever the screen is hidden, so the game does not run on unseen.
         */
        public final void hideNotify() {
            paused = true;
        }

        /**
         * Loads everything the game screen needs, raising the progress bar 0, 70, 90, 100. The
         * sprite sets are created once and kept; unload() only unloads their images.
         */
        public final void load() {

            ScreenManager.get().setProgress(0);
            paused = false;

            Assets.load();

            // Sprite sets are created only the first time; later loads reuse them and reload only
            // their images.
            if (sprites[0] == null) {
                sprites[0] = new SpriteSet("/m6.mdl");
            }
            if (sprites[1] == null) {
                sprites[1] = new SpriteSet("/m5.mdl");
            }
            if (sprites[2] == null) {
                sprites[2] = new SpriteSet("/m4.mdl");
            }

            frameCounter = 0;
            ScreenManager.get().setProgress(70);

            for (int i = 0; i < sprites.length; i++) {
                sprites[i].setAnimation(ANIM_IDLE);
                // The image is loaded only when setView(0) returns false.
                if (!sprites[i].setView(0)) {
                    sprites[i].loadImage(0);
                }
            }

            ScreenManager.get().setProgress(90);
            // Drops any animation list from a previous load so no old helper keeps running.
            if (animations != null) {
                animations = null;
            }


            animations = new Vector(0, 1);

            // A failure leaves the later players null. pendingSound may then be set to null and is
            // skipped, and unload checks each player for null.
            try {
                System.err.println("will load sound");
                overShortSound = MidiPlayer.open("/over_short");
                overFullSound = MidiPlayer.open("/over_full");
                screenSound = MidiPlayer.open("/screen");
            } catch (Exception ex) {
                System.err.println("Faild in load sound");
            }


            mainMenu = new Menu(this);
            progressMenu = new Menu(this);

            mainMenu.addItem(new MenuItem(this, 0, "ID_RESUME"));
            mainMenu.addItem(new MenuItem(this, 1, "ID_MAINMENU"));
            // Only one sound item is added, matching the current setting; onItemSelected swaps its
            // id and label when chosen.
            if (MidiPlayer.isSoundEnabled()) {
                mainMenu.addItem(new MenuItem(this, 5, "ID_SOUNDOFF"));
            } else {
                mainMenu.addItem(new MenuItem(this, 6, "ID_SOUNDON"));
            }

            // Both submenus open progressMenu; drawSubMenu decides what to show from the main
            // item's position, 2 or 3.
            mainMenu.addSubMenu(this, 2, "ID_LAST_HINT", progressMenu);
            mainMenu.addSubMenu(this, 3, "ID_GAME_PROGRESS", progressMenu);
            mainMenu.setSelected(0);

            ScreenManager.get().setProgress(100);

            // Intro text is wrapped once per load. The key is built from the game index plus one,
            // so index 0 reads IDM_PLAY_1. onDealStart and unload clear it, so the next load
            // builds it again.
            if (textLines == null) {
                Vector v = GameCanvas.wrapText(null,
                        Strings.get(new StringBuffer().append("IDM_PLAY_").append(Session.get().currentGame.index + 1).toString()),
                        TEXT_WIDTH, FONT_BOLD);

                textLines = new String[v.size()];
                v.copyInto(textLines);
            }
        }

        /**
         * Frame period in milliseconds for the host loop.
         */
        public final long getFrameInterval() {
            return TICK;
        }

        // Animates screen.
        public final void animate() {
            // The mask keeps the counter between 0 and 65535; after 65535 it goes back to 0.
            frameCounter = (frameCounter + 1) & 65535;

            if (stopSoundPending) {
                MidiPlayer.stopCurrent();
                stopSoundPending = false;
            }

            if (pendingSound != null && MidiPlayer.isSoundEnabled()) {
                pendingSound.play();
                pendingSound = null;
            }

            // Stays true only when the list has at least one entry and every non-looping entry has
            // finished. An empty list sets it false, so with no animations the engine is not
            // resumed automatically and waits for a key.
            boolean sleepFlag = true;
            if (animations != null && animations.size() > 0) {
                for (int i = 0; i < animations.size(); i++) {
                    AnimationHelper anim = (AnimationHelper) animations.elementAt(i);

                    anim.advance();

                    if (!anim.loop && !anim.isFinished()) {
                        sleepFlag = false;
                    }
                }
            } else {
                sleepFlag = false;
            }

            // Finished short waits are removed here instead of by the code that drew them.
            if (ownerAnim != null
                    && ownerAnim.isFinished()) {
                animations.removeElement(ownerAnim);
                ownerAnim = null;
            }

            if (popupAnim != null
                    && popupAnim.isFinished()) {
                animations.removeElement(popupAnim);
                popupAnim = null;
                popupText = null;
            }

            // When a figure's animation cycle ends: after the play animation it goes back to idle,
            // or to the deal pose if its hand is empty, and the held card flight from onPlayCard
            // is released. Other animations restart.
            for (int i = 0; i < sprites.length; i++) {
                if (sprites[i].advanceFrame()) {
                    if (sprites[i].currentAnim == ANIM_PLAY) {
                        if (hands[i + 1].handCards.size() > 0) {
                            sprites[i].setAnimation(ANIM_IDLE);
                        } else {
                            sprites[i].setAnimation(ANIM_DEAL);
                        }
                        playAnim.paused = false;
                    } else {
                        sprites[i].setAnimation(sprites[i].currentAnim);
                    }
                }
            }

            if (sleepFlag) {
                redrawNeeded = true;
            }
            if (paused) {
                return;
            }

        }

        // Draws currently rendered screen.
        public final void paint(Graphics g) {
            // An error screen replaces everything else until a key is pressed.
            if (errorLines != null) {
                drawTextBlock(g, Strings.get("ID_ERROR"), Strings.get("ID_ANYKEY"), errorLines);
                return;
            }

            // Nothing is drawn until onRoundStart binds the engine.
            if (engine == null) {
                return;
            }

            // While paused the table is drawn under the pause menu and soft keys, and the engine
            // stays blocked because redrawNeeded is not handled on this path.
            if (paused) {
                drawTable(g);
                drawSubMenu(g);
                drawSoftKeys(g);
                return;
            }

            // States: 0 plain table, 1 intro text, 2 dealing, 3 type choice, 4 lead portrait, 6
            // play, 7 round result and 8 game result; other values draw nothing but the overlays
            // below.
            switch (screenState) {
                case 0:
                    drawTable(g);
                    sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());
                    sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());
                    sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());

                    drawSeatName(g, 0, hands[0].player);
                    drawSeatName(g, 1, hands[1].player);
                    drawSeatName(g, 2, hands[2].player);
                    drawSeatName(g, 3, hands[3].player);
                    break;

                case 1:
                    // The intro text stays until the fire key clears textLines, then the table
                    // shows.
                    if (textLines != null) {
                        drawTextLines(g);
                    } else {
                        drawTable(g);
                        sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());
                        sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());
                        sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());

                        drawSeatName(g, 0, hands[0].player);
                        drawSeatName(g, 1, hands[1].player);
                        drawSeatName(g, 2, hands[2].player);
                        drawSeatName(g, 3, hands[3].player);
                    }
                    break;

                case 2:
                    // While a portrait image is loaded it covers the table; drawOwner drops it
                    // once ownerAnim ends, which brings the table back.
                    if (Assets.ownerImage != null) {
                        drawOwner(g);
                    } else {
                        drawTable(g);
                        sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());
                        sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());
                        sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());
                        drawSeats(g);

                        // Seat 0's name is not drawn here because that seat's cards sit at the
                        // bottom.
                        if (ownerSeat != 0) {
                            drawSeatName(g, ownerSeat, hands[ownerSeat].player);
                        }

                        drawCardRow(g, hands[0].handCards, null, DESC_POS.getX(), DESC_POS.getY(), true);
                    }
                    break;

                case 3:
                    if (showingPile) {
                        drawPile(g);
                    } else {
                        drawTable(g);

                        sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());

                        sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());

                        sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());
                        drawTypeMenu(g);

                        drawCardRow(g, hands[0].handCards, null, DESC_POS.getX(), DESC_POS.getY(), true);

                        if (activeSeat != 0) {
                            drawSeatName(g, activeSeat, hands[activeSeat].player);
                        }

                        // The announcement bubble points at the lead seat.
                        if (messageText != null) {
                            drawPopupText(g, resultSeat, messageText, TYPE_TEXT_POS[resultSeat].getX(), TYPE_TEXT_POS[resultSeat].getY(), 0);
                        } else {
                            if (flashText != null) {
                                // The frame counter modulo the colour count cycles the bubble
                                // colour, so this text flashes.
                                drawPopupText(g, resultSeat, flashText, TYPE_TEXT_POS[resultSeat].getX(), TYPE_TEXT_POS[resultSeat].getY(), frameCounter % SEL_COLORS.length);
                            }
                        }
                    }
                    break;

                case 4:
                    if (Assets.ownerImage != null) {
                        drawOwner(g);
                    } else {
                        drawTable(g);
                        sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());
                        sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());
                        sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());
                        drawSeats(g);
                        drawPlayedCards(g);

                        if (ownerSeat != 0) {
                            drawSeatName(g, ownerSeat, hands[ownerSeat].player);
                        }

                        drawCardRow(g, hands[0].handCards, null, DESC_POS.getX(), DESC_POS.getY(), true);
                    }
                    break;

                case 6:
                    drawTable(g);
                    // Each seat's won tricks are drawn as a stack of sprites, one per trick,
                    // offset by that seat's SEAT_STEP.
                    for (int i = 0; i < trickCounts.length; i++) {
                        for (int j = 0; j < trickCounts[i]; j++) {
                            Assets.trickSprites.draw(g, HAND_ORIGIN[i].getX() + SEAT_STEP[i].posX * j,
                                    HAND_ORIGIN[i].getY() + SEAT_STEP[i].posY * j, i);
                        }
                    }

                    // A card in flight is drawn over the table cards; when its flight ends it is
                    // removed and showingCard is cleared so the card joins the static layout.
                    if (showingCard && playAnim != null && !playAnim.paused) {
                        drawPlayedCards(g);

                        if (pendingCard == null && messageText != null) {
                            drawPopupText(g, activeSeat, messageText, TYPE_TEXT_POS[resultSeat].getX(), TYPE_TEXT_POS[resultSeat].getY(), 0);
                        } else {
                            drawCardAt(g, pendingCard, true, playAnim.getX(), playAnim.getY(), activeSeat);
                        }

                        if (playAnim.isFinished()) {
                            animations.removeElement(playAnim);
                            playAnim = null;
                            showingCard = false;
                        }
                    } else if (cardAnims != null) {
                        boolean finish = true;

                        for (int i = 0; i < cardAnims.length; i++) {
                            if (cardAnims[i] != null) {
                                drawCardAt(g, null, false, cardAnims[i].getX(), cardAnims[i].getY(), trickSeat);

                                if (cardAnims[i].isFinished()) {
                                    animations.removeElement(cardAnims[i]);
                                    cardAnims[i] = null;
                                } else {
                                    finish = false;
                                }
                            }
                        }

                        if (finish) {
                            cardAnims = null;
                            trickCounts[trickSeat]++;
                        }
                    } else {
                        drawPlayedCards(g);
                    }

                    sprites[0].draw(g, PLAYER_POS[1].getX(), PLAYER_POS[1].getY());
                    sprites[1].draw(g, PLAYER_POS[2].getX(), PLAYER_POS[2].getY());
                    sprites[2].draw(g, PLAYER_POS[3].getX(), PLAYER_POS[3].getY());

                    if (activeSeat != 0) {
                        drawSeatName(g, activeSeat, hands[activeSeat].player);
                    }

                    // On the local turn the hand is drawn at HAND_POS with the playable options
                    // marked; otherwise it is drawn at DESC_POS.
                    if (activeSeat == 0) {
                        drawCardRow(g, hands[0].handCards, optionCards, HAND_POS.getX(), HAND_POS.getY(), true);
                    } else {
                        drawCardRow(g, hands[0].handCards, null, DESC_POS.getX(), DESC_POS.getY(), true);
                    }

                    if (messageText != null) {
                        drawPopupText(g, activeSeat, messageText, TYPE_TEXT_POS[activeSeat].getX(), TYPE_TEXT_POS[activeSeat].getY(), 3);
                    } else {
                        if (flashText != null) {
                            drawPopupText(g, activeSeat, flashText, TYPE_TEXT_POS[activeSeat].getX(), TYPE_TEXT_POS[activeSeat].getY(), frameCounter % SEL_COLORS.length);
                        }
                    }

                    // In mode 1 with CardRules enabled, each seat whose playable list is not empty
                    // gets a bubble listing those cards, while its team's combined card count is
                    // not 4.
                    if (instance.gameMode == 1 && CardRules.enabled) {
                        for (int i = 0; i < 4; i++) {
                            Vector v;
                            if ((v = hands[i].getPlayable()).size() > 0 && hands[i].team.getAllCards().size() != 4) {
                                drawHandCards(g, i, v, MARK_POS[i].getX(), MARK_POS[i].getY());
                            }
                        }
                    }

                    break;

                case 7:
                    drawRoundDone(g);
                    break;

                case 8:
                    drawGameDone(g);
                    break;

                default:
                    break;
            }

            // The round-end popup text rides on popupAnim's position.
            if (popupAnim != null && popupText != null) {
                GameCanvas.setFont(g, FONT_SMALL);
                GameCanvas.drawText(g, popupText, popupAnim.getX(), popupAnim.getY(), Graphics.HCENTER | Graphics.TOP);
            }

            // On 320x240 the hint sits in the top right corner; on other sizes it sits in the
            // bottom right.
            if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                Assets.hintFont.draw(g, GameCanvas.getScreenWidth() - Assets.hintFont.width(0), 1, Assets.hintFont.currentFrame);
            } else {
                Assets.hintFont.draw(g, GameCanvas.getScreenWidth() - Assets.hintFont.width(0),
                        GameCanvas.getScreenHeight() - Assets.hintFont.height(0), Assets.hintFont.currentFrame);
            }
            // Steps the hint on every 64 frames, or on every frame while it is past its first frame.
            if (Assets.hintFont.currentFrame != 0 || (frameCounter & 63) == 0) {
                Assets.hintFont.nextFrame();
            }

            // Resumes the engine one paint after animate found all animations finished, then
            // clears the flag so each settle resumes only once.
            if (redrawNeeded) {
                engine.resume();
                redrawNeeded = false;
            }
        }

        public final void sizeChanged(int width, int height) {
            // Screen positions depend on the centre point, so it is recomputed on every resize.
            ScreenPoint.recomputeCenter();
        }

        public final void keyPressed(int keyCode) {
            // Any key dismisses an error, stops the engine and leaves the game.
            if (errorLines != null) {
                errorLines = null;
                instance.stop();

                Main.instance().showMainMenu();
                return;
            }

            keyCode = KeyCodeMapper.canonicalKeyCode(keyCode);

            Menu activeMenu = null;
            boolean browsesUpDown;
            boolean browsesLeftRight;

            browsesUpDown = false;
            browsesLeftRight = false;
            // While paused, keys go to the pause menu. browsesUpDown is set only at its top level,
            // so -1/-2 move its selection there.
            if (paused) {
                // When the pause menu is not at its top level, keys go to whatever menu its root()
                // returns.
                if (mainMenu != null && mainMenu.root() == mainMenu) {
                    activeMenu = mainMenu;
                    browsesUpDown = true;
                } else {
                    activeMenu = mainMenu.root();
                }
            } else {
                // A waiting type menu takes keys before the card menu; the card menu is browsed
                // left and right.
                if (typeMenu != null && localPlayer != null && localPlayer.pending) {
                    activeMenu = typeMenu;
                    browsesUpDown = true;
                } else {
                    if (cardMenu != null && localPlayer != null && localPlayer.pending) {
                        activeMenu = cardMenu;
                        browsesLeftRight = true;
                    }
                }
            }

            // Outside the pause menu this key only opens the pause menu, so case -7 below runs
            // only while paused.
            if (keyCode == -7 && !paused) {
                paused = true;
                return;
            }

            boolean hasMenu = activeMenu != null;

            switch (keyCode) {
                // Sends command 1 to the active menu.
                case Integer.MIN_VALUE:
                    if (hasMenu) {
                        activeMenu.dispatchCommand(new MenuCommand(1));
                    }

                    break;

                case -8:
                    if (hasMenu) {
                        activeMenu.dispatchCommand(new MenuCommand(8));
                        return;
                    }
                    break;

                case -7:
                    if (hasMenu) {
                        activeMenu.invokeSlot(Menu.SLOT_BACK);
                        return;
                    }
                    break;

                case -6:
                    if (hasMenu) {
                        activeMenu.invokeSlot(Menu.SLOT_LEFT);
                        return;
                    }
                    break;

                case -5:
                    if (hasMenu) {
                        // An empty card menu means no card can be played, so fire commits -1 as a
                        // pass.
                        if (activeMenu == cardMenu && cardMenu.items.size() == 0) {
                            // Empty card menu: commit a pass
                            localPlayer.commit(-1);
                            this.cardMenu = null;
                            return;
                        }

                        // Fire does nothing while the menu has no selection.
                        if (activeMenu.selected == -1) {
                            return;
                        }

                        activeMenu.invokeSlot(Menu.SLOT_LEFT);
                        return;
                    } else if (ownerAnim != null) {
                        ownerAnim.skipToEnd();
                        return;
                    } else if (waitAnim != null) {
                        if (textLines != null) {
                            textLines = null;
                        }

                        animations.removeElement(waitAnim);
                        waitAnim = null;

                        if (Session.get().endlessMode) {
                            if (screenState == 9) {
                                Main.instance().showMainMenu();
                            }
                        } else if (screenState == 8) {
                            Main.instance().showMainMenu();
                        }

                        if (screenState == 7) {
                            MidiPlayer.stopCurrent();

                            setScreenState(0);
                        }

                        engine.resume();
                        return;
                    }

                    break;

                case -4:
                    if (hasMenu) {
                        // The card menu (browsesLeftRight) is browsed with -3/-4. Other menus get
                        // these keys as commands 6 and 7.
                        if (browsesLeftRight) {
                            activeMenu.next();
                        } else {
                            activeMenu.dispatchCommand(new MenuCommand(6));
                        }

                        return;
                    }
                    break;

                case -3:
                    if (hasMenu) {
                        if (browsesLeftRight) {
                            activeMenu.previous();
                        } else {
                            activeMenu.dispatchCommand(new MenuCommand(7));
                        }
                        return;
                    }

                    break;

                // Up and down move only menus browsed vertically: the pause menu at top level and
                // the type menu.
                case -2:
                    if (hasMenu && browsesUpDown) {
                        activeMenu.next();
                        return;
                    }
                    break;

                case -1:
                    if (hasMenu && browsesUpDown) {
                        activeMenu.previous();
                        return;
                    }

                    break;

                default:
                    break;
            }

        }

        /**
         * Keys act on press only.
         */
        public final void keyReleased(int keyCode) {
        }

        /**
         * Frees what load() loaded. Exceptions from closing the sound players are ignored.
         */
        public final void unload() {
            // Menus, text and the animation list are dropped here; load builds them again.
            Assets.unload();
            try {
                if (overFullSound != null) {
                    overFullSound.close();
                    overFullSound = null;
                }
                if (overShortSound != null) {
                    overShortSound.close();
                    overShortSound = null;
                }
                if (screenSound != null) {
                    screenSound.close();
                    screenSound = null;
                }
            } catch (Exception ex) {
            }

            cardMenu = null;
            typeMenu = null;

            mainMenu = null;
            progressMenu = null;

            textLines = null;

            animations = null;

            // Only the figures' images are freed; the sprite set objects stay for the next load.
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].unloadImage(0);
            }
        }

        // ------  renderable callback implementations  ------
        public final boolean onRoundStart() {
            // Binds this screen to the engine current at round start; paint draws nothing before
            // this.
            engine = GameEngine.instance;
            localPlayer = Session.get().localPlayer;

            hands = new Hand[4];
            frameCounter = 0;

            // Seat i on screen is the engine's list entry i, so seat 0 is the hand created first.
            hands[0] = (Hand) engine.pileList.elementAt(0);
            hands[1] = (Hand) engine.pileList.elementAt(1);
            hands[2] = (Hand) engine.pileList.elementAt(2);
            hands[3] = (Hand) engine.pileList.elementAt(3);

            for (int i = 0; i < seatCounts.length; i++) {
                seatCounts[i] = 0;
            }

            // Clears every helper reference so nothing from an earlier game is drawn or removed
            // from the new list.
            Assets.resultImage = null;
            popupAnim = null;
            scoreAnim = null;
            roundAnim = null;
            playAnim = null;
            flyAnim = null;
            dealAnim = null;
            ownerAnim = null;
            chooseTypeAnim = null;
            waitAnim = null;
            cardAnims = null;

            if (animations == null) {
                animations = new Vector(0, 1);
            }

            // This wait keeps the intro text up; the fire key in keyPressed removes it and resumes
            // the engine.
            waitAnim = AnimationHelper.ofInstant();
            animations.addElement(waitAnim);
            statusText = Session.get().currentGame.gameName;
            pendingSound = null;
            stopSoundPending = false;

            // Returns true, so the engine waits on the intro screen.
            setScreenState(1);

            return true;
        }


        public final boolean onDealStart(Hand firstHand, boolean clear) {
            showingCard = false;

            // A new list is made, so every helper from the previous round stops at once.
            if (animations != null) {
                animations = null;
            }

            popupAnim = null;
            scoreAnim = null;
            roundAnim = null;
            playAnim = null;
            flyAnim = null;
            dealAnim = null;
            ownerAnim = null;
            chooseTypeAnim = null;
            waitAnim = null;
            cardAnims = null;

            animations = new Vector(0, 1);
            popupText = null;
            textLines = null;
            seatCards = null;

            for (int i = 0; i < trickCounts.length; i++) {
                trickCounts[i] = 0;
            }

            if (seatCards != null) {
                for (int i = 0; i < seatCards.length; i++) {
                    seatCards[i] = null;
                }
                seatCards = null;
            }

            statusText = "DEALING...";
            // Dealer seat; the deal stack and flights start from this seat's pile origin.
            ownerSeat = seatOf(firstHand);

            // All figures switch to the deal pose while cards are dealt.
            for (int i = 0; i < sprites.length; i++) {
                sprites[i].setAnimation(ANIM_DEAL);
            }

            setScreenState(2);

            // clear is false only for the first round's deal. On later deals the dealer's portrait
            // shows for LONG_WAIT/TICK = 4000/60 = 66 steps and the engine waits; on the first
            // deal false is returned and dealing starts at once.
            if (clear) {
                Assets.ownerImage = ResourceLoader.loadImage(new StringBuffer().append("/mh").append(ownerSeat).append(".png").toString());
                ownerAnim = AnimationHelper.ofSteps((int) (LONG_WAIT / TICK));
                animations.addElement(ownerAnim);

                pendingSound = screenSound;
                return true;
            }
            return false;
        }


        /**
         * A stack of count cards flies in 8 steps from the dealer's origin to the target seat.
         * When firstCard is given, the stack is held (paused) behind a separate 12-step flight of
         * that card, and drawSeats releases it when the flight ends. Returns true, so the engine
         * waits for each slice.
         */
        public final boolean onDeal(Hand toPile, int count, Card firstCard) {
            targetSeat = seatOf(toPile);
            cardCount = count;
            dealAnim = new AnimationHelper(PILE_ORIGIN[ownerSeat].getX(), PILE_ORIGIN[ownerSeat].getY(),
                    PILE_TARGET[targetSeat].getX(), PILE_TARGET[targetSeat].getY(), 8, false);

            animations.addElement(dealAnim);
            flyCard = firstCard;

            if (firstCard != null) {
                dealAnim.paused = true;
                flyAnim = new AnimationHelper(PILE_ORIGIN[ownerSeat].getX(), PILE_ORIGIN[ownerSeat].getY(), PILE_TARGET[targetSeat].getX(),
                        PILE_TARGET[targetSeat].getY(), 12, false);
                animations.addElement(flyAnim);
            }
            return true;
        }

        /**
         * Nothing to show after a slice joins a hand, so the engine goes on.
         */
        public final boolean onDealt() {
            return false;
        }

        /**
         * Shows the portrait of the hand that leads for a LONG_WAIT/TICK = 66 step wait in state
         * 4.
         */
        public final boolean onLeadChosen(Hand firstHand) {
            statusText = "CHECKING OWNER...";
            ownerSeat = seatOf(firstHand);
            setScreenState(4);
            Assets.ownerImage = ResourceLoader.loadImage(new StringBuffer().append("/mh").append(ownerSeat).append(".png").toString());
            ownerAnim = AnimationHelper.ofSteps((int) (LONG_WAIT / TICK));
            animations.addElement(ownerAnim);
            pendingSound = screenSound;
            return true;
        }


        /**
         * Drops any portrait, returns the figures to idle and runs a SHORT_WAIT/TICK = 2500/60 =
         * 41 step timer in the type-choice state.
         */
        public final boolean onTrickStart() {
            statusText = "CHOOSING TYPE...";
            Assets.ownerImage = null;

            for (int i = 0; i < sprites.length; i++) {
                sprites[i].setAnimation(ANIM_IDLE);
            }

            chooseTypeAnim = AnimationHelper.ofSteps((int) (SHORT_WAIT / TICK));
            animations.addElement(chooseTypeAnim);
            setScreenState(3);
            return true;
        }

        /**
         * Shows the chosen type at the lead seat: TYPE_0 or TYPE_1 for those modes and ID_PASS for
         * -1; another value leaves messageText as it was. The text is also put in the header, and
         * a 41-step wait gives time to read it.
         */
        public final boolean onTrickLead(Hand leadHand, int type) {
            resultSeat = seatOf(leadHand);
            stopSoundPending = true;

            if (type != -1) {
                if (type == 0) {
                    messageText = Strings.get("TYPE_0");
                } else if (type == 1) {
                    messageText = Strings.get("TYPE_1");
                }
            } else {
                messageText = Strings.get("ID_PASS");
            }

            flashText = null;
            statusText = messageText;
            ownerAnim = AnimationHelper.ofSteps((int) (SHORT_WAIT / TICK));
            animations.addElement(ownerAnim);
            return true;
        }

        /**
         * Switches to the play state without holding the engine.
         */
        public final boolean onPlayBegin() {

            statusText = "TRICKING...";
            setScreenState(6);

            return false;
        }

        /**
         * Always returns true and always adds a 4-step wait, so even a remote turn pauses briefly.
         * For the local hand in mode 2 it builds the type menu; for mode 5 it builds the card
         * menu.
         */
        public final boolean onPlayerTurn(Hand pile) {
            activeSeat = seatOf(pile);
            messageText = null;

            int mode = pile.mode;
            stopSoundPending = true;

            switch (mode) {
                case 2:
                    if (this.localPlayer != null && pile == localPlayer.hand) {
                        this.typeMenu = new Menu(this);

                        // Each item's position is the type value itself, so committing the item
                        // passes that type, and its label key is TYPE_ followed by the value.
                        for (int i = 0; i < pile.pending.size(); i++) {
                            typeMenu.addItem(new MenuItem(this, ((Integer) pile.pending.elementAt(i)).intValue(),
                                    new StringBuffer().append("TYPE_").append(((Integer) pile.pending.elementAt(i)).intValue()).toString()));
                        }

                        typeMenu.setSelected(0);

                        // scoreAnim grows the frame size and roundAnim moves its corner over 5
                        // steps; drawTypeMenu draws only that growing frame until either finishes.
                        scoreAnim = new AnimationHelper(4, 4, GameCanvas.getCenterX(), FONT_NORMAL.getLineHeight() * typeMenu.items.size(),
                                5, false);
                        animations.addElement(scoreAnim);
                        roundAnim = new AnimationHelper(GameCanvas.getCenterX() - 2, GameCanvas.getCenterY() - 2, (GameCanvas.getScreenWidth() - GameCanvas.getCenterX()) / 2,
                                (GameCanvas.getScreenHeight() - FONT_NORMAL.getLineHeight() * typeMenu.items.size()) / 2, 5, false);
                        animations.addElement(roundAnim);
                    }
                    break;

                case 5:
                    if (screenState != 6) {
                        setScreenState(6);
                    }

                    // Card items are numbered 0 to n-1 in optionCards order, so the committed
                    // position indexes that list; remote turns clear optionCards so no cards are
                    // marked.
                    if (this.localPlayer != null && pile == localPlayer.hand) {
                        this.optionCards = this.hands[0].options;
                        this.cardMenu = new Menu(this);
                        this.cardMenu.wrap = true;

                        for (int i = 0; i < optionCards.size(); i++) {
                            this.cardMenu.addItem(new MenuItem(this, i, null));
                        }

                        this.cardMenu.setSelected(0);
                    } else {
                        this.optionCards = null;
                    }
                    break;

                default:
                    break;
            }

            ownerAnim = AnimationHelper.ofSteps(4);
            animations.addElement(ownerAnim);
            return true;
        }

        /**
         * Only flags that a card is on its way, or sets the pass text; never makes the engine
         * wait.
         */
        public final boolean onCardPlayed(Card card) {
            if (card == null) {
                messageText = Strings.get("ID_PASS");
                return false;
            }

            showingCard = true;
            return false;
        }

        /**
         * A pass shows a 41-step wait with no flight. Otherwise the card flies 6 steps from the
         * player's pile either to its slot in a suit column (mode 1) or to the seat's table spot.
         */
        public final boolean onPlayCard(Hand pile, Card card) {
            activeSeat = seatOf(pile);
            this.pendingCard = card;
            if (card == null) {
                ownerAnim = AnimationHelper.ofSteps((int) (SHORT_WAIT / TICK));
                animations.addElement(ownerAnim);
                return true;
            }
            if (instance.gameMode == 1) {
                // r counts steps down from the top of the suit's column, and each suit fans
                // sideways by a different amount. Example: rank 13 gives r 0 at SUIT_POS; rank 10
                // gives r 3, moving suit 0 left by 3*3/2 = 4 and suit 1 left by 3/2 = 1.
                int r = 13 - card.getRank();
                int x1 = SUIT_POS[card.getSuit()].getX();
                int y1 = SUIT_POS[card.getSuit()].getY() + CARD_STEP * r;
                switch (card.getSuit()) {
                    case 0:
                        x1 -= r * 3 / 2;
                        break;
                    case 1:
                        x1 -= r * 1 / 2;
                        break;
                    case 2:
                        x1 += r * 1 / 2;
                        break;
                    case 3:
                        x1 += r * 3 / 2;
                        break;
                    default:
                        break;
                }
                playAnim = new AnimationHelper(PILE_TARGET[activeSeat].getX(), PILE_TARGET[activeSeat].getY(), x1, y1
                        , 6, false);
            } else {
                playAnim = new AnimationHelper(PILE_TARGET[activeSeat].getX(), PILE_TARGET[activeSeat].getY(),
                        CARD_POS[activeSeat].getX(), CARD_POS[activeSeat].getY(), 6, false);
            }
            animations.addElement(playAnim);
            showingCard = true;
            flashText = null;
            MidiPlayer.stopCurrent();

            // For opponents the flight is held until their figure's play animation ends; animate
            // releases it.
            if (activeSeat != 0) {
                sprites[activeSeat - 1].setAnimation(ANIM_PLAY);
                playAnim.paused = true;
            }

            // After the fourth card of a trick an extra 41-step wait keeps the full trick on view
            // before it is resolved.
            if (engine.pendingCards != null && engine.pendingCards.size() == 4) {
                ownerAnim = AnimationHelper.ofSteps((int) (SHORT_WAIT / TICK));
                animations.addElement(ownerAnim);
            }
            return true;
        }

        /**
         * Sends four face-down flights from every seat's table spot to the winner's pile; state 6
         * counts the trick once all of them end.
         */
        public final boolean onTrickWon(Hand winnerHand) {
            trickSeat = seatOf(winnerHand);
            cardAnims = new AnimationHelper[4];

            for (int i = 0; i < cardAnims.length; i++) {
                cardAnims[i] = new AnimationHelper(CARD_POS[i].getX(), CARD_POS[i].getY(),
                        PILE_TARGET[trickSeat].getX(), PILE_TARGET[trickSeat].getY(), 8, false);
                animations.addElement(cardAnims[i]);
            }
            return true;
        }

        public final boolean onRoundEnd() {
            popupText = Strings.get("ID_ROUNDDONE");
            flashText = null;
            waitAnim = AnimationHelper.ofInstant();
            // The result panel slides from -BAR_HEIGHT to BAR_HEIGHT over 12 steps; drawRoundDone
            // reads its Y.
            roundAnim = new AnimationHelper(0, -BAR_HEIGHT, 0, BAR_HEIGHT, 12, false);
            animations.addElement(roundAnim);
            animations.addElement(waitAnim);
            pendingSound = overFullSound;
            setScreenState(7);
            return true;
        }

        /**
         * Picks the win or loss text and image by comparing the winner with the engine's local
         * team, then shows state 8 and waits for fire.
         */
        public final boolean onGameOver(Team winner) {
            finishedTeam = winner;
            statusText = "GAME FINISHED";
            flashText = null;
            waitAnim = AnimationHelper.ofInstant();
            animations.addElement(waitAnim);
            pendingSound = overShortSound;

            Vector lines;
            // Text is upper-cased before wrapping, so widths are measured on the text as drawn.
            if (this.finishedTeam == engine.humanTeam) {
                lines = GameCanvas.wrapText(null, Strings.get("IDM_YOUWIN").toUpperCase(), TEXT_WIDTH, FONT_NORMAL);
                Assets.resultImage = ResourceLoader.loadImage("/cup.png");
            } else {
                lines = GameCanvas.wrapText(null, Strings.get("IDM_YOULOST").toUpperCase(), TEXT_WIDTH, FONT_NORMAL);
                Assets.resultImage = ResourceLoader.loadImage("/lose.png");
            }

            textLines = new String[lines.size()];
            lines.copyInto(textLines);
            setScreenState(8);
            return true;
        }

        public final String getItemText(MenuItem item) {
            // Labels are string keys, resolved at draw time.
            return Strings.get(item.label);
        }

        /**
         * Every item can be selected.
         */
        public final boolean isItemSelectable(MenuItem item) {
            return true;
        }


        /**
         * Activation has no effect; choices are acted on in onItemSelected.
         */
        public final void onItemActivated(MenuItem item) {
        }

        /**
         * Type and card choices are passed to the local player and their menu is set to null,
         * which ends routing keys to it. Main-menu items: 0 closes the pause menu, 1 stops the
         * engine and leaves, and 5 and 6 toggle sound and rewrite the item so it offers the
         * opposite action next time.
         */
        public final void onItemSelected(MenuItem item) {
            if (item.menu == typeMenu) {
                localPlayer.commit(item.position);
                typeMenu = null;
                return;
            }

            if (item.menu == cardMenu) {
                localPlayer.commit(item.position);
                cardMenu = null;
                return;
            }

            if (item.menu == mainMenu) {
                switch (item.position) {
                    case 0:
                        paused = false;
                        return;

                    case 1:
                        instance.stop();
                        Main.instance().showMainMenu();
                        return;

                    case 5:
                        MidiPlayer.setSoundEnabled(false);
                        item.position = 6;
                        item.label = "ID_SOUNDON";
                        return;

                    case 6:
                        MidiPlayer.setSoundEnabled(true);
                        item.position = 5;
                        item.label = "ID_SOUNDOFF";
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Menu changes need no redraw bookkeeping here.
         */
        public final void onMenuChanged(Menu menu) {
        }

        /**
         * Slides the label of a changed soft key in over 5 steps. Start and end points depend on
         * three layouts: 800x352, 320x240 and every other size, which must match the fixed
         * positions drawSoftKeys uses once the helper ends.
         */
        public final void onSoftKeyChanged(int slot) {
            if (slot == (Menu.SLOT_LEFT)) {
                if (GameCanvas.getScreenWidth() == 800 && GameCanvas.getScreenHeight() == 352) {
                    leftAnim = new AnimationHelper(GameCanvas.getScreenWidth() - 1, -GameCanvas.getFontHeight(FONT_SMALL), GameCanvas.getScreenWidth() - 1, 0, 5, false);
                } else if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                    leftAnim = new AnimationHelper(GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() + GameCanvas.getFontHeight(FONT_SMALL), GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() - 1, 5, false);
                } else {
                    leftAnim = new AnimationHelper(1, GameCanvas.getScreenHeight() + GameCanvas.getFontHeight(FONT_SMALL), 1, GameCanvas.getScreenHeight() - 1, 5, false);
                }
                animations.addElement(leftAnim);
            }
            if (slot == (Menu.SLOT_SELECT)) {
                if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                    selectAnim = new AnimationHelper(GameCanvas.getScreenWidth() - 1, GameCanvas.getCenterY(), GameCanvas.getScreenWidth() - 1, GameCanvas.getCenterY(), 5, false);
                } else {
                    selectAnim = new AnimationHelper(GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() + GameCanvas.getFontHeight(FONT_SMALL), GameCanvas.getScreenWidth() >> 1, GameCanvas.getScreenHeight() - 1, 5, false);
                }
                animations.addElement(selectAnim);
            }

            if (slot == (Menu.SLOT_BACK)) {
                if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                    backAnim = new AnimationHelper(GameCanvas.getScreenWidth() - 1, -GameCanvas.getFontHeight(FONT_SMALL), GameCanvas.getScreenWidth() - 1, 0, 5, false);
                } else {
                    backAnim = new AnimationHelper(GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() + GameCanvas.getFontHeight(FONT_SMALL), GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() - 1, 5, false);
                }
                animations.addElement(backAnim);
            }
        }

        // ------  drawing methods  ------
        // Draws name of pile's owner
        private static void drawSeatName(Graphics g, int ix, Player player) {
            // Seats without a player or name show nothing.
            if (player == null || player.name == null) {
                return;
            }

            // Seat 0 is centred above its point, seat 1 ends at its point, and seats 2 and 3 start
            // at theirs.
            switch (ix) {
                case 0:
                    GameCanvas.setFont(g, FONT_SMALL);
                    GameCanvas.drawText(g, player.name, LABEL_POS[ix].getX(), LABEL_POS[ix].getY(),
                            Graphics.HCENTER | Graphics.BOTTOM);
                    break;

                case 1:
                    GameCanvas.setFont(g, FONT_SMALL);
                    GameCanvas.drawText(g, player.name, LABEL_POS[ix].getX(), LABEL_POS[ix].getY(),
                            Graphics.RIGHT | Graphics.TOP);
                    break;

                case 2:
                    GameCanvas.setFont(g, FONT_SMALL);
                    GameCanvas.drawText(g, player.name, LABEL_POS[ix].getX(), LABEL_POS[ix].getY(),
                            Graphics.LEFT | Graphics.TOP);
                    break;

                case 3:
                    GameCanvas.setFont(g, FONT_SMALL);
                    GameCanvas.drawText(g, player.name, LABEL_POS[ix].getX(), LABEL_POS[ix].getY(),
                            Graphics.LEFT | Graphics.TOP);
                    break;

                default:
                    break;
            }
        }

        /**
         * White box with a one-pixel black border drawn just outside it. Seats 0 and 3 get the
         * arrow at the left under the box, and seats 1 and 2 get it at the right.
         */
        private static void drawPanel(Graphics g, int panelType, int x, int y, int w, int h) {
            GameCanvas.setColor(g, 0xFFFFFF);
            g.fillRect(x, y, w, h);

            GameCanvas.setColor(g, 0x000000);
            g.drawLine(x, y - 1, x + w - 1, y - 1);
            g.drawLine(x, y + h, x + w - 1, y + h);
            g.drawLine(x - 1, y, x - 1, (y + h) - 1);
            g.drawLine(x + w, y, x + w, (y + h) - 1);

            // Draws the arrow
            switch (panelType) {
                case 0:
                    Assets.arrowFont.draw(g, x, (y + h) + 2, 1);
                    break;
                case 1:
                case 2:
                    Assets.arrowFont.draw(g, (x + w) - Assets.arrowFont.width(0), (y + h) + 2, 0);
                    break;
                case 3:
                    Assets.arrowFont.draw(g, x, (y + h) + 2, 1);
                    break;
                default:
                    break;
            }
        }

        /**
         * The black fill is two pixels taller than the coloured fill, leaving a shadow strip
         * below; the border uses the matching colour from SEL_COLORS.
         */
        private static void fillBox(Graphics g, int x, int y, int w, int h, int item) {
            GameCanvas.setColor(g, 0x000000);
            g.fillRect(x, y, w, h + 2);

            GameCanvas.setColor(g, FILL_COLORS[item]);
            g.fillRect(x, y, w, h);

            GameCanvas.setColor(g, SEL_COLORS[item]);
            g.drawLine(x, y - 1, x + w - 1, y - 1);
            g.drawLine(x, y + h, x + w - 1, y + h);
            g.drawLine(x - 1, y, x - 1, (y + h) - 1);
            g.drawLine(x + w, y, x + w, (y + h) - 1);
        }

        /**
         * Filled triangle from the three offsets for this type; only two of its edges are
         * outlined.
         */
        private static void drawArrow(Graphics g, int type, int x, int y, int item) {
            GameCanvas.setColor(g, FILL_COLORS[item]);
            g.fillTriangle(x + ARROW_POINTS[type][0].posX, y + ARROW_POINTS[type][0].posY, x
                    + ARROW_POINTS[type][1].posX, y + ARROW_POINTS[type][1].posY, x + ARROW_POINTS[type][2].posX,
                    y + ARROW_POINTS[type][2].posY);

            GameCanvas.setColor(g, SEL_COLORS[item]);
            g.drawLine(x + ARROW_POINTS[type][0].posX, y + ARROW_POINTS[type][0].posY, x + ARROW_POINTS[type][1].posX,
                    y + ARROW_POINTS[type][1].posY);

            g.drawLine(x + ARROW_POINTS[type][1].posX, y + ARROW_POINTS[type][1].posY, x + ARROW_POINTS[type][2].posX,
                    y + ARROW_POINTS[type][2].posY);
        }

        // Draws a speech-bubble text box pointing towards the given seat.
        private void drawPopupText(Graphics g, int target, String text, int x, int y, int type) {
            int h,
                    w;

            // Wraps to half the screen width, only when a different String object arrives.
            if (cachedText != text) {
                cachedText = text;

                Vector lines = GameCanvas.wrapText(null, text, GameCanvas.getCenterX(), FONT_SMALL);
                cachedLines = new String[lines.size()];
                lines.copyInto(cachedLines);

                cachedWidth = 0;
                for (int i = 0; i < cachedLines.length; i++) {
                    if (GameCanvas.getTextWidth(FONT_SMALL, cachedLines[i]) > cachedWidth) {
                        cachedWidth = GameCanvas.getTextWidth(FONT_SMALL, cachedLines[i]);
                    }
                }
            }

            if (cachedLines == null) {
                return;
            }

            w = cachedWidth;
            h = GameCanvas.getFontHeight(FONT_SMALL) * cachedLines.length;
            int textX = x;
            int textY = y;

            // Every bubble has 2 pixels of padding per side. Seats 0 and 3 sit above y with the
            // arrow at the bottom left; seat 1 ends at x with the arrow at the top right; seat 2
            // starts at x, y with the arrow at the top left. Example for seat 0 with w 40, h 20:
            // box at (x-2, y-22) of size 44x24, arrow at y+2.
            switch (target) {
                case 0:
                    textX = x;
                    textY = y - h;

                    int h0,
                            w0;
                    h0 = h + 4;
                    w0 = w + 4;

                    int x0 = textX - 2;
                    int y0 = textY - 2;

                    fillBox(g, x0, y0, w0, h0, type);
                    drawArrow(g, 0, x0, y0 + h0, type);
                    break;

                case 1:
                    textX = x - w;
                    textY = y;

                    int h1,
                            w1;
                    w1 = w + 4;
                    h1 = h + 4;

                    int x1 = textX - 2;
                    int y1 = textY - 2;

                    fillBox(g, x1, y1, w1, h1, type);
                    drawArrow(g, 1, x1 + w1, y1, type);
                    break;

                case 2:
                    textX = x;
                    textY = y;

                    int w2 = w + 4;
                    int h2 = h + 4;

                    int x2 = textX - 2;
                    int y2 = textY - 2;

                    fillBox(g, x2, y2, w2, h2, type);
                    drawArrow(g, 2, x2, y2, type);
                    break;

                case 3:
                    textX = x;
                    textY = y - h;

                    int h3,
                            w3;
                    w3 = w + 4;
                    h3 = h + 4;

                    int x3 = textX - 2;
                    int y3 = textY - 2;

                    fillBox(g, x3, y3, w3, h3, type);
                    drawArrow(g, 3, x3, y3 + h3, type);
                    break;

                default:
                    break;
            }

            for (int i = 0; i < cachedLines.length; i++) {
                GameCanvas.setFont(g, FONT_SMALL);
                // Each line is centred on the text block's width.
                GameCanvas.drawText(g, cachedLines[i], textX + w / 2, textY + GameCanvas.getFontHeight(FONT_SMALL) * i,
                        Graphics.HCENTER | Graphics.TOP);
            }
        }

        /**
         * Each card is a column of width max(rank width, suit width) + 1, with the rank above the
         * suit. Example: rank width 7 and suit width 9 give cardW 10, suitX 0, rankX 1, and three
         * cards take 30 pixels.
         */
        private void drawHandCards(Graphics g, int seat, Vector cards, int posX, int posY) {
            int contentW, cardW, x, y;

            if (Assets.rankSprites[2].width(0) > Assets.suitSprites[2].width(0)) {
                cardW = Assets.rankSprites[2].width(0) + 1;
            } else {
                cardW = Assets.suitSprites[2].width(0) + 1;
            }

            int suitX = (cardW - Assets.suitSprites[2].width(0)) / 2;
            int rankX = (cardW - Assets.rankSprites[2].width(0)) / 2;

            contentW = cards.size() * cardW;
            int cardH = Assets.rankSprites[2].height(0) + Assets.suitSprites[2].height(0);

            x = posX;
            y = posY;

            // Moves the box up one pixel for two frames of every four, a small shake.
            int shakeY = ((frameCounter % 4) < 2) ? 0 : 1;
            int boxY;
            int boxH;
            switch (seat) {
                // The local seat gets no bubble.
                case 0:
                    return;
                case 1: {
                    // Seats 1 and 2 end the panel at posX; seat 3 starts at posX and sits above
                    // posY.
                    x = posX - contentW;
                    y = posY - shakeY;

                    int x1 = x - 2;
                    boxY = y - 2;
                    int w1 = contentW + 4;
                    boxH = cardH + 4;

                    drawPanel(g, seat, x1, boxY, w1, boxH);
                    break;
                }

                case 2: {
                    x = posX - contentW;
                    y = posY - shakeY;

                    int x2 = x - 2;
                    boxY = y - 2;

                    int w2 = contentW + 4;
                    boxH = cardH + 4;

                    drawPanel(g, seat, x2, boxY, w2, boxH);
                    break;
                }

                case 3: {
                    x = posX;
                    y = posY - cardH - shakeY;

                    int x3 = x - 2;
                    boxY = y - 2;

                    int w3 = contentW + 4;
                    boxH = cardH + 4;

                    drawPanel(g, seat, x3, boxY, w3, boxH);
                    break;
                }

                default:
                    boxH = 0;
                    boxY = 0;
                    break;
            }

            GameCanvas.setColor(g, 0x000000);
            for (int i = 0; i < cards.size(); i++) {
                Card c = (Card) cards.elementAt(i);
                Assets.suitSprites[2].draw(g, x + cardW * i + suitX, y + Assets.rankSprites[2].height(0), c.getSuit());
                Assets.rankSprites[2].draw(g, x + cardW * i + rankX, y, c.getRank() - 2, suitFlags[c.getSuit()]);

                // A separator line is drawn before every card except the first.
                if (i != 0) {
                    g.drawLine((x + cardW * i) + suitX - 2, boxY, ((x + cardW * i) + suitX) - 2, (boxY + (boxH - 1)));
                }
            }
        }

        /**
         * Face-up cards get the frame, suit and rank; the cardFrameHover overlay is drawn only
         * when invert is false. drawCardRow passes whether the card is among the options, so cards
         * that cannot be played get the overlay.
         */
        private void drawCardAnim(Graphics g, Card c, boolean frontView, boolean invert, int x, int y) {
            if (c != null && frontView) {
                GameCanvas.drawImage(g, Assets.pileFrame, x, y, Graphics.LEFT | Graphics.TOP);
                Assets.cardSprite.draw(g, x + CARD_FACE.posX, y + CARD_FACE.posY, c.getSuit());
                Assets.cardValueFont.draw(g, x + CARD_VALUE.posX, y + CARD_VALUE.posY, c.getRank() - 2, suitFlags[c.getSuit()]);

                if (!invert) {
                    GameCanvas.drawImage(g, Assets.cardFrameHover, x, y, Graphics.LEFT | Graphics.TOP);
                    return;
                }
            } else {
                GameCanvas.drawImage(g, Assets.cardBack, x, y, Graphics.LEFT | Graphics.TOP);
            }
        }

        private void drawCardRow(Graphics g, Vector cards, Vector options, int centreX, int centreY, boolean pile) {

            if (cards == null) {
                return;
            }

            boolean valid = true;
            boolean selected = false;

            int selectedCard = -1;
            // Row width is one full card plus HAND_STEP for each further card. Example: frame 30,
            // step 12 and 13 cards give 30 + 12*12 = 174, starting 87 pixels left of centre.
            int quantity = GameCanvas.getImageWidth(Assets.pileFrame) - HAND_STEP + cards.size() * HAND_STEP;
            int offsetX = centreX - quantity / 2;

            // Index in the row of the card selected in the card menu
            int selectedOption;
            // The selected card's row index comes from the menu's option index, which counts
            // optionCards and not the hand.
            if (pile && options != null && this.cardMenu != null && this.cardMenu.items.size() > 0
                    && (selectedOption = this.cardMenu.selected) >= 0) {
                selectedCard = cards.indexOf(options.elementAt(selectedOption));
            }

            // Draw top arrow
            if (cards.size() > 2) {
                if (selectedCard == 0) {
                    Assets.arrowSprite.draw(g, offsetX + ARROW_UP.posX, centreY + ARROW_UP.posY - ARROW_GAP, 0);
                } else {
                    Assets.arrowSprite.draw(g, offsetX + ARROW_UP.posX, centreY + ARROW_UP.posY, 0);
                }
            }

            //Printing cards
            for (int i = 0; i < cards.size(); i++) {
                if (pile) {
                    if (options != null) {
                        int optionIndex = options.indexOf(cards.elementAt(i));
                        valid = optionIndex >= 0;

                        if (this.cardMenu != null) {
                            selected = this.cardMenu.selected == optionIndex;
                        }
                    }

                    // The selected card is drawn ARROW_GAP pixels higher.
                    if (selected) {
                        drawCardAnim(g, (Card) cards.elementAt(i), true, valid, offsetX + HAND_STEP * i, centreY - ARROW_GAP);
                    } else {
                        drawCardAnim(g, (Card) cards.elementAt(i), true, valid, offsetX + HAND_STEP * i, centreY);
                    }
                } else {
                    // Not a pile row: all cards are drawn as backs.
                    drawCardAnim(g, (Card) cards.elementAt(i), false, true, offsetX + HAND_STEP * i, centreY);
                }
            }

            if (cards.size() > 0) {
                if (selectedCard == cards.size() - 1) {
                    Assets.arrowSprite.draw(g, offsetX + quantity + ARROW_DOWN.posX, centreY + ARROW_DOWN.posY - ARROW_GAP, 1);
                } else {
                    Assets.arrowSprite.draw(g, offsetX + quantity + ARROW_DOWN.posX, centreY + ARROW_DOWN.posY, 1);
                }
            }
        }

        /**
         * Face-up cards use the seat's own sprite frame and suit and rank offsets, and c must be
         * non-null; face-down cards draw only the seat's empty sprite.
         */
        private void drawCardAt(Graphics g, Card c, boolean front, int x, int y, int seat) {
            if (front) {
                Assets.pileSprites.draw(g, x, y, seat);
                Assets.suitSprites[seat].draw(g, x + SUIT_OFF[seat].posX, y + SUIT_OFF[seat].posY, c.getSuit());
                Assets.rankSprites[seat].draw(g, x + RANK_OFF[seat].posX, y + RANK_OFF[seat].posY, c.getRank() - 2, suitFlags[c.getSuit()]);
            } else {
                Assets.emptySprite.draw(g, x, y, seat);
            }
        }

        // Draws the screen background and the table image centred on it.
        private static void drawTable(Graphics g) {
            // Background first, then the table image centred on the screen.
            ScreenManager.get();
            ScreenManager.drawBackground(g);
            GameCanvas.drawImage(g, Assets.backgroundImage, GameCanvas.getCenterX(), GameCanvas.getCenterY(), Graphics.VCENTER | Graphics.HCENTER);
        }

        /**
         * With team null, draws the label column; otherwise draws that team's values. Both paths
         * advance the same row heights, including the 2-pixel gap before the stored score and the
         * extra row on screens taller than 130, so values line up with labels.
         */
        private void drawTeamScores(Graphics g, Team team, int centreX, int posX, int posY) {
            int centreY = posY;

            if (team == null) {

                GameCanvas.setFont(g, FONT_NORMAL);
                centreY += (FONT_NORMAL_HEIGHT + FONT_NORMAL_HEIGHT);
                GameCanvas.drawText(g, Strings.get("ID_KING_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                GameCanvas.drawText(g, Strings.get("ID_QUEENS_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                GameCanvas.drawText(g, Strings.get("ID_DIAMOND_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                GameCanvas.drawText(g, Strings.get("ID_HINTS_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                centreY += 2;
                GameCanvas.drawText(g, Strings.get("ID_TRIX_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                if (GameCanvas.getScreenHeight() > 130) {
                    centreY += FONT_NORMAL_HEIGHT + 1;
                }
                GameCanvas.drawText(g, Strings.get("ID_ROUNDED_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;
                GameCanvas.setFont(g, FONT_SMALL);
                GameCanvas.drawText(g, Strings.get("ID_TOTAL_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                return;
            }

            String teamName;
            // teams[0] is labelled as the player's team.
            if (team == engine.teams[0]) {
                teamName = Strings.get("ID_YOURTEAM");
            } else {
                teamName = Strings.get("ID_OPPONENTS");
            }

            GameCanvas.setFont(g, FONT_SMALL);
            GameCanvas.drawText(g, teamName, centreX + posX / 2, centreY, Graphics.HCENTER | Graphics.TOP);
            centreY += FONT_NORMAL_HEIGHT;

            GameCanvas.setFont(g, FONT_NORMAL);
            centreY += FONT_NORMAL_HEIGHT;
            int kingBonus = team.getKingBonus();
            GameCanvas.drawText(g, new StringBuffer().append("").append(kingBonus).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            int queenBonus = team.getQueenBonus();
            GameCanvas.drawText(g, new StringBuffer().append("").append(queenBonus).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            int denyPoints = team.getDenyPoints();
            GameCanvas.drawText(g, new StringBuffer().append("").append(denyPoints).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            int sizePoints = team.getSizePoints();
            GameCanvas.drawText(g, new StringBuffer().append("").append(sizePoints).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            centreY += 2;
            int storedScore = team.getStoredScore();
            GameCanvas.drawText(g, new StringBuffer().append("").append(storedScore).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            if (GameCanvas.getScreenHeight() > 130) {
                centreY += FONT_NORMAL_HEIGHT + 1;
            }
            // A white rule marks the round sum under the item rows.
            GameCanvas.setColor(g, 0xFFFFFF);
            g.drawLine(centreX, centreY - 1, (centreX + posX), centreY - 1);

            int roundScore = team.roundScore;
            GameCanvas.drawText(g, new StringBuffer().append("").append(roundScore).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);
            centreY += FONT_NORMAL_HEIGHT + 1;
            GameCanvas.setFont(g, FONT_SMALL);
            int total = team.totalScore;
            GameCanvas.drawText(g, new StringBuffer().append("").append(total).toString(), centreX + posX / 2, centreY, Graphics.LEFT | Graphics.TOP);
        }

        /**
         * Compact two-row form: round points and total, with a label column when team is null.
         */
        private void drawRoundScores(Graphics g, Team team, int centreX, int posX, int posY) {
            int centreY = posY;
            if (team == null) {
                centreY += ROW_H + 1 >> 1;
                GameCanvas.setFont(g, FONT_BOLD);
                GameCanvas.drawText(g, Strings.get("ID_ROUND_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                centreY += FONT_NORMAL_HEIGHT + 1;

                GameCanvas.drawText(g, Strings.get("ID_TOTAL_SCORE"), centreX, centreY, Graphics.LEFT | Graphics.TOP);
                return;
            }

            String teamName;
            if (team == engine.teams[0]) {
                teamName = Strings.get("ID_YOURTEAM");
            } else {
                teamName = Strings.get("ID_OPPONENTS");
            }

            GameCanvas.setFont(g, FONT_SMALL);
            GameCanvas.drawText(g, teamName, centreX + posX / 2, centreY, Graphics.HCENTER | Graphics.TOP);
            centreY += FONT_NORMAL_HEIGHT;

            GameCanvas.setFont(g, FONT_NORMAL);
            GameCanvas.drawText(g, new StringBuffer().append("").append(team.roundPoints()).toString(), centreX + posX / 2, centreY, Graphics.HCENTER | Graphics.TOP);

            centreY += FONT_NORMAL_HEIGHT + 1;
            GameCanvas.setFont(g, FONT_NORMAL);
            GameCanvas.drawText(g, new StringBuffer().append("").append(team.totalScore).toString(), centreX + posX / 2, centreY, Graphics.HCENTER | Graphics.TOP);
        }

        /**
         * The panel rides on roundAnim's Y until it ends, then stays at BAR_HEIGHT.
         */
        private void drawRoundDone(Graphics g) {
            GameCanvas.setColor(g, 0);
            int posY;
            if (roundAnim != null) {
                posY = roundAnim.getY();
                if (roundAnim.isFinished()) {
                    animations.removeElement(roundAnim);
                    roundAnim = null;
                }

            } else {
                posY = BAR_HEIGHT;
            }

            if (scoreAnim != null && scoreAnim.isFinished()) {
                animations.removeElement(scoreAnim);
                scoreAnim = null;
            }

            Panels.drawHeader(g, Strings.get("ID_ROUNDDONE"), Strings.get("ID_PRESSFIRE"));
            Team humanTeam = engine.humanTeam;
            Team opponentTeam = engine.otherTeam(humanTeam);

            // Column 1 holds labels, column 2 the local team and column 3 the opponents.
            drawTeamScores(g, null, SCORE_COL1_X, SCORE_COL1_W, posY);
            drawTeamScores(g, humanTeam, SCORE_COL2_X, SCORE_COL2_W, posY);
            drawTeamScores(g, opponentTeam, SCORE_COL3_X, SCORE_COL3_W, posY);
        }

        /**
         * Centres the result image and writes the wrapped result lines beneath it.
         */
        private void drawGameDone(Graphics g) {
            Panels.drawHeader(g, Strings.get("ID_GAMEDONE"), Strings.get("ID_PRESSFIRE"));

            if (this.finishedTeam == engine.humanTeam) {

                int x = ((GameCanvas.getScreenWidth() - Assets.resultImage.getWidth()) / 2);
                int y = GameCanvas.getCenterY() - Assets.resultImage.getHeight() / 2;
                GameCanvas.drawImage(g, Assets.resultImage, x, y, Graphics.LEFT | Graphics.TOP);

                int a = y + (Assets.resultImage.getHeight() + 2);
                for (int i = 0; i < textLines.length; i++) {
                    GameCanvas.setFont(g, FONT_BOLD);
                    GameCanvas.drawText(g, textLines[i], GameCanvas.getCenterX(), a, Graphics.HCENTER | Graphics.TOP);
                    a += FONT_BOLD_HEIGHT + 1;
                }

            } else {

                int x = ((GameCanvas.getScreenWidth() - Assets.resultImage.getWidth()) / 2);
                int y = GameCanvas.getCenterY() - Assets.resultImage.getHeight() / 2;
                GameCanvas.drawImage(g, Assets.resultImage, x, y, Graphics.LEFT | Graphics.TOP);

                int a = y + (Assets.resultImage.getHeight() + 2);

                for (int i = 0; i < textLines.length; i++) {
                    GameCanvas.setFont(g, FONT_BOLD);
                    GameCanvas.drawText(g, textLines[i], GameCanvas.getCenterX(), a, Graphics.HCENTER | Graphics.TOP);
                    a += FONT_BOLD_HEIGHT + 1;
                }

            }
        }

        /**
         * The dealer's pile is four backs stacked 2 pixels apart. While a deal slice flies, the
         * held face-up card flies first; when it lands the stack is released and drawn as
         * cardCount backs, minus one when a face-up card went ahead.
         */
        private void drawSeats(Graphics g) {
            for (int i = 0; i < 4; i++) {
                drawCardAt(g, null, false, PILE_ORIGIN[ownerSeat].getX(), PILE_ORIGIN[ownerSeat].getY() - i * 2, ownerSeat);
            }

            if (dealAnim != null) {
                if (flyAnim != null) {
                    drawCardAt(g, flyCard, true, flyAnim.getX(), flyAnim.getY(), targetSeat);
                    if (flyAnim.isFinished()) {
                        animations.removeElement(flyAnim);
                        flyAnim = null;
                        dealAnim.paused = false;
                    }
                } else {
                    int lastSeatIx = (flyCard == null ? cardCount : cardCount - 1);
                    for (int i = 0; i < lastSeatIx; i++) {
                        drawCardAt(g, null, false, dealAnim.getX() + i * STACK_STEP_X, dealAnim.getY()
                                + i * STACK_STEP_Y, targetSeat);
                    }

                    if (dealAnim.isFinished()) {
                        animations.removeElement(dealAnim);
                        dealAnim = null;
                    }
                }
            }

            // The dealer's top card shows only when currentCard() returns a card.
            if (dealAnim == null && GameEngine.currentCard() != null) {
                if (chooseTypeAnim != null) {
                    drawCardAt(g, GameEngine.currentCard(), true, PILE_ORIGIN[ownerSeat].getX() + STACK_STEP_X,
                            PILE_ORIGIN[ownerSeat].getY() - 8, ownerSeat);

                    if (chooseTypeAnim.isFinished()) {
                        animations.removeElement(chooseTypeAnim);
                        chooseTypeAnim = null;
                        return;
                    }
                } else {
                    drawCardAt(g, GameEngine.currentCard(), true, PILE_ORIGIN[ownerSeat].getX() + STACK_STEP_X,
                            PILE_ORIGIN[ownerSeat].getY() - 8, ownerSeat);
                }
            }
        }

        /**
         * Nothing is drawn while a trick sweep runs. cnt leaves out the card still flying.
         */
        private void drawPlayedCards(Graphics g) {

            if (cardAnims != null) {
                return;
            }

            int cnt = engine.pendingCards.size();
            if (showingCard) {
                cnt--;
            }
            // Mode 1: table cards are grouped by suit, sorted with this class's compare, and
            // placed in suit columns using the same position rule as onPlayCard. The card still
            // flying is skipped. A null entry stops drawing for this frame.
            if (instance.gameMode == 1) {
                seatCards = new Vector[4];

                for (int suit = 0; suit < seatCards.length; suit++) {
                    seatCards[suit] = Card.filter(engine.pendingCards, suit, -1);
                    TextUtil.sort(seatCards[suit], this);

                    for (int j = 0; j < seatCards[suit].size(); j++) {
                        Card card;
                        if ((card = (Card) seatCards[suit].elementAt(j)) == null) {
                            return;
                        }
                        int r = 13 - card.getRank();
                        int x = SUIT_POS[card.getSuit()].getX();
                        int y = SUIT_POS[card.getSuit()].getY() + CARD_STEP * r;
                        // The first card of each column is moved up one step.
                        if (j == 0) {
                            y -= CARD_STEP;
                        }
                        if (card != engine.pendingCards.lastElement() || !showingCard) {
                            switch (card.getSuit()) {
                                case 0:
                                    x -= r * 3 / 2;
                                    break;
                                case 1:
                                    x -= r * 1 / 2;
                                    break;
                                case 2:
                                    x += r * 1 / 2;
                                    break;
                                case 3:
                                    x += r * 3 / 2;
                                    break;
                                default:
                                    break;
                            }
                            drawCardAt(g, card, true, x, y, 2);
                        }
                    }
                    seatCards[suit] = null;
                }
            } else // for every card currently on table,
            {
                // Other modes draw each table card at the spot of the seat that played it, matched
                // by the same index in pendingPiles.
                for (int i = 0; i < cnt; i++) {
                    int seatIx = seatOf((Hand) engine.pendingPiles.elementAt(i));

                    drawCardAt(g, (Card) engine.pendingCards.elementAt(i), true, CARD_POS[seatIx].getX(),
                            CARD_POS[seatIx].getY(), seatIx);
                }
            }
        }

        /**
         * Vertically centres the lines with one extra row of height above them.
         */
        private static void drawTextBlock(Graphics g, String message, String keyName, String[] blockCardEntries) {
            if (blockCardEntries == null) {
                return;
            }

            int h = (FONT_NORMAL_HEIGHT + 1) * (blockCardEntries.length + 1);
            int y = (GameCanvas.getScreenHeight() - h) / 2;

            Panels.drawHeader(g, message, keyName);

            y += FONT_NORMAL_HEIGHT + 1;
            for (int i = 0; i < blockCardEntries.length; i++) {
                GameCanvas.setFont(g, FONT_NORMAL);
                GameCanvas.drawText(g, blockCardEntries[i], GameCanvas.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);
                y += FONT_NORMAL_HEIGHT;
            }
        }

        /**
         * Picks the panel drawer by the item's runtime type.
         */
        private static void drawMenuEntry(Graphics g, MenuItem item, int x, int y, boolean selected) {
            if (item instanceof SlotItem) {
                Panels.drawSlotItem(g, (SlotItem) item, x, y, selected);
            } else if (item instanceof TextMenuItem) {
                Panels.drawTextItem(g, (TextMenuItem) item, x, y);
            } else {
                Panels.drawMenuItem(g, item, x, y, selected);
            }
        }

        /**
         * Draws the pause menu frame with up and down arrows shown away from the ends. When the
         * root is progressMenu it shows either the last four cards of the round or the round
         * scores, depending on which main item opened it.
         */
        private void drawSubMenu(Graphics g) {
            Menu menu = null;
            int w,
                    h;

            if ((menu = this.mainMenu.root()) == null) {
                return;
            }

            w = MENU_WIDTH;
            int x = GameCanvas.getScreenWidth() - w >> 1;
            int y = 0;

            if (menu == this.mainMenu) {
                h = (ROW_H + 1) * this.mainMenu.items.size() + (ROW_H + 1);
                y = GameCanvas.getScreenHeight() - h >> 1;

                Panels.drawFrame(g, x, y - 1, w, h + 1, menu.selected != 0, menu.selected != menu.items.size() - 1);
                y += ROW_H + 1 >> 1;

                for (int i = 0; i < menu.items.size(); i++) {
                    MenuItem n = (MenuItem) menu.items.elementAt(i);
                    drawMenuEntry(g, n, x, y, i == menu.selected);
                    y += MenuLayout.itemHeight(n) + 1;
                }

            } else if (menu == this.progressMenu) {
                MenuItem n = (MenuItem) this.mainMenu.items.elementAt(this.mainMenu.selected);

                w = TEXT_WIDTH;
                x = GameCanvas.getScreenWidth() - w >> 1;

                switch (n.position) {
                    case 2:
                        h = Assets.ownerHeight + 4;

                        y = GameCanvas.getScreenHeight() - h >> 1;

                        Panels.drawFrame(g, x, y - 3, w, h + 1, false, false);

                        x = GameCanvas.getScreenWidth() / 2 - (Assets.cardSpacing + 1) * 2;

                        int count = engine.roundCards == null ? 0 : engine.roundCards.size();
                        if (engine.roundCards != null && count > 3) {
                            // Shows the last complete group of four. Example: count 10 gives
                            // remaining 2 and draws cards 4 to 7. With three or fewer cards, four
                            // backs are drawn.
                            int remaining = count % 4;

                            for (int i = count - remaining - 4; i < count - remaining; i++) {
                                drawCardAnim(g, (Card) engine.roundCards.elementAt(i), true, true, x, y);
                                x += Assets.cardSpacing + 1;
                            }
                            return;
                        }
                        for (int i = 0; i < 4; i++) {
                            drawCardAnim(g, null, false, false, x, y);
                            x += Assets.cardSpacing + 1;
                        }
                        return;

                    case 3:
                        h = 3 * GameCanvas.getFontHeight(FONT_SMALL) + 2;

                        w = GameCanvas.getScreenWidth();
                        y = GameCanvas.getScreenHeight() - h >> 1;
                        Panels.drawFrame(g, 0, y - 2, w, h + 1, false, false);
                        Team player = engine.humanTeam;
                        Team ai = engine.otherTeam(player);

                        drawRoundScores(g, null, SCORE_COL1_X, SCORE_COL1_W, y);
                        drawRoundScores(g, player, SCORE_COL2_X, SCORE_COL2_W, y);
                        drawRoundScores(g, ai, SCORE_COL3_X, SCORE_COL3_W, y);
                        break;

                    default:
                        break;
                }
            }
        }

        /**
         * Draws the portrait centred in its frame with the player's name under it; once ownerAnim
         * ends the image is dropped, so states 2 and 4 fall back to the table.
         */
        private void drawOwner(Graphics g) {
            if (Assets.ownerImage == null) {
                return;
            }

            Panels.drawHeader(g, Strings.get("ID_THEKINGDOMOWNER"), Strings.get("ID_PRESSFIRE"));

            int dx = (Assets.ownerFrame.getWidth() - Assets.ownerImage.getWidth()) / 2;
            int dy = (Assets.ownerFrame.getHeight() - Assets.ownerImage.getHeight()) / 2;

            int x = ((GameCanvas.getScreenWidth() - Assets.ownerFrame.getWidth()) / 2);
            int y = GameCanvas.getCenterY() - Assets.ownerFrame.getHeight() / 2;
            GameCanvas.drawImage(g, Assets.ownerFrame, x, y, Graphics.LEFT | Graphics.TOP);
            GameCanvas.drawImage(g, Assets.ownerImage, x + dx, y + dy, Graphics.LEFT | Graphics.TOP);

            y = y + (Assets.ownerFrame.getHeight() + 2);
            GameCanvas.setFont(g, FONT_BOLD);
            GameCanvas.drawText(g, hands[ownerSeat].player.name, GameCanvas.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);

            if (ownerAnim == null || ownerAnim.isFinished()) {
                Assets.ownerImage = null;
            }
        }

        /**
         * Shows the pile card with statusText under it. When ownerAnim ends it leaves the view and
         * releases the type-choice timer.
         */
        private void drawPile(Graphics g) {
            if (statusText == null) {
                return;
            }
            Panels.drawHeader(g, Strings.get("ID_THEPILE"), Strings.get("ID_PRESSFIRE"));

            int x = (GameCanvas.getScreenWidth() - GameCanvas.getImageWidth(Assets.pileFrame)) / 2;
            int y = GameCanvas.getCenterY() - Assets.pileFrame.getHeight() / 2;
            drawCardAnim(g, GameEngine.currentCard(), true, true, x, y);
            y = y + (Assets.pileFrame.getHeight() + 2);

            GameCanvas.setFont(g, FONT_BOLD);
            GameCanvas.drawText(g, statusText, GameCanvas.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);

            if (ownerAnim == null || ownerAnim.isFinished()) {
                showingPile = false;
                chooseTypeAnim.paused = false;
            }
        }

        /**
         * Intro screen: header from statusText, then the wrapped lines centred in bold.
         */
        private void drawTextLines(Graphics g) {
            if (textLines == null) {
                return;
            }

            int h = (FONT_BOLD_HEIGHT + 1) * (textLines.length + 1);
            int y = (GameCanvas.getScreenHeight() - h) / 2;

            Panels.drawHeader(g, statusText, Strings.get("ID_PRESSFIRE"));
            y += FONT_BOLD_HEIGHT + 1;
            for (int i = 0; i < textLines.length; i++) {
                GameCanvas.setFont(g, FONT_BOLD);
                GameCanvas.drawText(g, textLines[i], GameCanvas.getCenterX(), y, Graphics.HCENTER | Graphics.TOP);
                y += FONT_BOLD_HEIGHT + 1;
            }
        }

        /**
         * While the grow helpers exist only the growing frame is drawn; when either finishes both
         * are removed and the full menu appears on the next paint.
         */
        private void drawTypeMenu(Graphics g) {
            if (typeMenu == null) {
                return;
            }

            if (roundAnim != null && scoreAnim != null) {
                Panels.drawFrame(g, roundAnim.getX(), roundAnim.getY(), scoreAnim.getCurrentX(), scoreAnim.getCurrentY(), false, false);
                if (roundAnim.isFinished() || scoreAnim.isFinished()) {

                    animations.removeElement(roundAnim);
                    animations.removeElement(scoreAnim);
                    roundAnim = null;
                    scoreAnim = null;
                }
                return;
            }

            int w,
                    h;

            w = MENU_WIDTH;
            h = (FONT_NORMAL_HEIGHT + 1) * this.typeMenu.items.size() + (FONT_NORMAL_HEIGHT + 1);

            int x = GameCanvas.getScreenWidth() - w >> 1;
            int y = GameCanvas.getScreenHeight() - h >> 1;
            Panels.drawFrame(g, x, y - 1, w, h + 1, this.typeMenu.selected != 0, this.typeMenu.selected != this.typeMenu.items.size() - 1);
            y += FONT_NORMAL_HEIGHT + 1 >> 1;

            for (int i = 0; i < this.typeMenu.items.size(); i++) {
                MenuItem n = (MenuItem) typeMenu.items.elementAt(i);
                drawMenuEntry(g, n, x, y, i == this.typeMenu.selected);
                y += MenuLayout.itemHeight(n) + 1;
            }

        }

        /**
         * Draws each soft key label either on its sliding helper or at its resting place for the
         * layout. A finished helper is removed so the resting position is used afterwards.
         */
        private void drawSoftKeys(Graphics g) {
            Menu menu = null;

            if ((menu = mainMenu.root()) == null) {
                return;
            }

            ScreenManager.get();
            ScreenManager.drawBackground(g);
            GameCanvas.setFont(g, FONT_NORMAL);
            if (Menu.softKeys[Menu.SLOT_LEFT] != null) {
                if (leftAnim != null) {
                    if (GameCanvas.getScreenWidth() == 800 && GameCanvas.getScreenHeight() == 352) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), leftAnim.getX(),
                                leftAnim.getY(), Graphics.RIGHT | Graphics.TOP);
                    } else if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), leftAnim.getX(),
                                leftAnim.getY(), Graphics.RIGHT | Graphics.BOTTOM);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), leftAnim.getX(),
                                leftAnim.getY(), Graphics.LEFT | Graphics.BOTTOM);
                    }
                    if (leftAnim.isFinished()) {
                        animations.removeElement(leftAnim);
                        leftAnim = null;
                    }
                } else {
                    if (GameCanvas.getScreenWidth() == 800 && GameCanvas.getScreenHeight() == 352) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), GameCanvas.getScreenWidth() - 1, 1,
                                Graphics.RIGHT | Graphics.TOP);
                    } else if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), GameCanvas.getScreenWidth() - 1, GameCanvas.getScreenHeight() - 1,
                                Graphics.RIGHT | Graphics.BOTTOM);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_LEFT].labelKey), 1, GameCanvas.getScreenHeight() - 1,
                                Graphics.LEFT | Graphics.BOTTOM);
                    }
                }
            }

            if (Menu.softKeys[Menu.SLOT_SELECT] != null) {
                if (selectAnim != null) {
                    if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_SELECT].labelKey), selectAnim.getX(),
                                selectAnim.getY(), Graphics.RIGHT | Graphics.BASELINE);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_SELECT].labelKey), selectAnim.getX(),
                                selectAnim.getY(), Graphics.HCENTER | Graphics.BOTTOM);
                    }
                    if (selectAnim.isFinished()) {

                        animations.removeElement(selectAnim);
                        selectAnim = null;
                    }
                } else {
                    if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_SELECT].labelKey), GameCanvas.getScreenWidth() - 1,
                                GameCanvas.getCenterY(), Graphics.RIGHT | Graphics.BASELINE);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_SELECT].labelKey), GameCanvas.getCenterX(),
                                GameCanvas.getScreenHeight() - 1, Graphics.HCENTER | Graphics.BOTTOM);
                    }
                }
            }

            if (Menu.softKeys[Menu.SLOT_BACK] != null) {
                if (backAnim != null) {
                    if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_BACK].labelKey), backAnim.getX(),
                                backAnim.getY(), Graphics.RIGHT | Graphics.TOP);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_BACK].labelKey), backAnim.getX(),
                                backAnim.getY(), Graphics.RIGHT | Graphics.BOTTOM);
                    }
                    if (backAnim.isFinished()) {
                        animations.removeElement(backAnim);
                        backAnim = null;
                    }
                } else {
                    if (GameCanvas.getScreenWidth() == 320 && GameCanvas.getScreenHeight() == 240) {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_BACK].labelKey), GameCanvas.getScreenWidth() - 1, 1,
                                Graphics.RIGHT | Graphics.TOP);
                    } else {
                        GameCanvas.drawText(g, Strings.get(Menu.softKeys[Menu.SLOT_BACK].labelKey), GameCanvas.getScreenWidth() - 1,
                                GameCanvas.getScreenHeight() - 1, Graphics.RIGHT | Graphics.BOTTOM);
                    }
                }
            }
        }

        /**
         * Seat of a hand by identity, or -1 when the hand is not one of the four.
         */
        private int seatOf(Hand pile) {
            for (int i = 0; i < 4; i++) {
                if (hands[i] == pile) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Every state change clears the bubble text so it does not carry over.
         */
        private void setScreenState(int type) {
            messageText = null;
            screenState = type;
        }

        /**
         * Swaps the arguments, reversing Card.compare's order for the suit columns.
         */
        public final int compare(Object first, Object second) {
            return Card.compare((Card) second, (Card) first);
        }
    }
}
