package unnamed;

/**
 * Callbacks a MenuItem uses for its text, selectability, selection and activation.
 */
public interface MenuItemListener {
    public abstract String getText(MenuItem item);

    public abstract boolean isSelectable(MenuItem item);

    public abstract void onSelect(MenuItem item);

    public abstract void activate(MenuItem item);
}
