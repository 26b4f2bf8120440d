/*
 * Callbacks a menu item uses for its text, selectability, selection and activation.
 */
package unnamed;

public interface MenuItemListener {
    public abstract String getItemText(MenuItem item);

    public abstract boolean isItemSelectable(MenuItem item);

    public abstract void onItemSelected(MenuItem item);

    public abstract void onItemActivated(MenuItem item);
}
