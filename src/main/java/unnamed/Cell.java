package unnamed;

/**
 * One animation of a sprite view: frame indices, each shown for its duration in ticks.
 */
public final class Cell {
    public int[] frameIndices;
    public int[] durations;
}
