package unnamed;

/**
 * Called by Hand.play. The choice must reach Hand.apply, or play keeps waiting.
 */
public abstract class Player {
    public Hand hand;
    public String name;

    public Player(String name, int index) {
        this.name = name;
    }

    public abstract void play(int mode);

    public String toString() {
        return "cardgames.models.trix.Player(" + name + ")";
    }
}
