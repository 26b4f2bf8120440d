/*
 * Menu item holding a list of text lines; it creates no commands and ignores every command sent to
 * it.
 */
package unnamed;

import java.util.Vector;

public final class TextMenuItem extends MenuItem {
    public String[] texts;
    private Vector lines;

    public TextMenuItem(MenuItemListener listener, int position, String text) {
        super(listener, position, text);
        lines = new Vector();
    }

    public final MenuCommand[] createCommands(int count) {
        return null;
    }

    public final void handleEvent(MenuCommand command) {
    }

    final public String toString() {
        return "com.wareous.menu.TextItem(" + getText() + ")";
    }

    public final void addLine(Object line) {
        lines.addElement(line);
    }

    /**
     * Throws ArrayIndexOutOfBoundsException for an index outside 0 to lineCount() - 1.
     */
    public final Object getLine(int index) {
        return lines.elementAt(index);
    }

    public final int lineCount() {
        return lines.size();
    }
}
