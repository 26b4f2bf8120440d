/*
 * Holds one seat's state: held cards kept sorted, collected cards scored by CardRules, game types
 * still to choose, pass flags and the latest score breakdown. A turn runs as setMode, which
 * prepares options, then play, which asks the Player and blocks until apply records the choice,
 * sets ready and notifies. Mode 2 chooses a game type and mode 5 plays a card; optionValue
 * supplies an automatic choice for either.
 */
package unnamed;

import java.util.Vector;

public final class Hand implements CardComparator {
    public Team team;
    public Vector cards;
    public Vector handCards;
    public Player player;
    public int mode;
    public Vector options;
    /**
     * Game types not yet chosen, as Integer values; starts as 0 and 1 and becomes null once
     * removeType has taken both.
     */
    public Vector pending;
    /**
     * Null until reset allocates four entries, all true; isPassed and setPassed need that and an
     * index from 0 to 3.
     */
    public boolean[] passed;
    /**
     * These four breakdown fields are written by CardRules.computeScore and summed by Team.
     */
    public int kingBonus;
    public int queenBonus;
    public int denyPoints;
    public int sizePoints;
    /**
     * Returned as is by computeScore in mode 1; only cleared here.
     */
    public int storedScore;
    /**
     * Volatile because play tests it in the loop condition outside the monitor.
     */
    public volatile boolean ready;

    public Hand(int mode) {
        team = null;
        pending = null;
        kingBonus = 0;
        queenBonus = 0;
        denyPoints = 0;
        sizePoints = 0;
        storedScore = 0;

        handCards = new Vector(13);
        cards = new Vector(52);
        pending = new Vector(2);

        pending.addElement(new Integer(0));
        pending.addElement(new Integer(1));
    }

    /**
     * Lets the hand serve as the sort order for its own handCards.
     */
    public final int compare(Object o1, Object o2) {
        return Card.compare((Card) o1, (Card) o2);
    }

    public final void reset() {
        cards.removeAllElements();
        handCards.removeAllElements();
        passed = new boolean[4];

        for (int i = 0; i < passed.length; i++) {
            passed[i] = true;
        }

        kingBonus = 0;
        queenBonus = 0;
        denyPoints = 0;
        sizePoints = 0;
        storedScore = 0;
    }

    public final void addCards(Vector cards) {
        for (int i = 0; i < cards.size(); i++) {
            this.cards.addElement(cards.elementAt(i));
        }
    }

    public final void addToHand(Vector cards) {
        for (int i = 0; i < cards.size(); i++) {
            handCards.addElement(cards.elementAt(i));
        }

        // The whole hand is re-sorted after every append, so handCards stays ordered by
        // Card.compare.
        TextUtil.sort(handCards, this);
    }

    /**
     * Must precede play in mode 5, since optionCount and applyCard read the options built here;
     * mode 2 leaves earlier options in place.
     */
    public final void setMode(int mode) {
        this.mode = mode;
        prepareOptions(mode);
    }

    /**
     * Clears ready, lets the player choose, then waits on this hand until apply sets ready and
     * notifies. Every exception is dropped.
     */
    public final void play(int mode) {
        ready = false;

        try {
            if (player != null) {
                optionCount(mode);
                player.play(mode);
            }

            // Blocks until an option has been applied
            do {
                try {
                    // Testing ready under the lock skips the wait when apply already ran, for
                    // instance from inside player.play on this thread, so its notify is not
                    // missed.
                    synchronized (this) {
                        if (!ready) {
                            wait();
                        }
                    }
                } catch (Exception e) {
                }
            } while (!ready);
        } catch (Exception ex) {
        }
    }

    private void prepareOptions(int mode) {
        switch (mode) {
            case 2:
                break;

            case 5:
                this.options = CardRules.filterPlayable(GameEngine.instance.pendingCards,
                        this.handCards, GameEngine.instance.gameMode);

                break;

            default:
                this.options = null;

                break;
        }
    }

    /**
     * Needs pending non-null in mode 2 and options non-null in mode 5.
     */
    private int optionCount(int mode) {
        switch (mode) {
            case 2:
                return this.pending.size();

            case 5:
                return this.options.size();

            case 1:
                return 0;
        }

        return 0;
    }

    /**
     * In mode 2 the index is passed on as the game mode; in mode 5 it indexes options, with -1
     * playing no card. Any other mode sets no ready flag, so the notify only wakes play to wait
     * again.
     */
    public final void apply(int mode, int index) {
        switch (mode) {
            case 2:
                applyType(index);

                break;

            case 5:
                applyCard(index);

                break;
        }

        synchronized (this) {
            notifyAll();
        }
    }

    private void applyType(int index) {
        GameEngine.instance.setGameMode(index);
        ready = true;
    }

    private void applyCard(int index) {
        if (index == -1) {
            GameEngine.instance.playCard(null, this);
            ready = true;

            return;
        }

        Card card = (Card) this.options.elementAt(index);
        // The card leaves handCards before the engine sees it, while options keeps it until the
        // next setMode.
        this.handCards.removeElement(card);
        GameEngine.instance.playCard(card, this);
        ready = true;
    }

    public final int optionValue(int mode) {
        switch (mode) {
            case 2:
                return chooseType();

            case 5:
                return chooseCard();
        }

        return -1;
    }

    private int chooseType() {
        PlayAdvisor.getInstance();

        return PlayAdvisor.bestPlayIndex(this);
    }

    private int chooseCard() {
        return PlayAdvisor.getInstance().choosePlay(this);
    }

    /**
     * Matching uses Integer equality; returns false when the type is absent or every type is
     * already taken.
     */
    public final boolean removeType(int type) {
        if ((pending == null) || !pending.removeElement(new Integer(type))) {
            return false;
        }

        pending.trimToSize();

        if (pending.size() == 0) {
            pending = null;
        }

        System.err.println("Player choosed type" + type);

        return true;
    }

    public final boolean hasTypes() {
        if (pending != null) {
            return true;
        }

        return false;
    }

    public final boolean isPassed(int type) {
        return passed[type];
    }

    public final void setPassed(boolean value, int type) {
        passed[type] = value;
    }

    public final Vector getPlayable() {
        if (CardRules.enabled) {
            return Card.filter(handCards, -1, 2);
        }

        return null;
    }

    final public String toString() {
        return "cardgames.models.trix.Hand(" + player.name + ")";
    }
}
