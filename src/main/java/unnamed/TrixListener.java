/*
 * Callbacks for a menu change and a soft-key index change.
 */
package unnamed;

public interface TrixListener {
    public abstract void onMenuChanged(Menu menu);

    public abstract void onSoftKeyChanged(int index);
}
