package unnamed;

public class MenuItem {

    public MenuItemListener menu;

    public int position;

    public String label;

    public MenuCommand style;

    public Menu submenu;

    public MenuItem(MenuItemListener item, int position, String label) {
        super();
        this.menu = item;
        this.style = new MenuCommand(0);

        // An empty label is stored as null.
        if (label != null && !label.equals("")) {
            this.label = label;
        } else {
            this.label = null;
        }
        this.position = position;
    }

    public final void setDescription(String label) {
        this.style.labelKey = label;
    }

    public final String getText() {
        // getText and isSelectable use the listener without a null check, unlike onSelect and
        // activate.
        return this.menu.getItemText(this);
    }

    public final boolean isSelectable() {
        return this.menu.isItemSelectable(this);
    }

    public void onSelect() {
        if (this.menu != null) {
            this.menu.onItemSelected(this);
        }
    }

    public final void activate() {
        if (this.menu != null) {
            this.menu.onItemActivated(this);
        }
    }

    public MenuCommand[] createStyles(int count) {
        MenuCommand[] mnustyles = new MenuCommand[count];
        // Only the first slot is filled; count must be at least 1, and the other slots stay null.
        mnustyles[0] = this.style;
        return mnustyles;
    }

    public void handleEvent(MenuCommand cmd) {

        // Codes 0 and 4 both select the item.
        if (cmd.code == 0 || cmd.code == 4) {
            this.onSelect();
        }
    }

    public String toString() {
        return (new StringBuffer()).append("com.wareous.menu.Item(").append(this.getText()).append(")").toString();
    }
}
