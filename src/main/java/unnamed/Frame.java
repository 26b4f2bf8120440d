package unnamed;

/**
 * One frame of a sprite view: the renderer images drawn on top of each other.
 */
public final class Frame {
    public int[] imageIndices;
}
