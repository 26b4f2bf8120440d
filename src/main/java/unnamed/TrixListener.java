package unnamed;

/**
 * Callback for menu changes and presses of an indexed slot.
 */
public interface TrixListener {
    public abstract void menuChanged(Menu menu);

    public abstract void slotPressed(int index);
}
