package unnamed;

/**
 * A menu entry whose text is typed with T9Input's multi-tap. The text is the item's label, and
 * its listener shows it. Edit start (3) begins typing, save (4) keeps the text and selects the
 * item, cancel (5) puts the text back as it was, and clear (8) deletes the last character.
 */
public final class TextEntryItem extends MenuItem implements T9Host {
    public boolean active = false;
    public T9Input input;
    public int maxLength = 16;
    public int inputMode = 0;
    private String savedLabel;

    public TextEntryItem(MenuItemListener listener, int position, String label) {
        super(listener, position, label);
        input = new T9Input(this);
    }

    public final MenuCommand[] createCommands(int count) {
        MenuCommand[] keys = new MenuCommand[count];
        if (active) {
            keys[Menu.SLOT_LEFT] = new MenuCommand(4);
            keys[Menu.SLOT_BACK] = new MenuCommand(5);
        } else {
            keys[Menu.SLOT_LEFT] = new MenuCommand(3);
        }
        return keys;
    }

    public final void handleEvent(MenuCommand command) {
        switch (command.code) {
            case 3:
                savedLabel = label;
                active = true;
                break;

            case 4:
                active = false;
                super.handleEvent(command);
                break;

            case 5:
                label = savedLabel;
                active = false;
                break;

            case 8:
                if (active && label != null && label.length() > 0) {
                    label = label.substring(0, label.length() - 1);
                }
                break;

            default:
                super.handleEvent(command);
        }
    }

    public final int getInputMode() {
        return inputMode;
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final void appendChar(char ch) {
        label = (label == null ? "" : label) + ch;
    }

    public final void replaceLastChar(char ch) {
        label = label.substring(0, label.length() - 1) + ch;
    }
}
