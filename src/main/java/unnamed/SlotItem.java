/*
 * A MenuItem with extra public slot index and slot label fields; apart from these, only its
 * toString prefix differs.
 */
package unnamed;

public final class SlotItem extends MenuItem {

    public int slotIndex;
    public String slotLabel;

    public SlotItem(MenuItemListener listener, int position, String label) {
        super(listener, position, label);
    }

    public final String toString() {
        return (new StringBuffer()).append("com.wareous.menu.SlotItem(").append(this.getText()).append(")").toString();
    }
}
