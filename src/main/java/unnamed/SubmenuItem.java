package unnamed;

public final class SubmenuItem extends MenuItem {

    public Menu target;

    public SubmenuItem(MenuItemListener lighter, int description, String messageKey) {
        super(lighter, description, messageKey);
    }

    public final void onSelect() {

        super.onSelect();

        // Runs after the listener has been notified: the target shows this submenu, and the
        // submenu's parent points back at the target.
        if (this.target != null) {
            this.target.subMenu = this.submenu;
        }

        if (this.submenu != null) {
            this.submenu.setParent(this.target);
        }
    }

    public final String toString() {
        return (new StringBuffer()).append("com.wareous.menu.SubmenuItem(").append(this.getText()).append(")").toString();
    }
}
