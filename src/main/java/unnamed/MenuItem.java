/*
 * A menu entry holding a position, an optional label and one command, which hands its text,
 * selectability and selection events to a MenuItemListener; subclasses such as SubmenuItem
 * override onSelect to add behavior.
 */
package unnamed;

public class MenuItem {

    public MenuItemListener listener;

    public int position;

    public String label;

    public MenuCommand command;

    public Menu menu;

    public MenuItem(MenuItemListener listener, int position, String label) {
        super();
        this.listener = listener;
        this.command = new MenuCommand(0);

        // An empty label is stored as null, so later code sees a single "no label" value.
        if (label != null && !label.equals("")) {
            this.label = label;
        } else {
            this.label = null;
        }
        this.position = position;
    }

    public final void setCommandLabel(String label) {
        this.command.labelKey = label;
    }

    public final String getText() {
        return this.listener.getItemText(this);
    }

    public final boolean isSelectable() {
        return this.listener.isItemSelectable(this);
    }

    public void onSelect() {
        if (this.listener != null) {
            this.listener.onItemSelected(this);
        }
    }

    public final void activate() {
        if (this.listener != null) {
            this.listener.onItemActivated(this);
        }
    }

    /**
     * Slot 0 holds this item's command; the remaining count - 1 slots stay null.
     */
    public MenuCommand[] createCommands(int count) {
        MenuCommand[] commands = new MenuCommand[count];
        commands[0] = this.command;
        return commands;
    }

    public void handleEvent(MenuCommand cmd) {

        // Codes 0 and 4 go through onSelect, so a subclass override such as SubmenuItem's runs
        // too.
        if (cmd.code == 0 || cmd.code == 4) {
            this.onSelect();
        }
    }

    public String toString() {
        return (new StringBuffer()).append("com.wareous.menu.Item(").append(this.getText()).append(")").toString();
    }
}
