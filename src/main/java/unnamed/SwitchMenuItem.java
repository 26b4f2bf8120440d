/*
 * Menu item stepping through a fixed list of labels, moving index with commands 6 and 7 and
 * passing other commands to MenuItem.
 */
package unnamed;

public final class SwitchMenuItem extends MenuItem {
    public int index;
    public int count;
    private String[] labels;

    public SwitchMenuItem(MenuItemListener listener, int position, String text) {
        super(listener, position, text);
        index = 0;
        count = 0;
        labels = null;
    }

    /**
     * Allocates a fresh array of size empty labels and sets index without checking its range; call
     * it before setLabels or setLabel.
     */
    public final void setSize(int size, int index) {
        count = size;
        this.index = index;
        labels = new String[count];
    }

    public final void setLabels(String[] labels) {
        for (int i = 0; i < count; i++) {
            this.labels[i] = labels[i];
        }
    }

    public final void setLabel(String text, int index) {
        labels[index] = text;
    }

    /**
     * next and previous stop at the ends without wrapping and call activate only when index
     * changes: with count 3 and index 2, command 6 does nothing.
     */
    private boolean next() {
        if (index < (count - 1)) {
            index++;
            activate();

            return true;
        }

        return false;
    }

    private boolean previous() {
        if (index > 0) {
            index--;
            activate();

            return true;
        }

        return false;
    }

    /**
     * Null until the entry at index has been set.
     */
    public final String getLabel() {
        return labels[index];
    }

    public final void handleEvent(MenuCommand command) {
        switch (command.code) {
            case 6:
                next();
                break;

            case 7:
                previous();
                break;

            default:
                super.handleEvent(command);
        }
    }

    final public String toString() {
        return "com.wareous.menu.SwitchItem(" + getText() + ")";
    }
}
