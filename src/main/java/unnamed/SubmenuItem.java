package unnamed;

public final class SubmenuItem extends MenuItem {

    public Menu target;

    public SubmenuItem(MenuItemListener listener, int position, String label) {
        super(listener, position, label);
    }

    public final void onSelect() {

        super.onSelect();

        // Runs after the listener has been notified: the target goes back to this item's menu,
        // and that menu's parent points at the target.
        if (this.target != null) {
            this.target.subMenu = this.menu;
        }

        if (this.menu != null) {
            this.menu.setParent(this.target);
        }
    }

    public final String toString() {
        return (new StringBuffer()).append("com.wareous.menu.SubmenuItem(").append(this.getText()).append(")").toString();
    }
}
