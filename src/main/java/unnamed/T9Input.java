/*
 * Multi-tap keypad text entry that edits a T9Host's text. handleKey maps the digit keys and '#' to
 * rows of keyChars. In host mode 0, pressing the same key within 750 ms cycles the last character.
 * Otherwise, if there is room, the row's first character is appended. In modes 1 and 2 the row's
 * last character is appended, and at most one '.' is allowed. lastKey, tapIndex and lastKeyTime
 * carry the state between calls.
 */
package unnamed;

public final class T9Input {
    private T9Host host = null;
    /**
     * The row index is the key's digit, with 10 for '#'. The last character of each row is the one
     * used by modes 1 and 2.
     */
    public static String[] keyChars = {"0", ".-@1", "ABCabc2", "DEFdef3", "GHIghi4", "JKLjkl5", "MNOmno6", "PQRSpqrs7", "TUVtuv8", "WXYZwxyz9", " ."};
    private long lastKeyTime = 0;
    private int lastKey;
    private int tapIndex;
    private int pendingKey;
    private boolean ignoreNext;

    public T9Input(T9Host host) {
        this.host = host;
    }

    /**
     * Key codes are character codes: 48-57 are '0'-'9' and 35 is '#'. Any other code gives the
     * MIN_VALUE sentinel, meaning the key is not handled. '#' maps only while row 10 is non-empty.
     */
    private static int keyToIndex(int keyCode) {
        int index = Integer.MIN_VALUE;
        switch (keyCode) {
            case 35:
                if (keyChars[10] != null && keyChars[10].length() > 0) {
                    index = 10;
                    break;
                }
                break;
            case 48:
                index = 0;
                break;
            case 49:
                index = 1;
                break;
            case 50:
                index = 2;
                break;
            case 51:
                index = 3;
                break;
            case 52:
                index = 4;
                break;
            case 53:
                index = 5;
                break;
            case 54:
                index = 6;
                break;
            case 55:
                index = 7;
                break;
            case 56:
                index = 8;
                break;
            case 57:
                index = 9;
                break;
        }
        return index;
    }

    public final boolean handleKey(int keyCode) {
        // While set, the next key is consumed without effect and reported as handled.
        if (this.ignoreNext) {
            this.ignoreNext = false;
            return true;
        }
        this.pendingKey = keyToIndex(keyCode);
        if (this.pendingKey == Integer.MIN_VALUE) {
            return false;
        }
        if (this.pendingKey > -1) {
            String currentText = this.host.getText();
            if (this.host.getInputMode() == 0) {
                // Example: pressing 2 twice within 750 ms appends 'A' and then replaces it with
                // 'B'. In row "ABCabc2", tapIndex wraps from 6 back to 0. Cycling ignores the
                // maximum length because it replaces a character rather than adding one.
                if (this.lastKey == this.pendingKey && System.currentTimeMillis() - this.lastKeyTime <= 750) {
                    if (this.tapIndex < keyChars[this.pendingKey].length() - 1) {
                        this.tapIndex++;
                    } else {
                        this.tapIndex = 0;
                    }
                    this.lastKeyTime = System.currentTimeMillis();
                    this.host.replaceLastChar(keyChars[this.pendingKey].charAt(this.tapIndex));
                } else if (currentText.length() < this.host.getMaxLength()) {
                    this.lastKey = this.pendingKey;
                    this.tapIndex = 0;
                    this.lastKeyTime = System.currentTimeMillis();
                    this.host.appendChar(keyChars[this.pendingKey].charAt(this.tapIndex));
                }
            } else if ((this.host.getInputMode() == 1 || this.host.getInputMode() == 2) && currentText.length() < this.host.getMaxLength()) {
                this.lastKey = this.pendingKey;
                // The row's last character is used, such as '5', or '.' for '#'. A second '.' is
                // refused.
                char ch = keyChars[this.pendingKey].charAt(keyChars[this.pendingKey].length() - 1);
                if (ch != '.' || currentText.indexOf(".") == -1) {
                    this.host.appendChar(ch);
                }
            }
            // Any mapped key returns true, even when nothing was appended.
            this.pendingKey = -1;
        }
        return true;
    }

    public final String toString() {
        return new StringBuffer().append("com.wareous.util.EditHelper").append("()").toString();
    }
}
