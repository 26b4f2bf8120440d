/*
 * Serves as listener for every menu it builds and records each selection, activation and menu
 * change in events, so tests can check what key presses reported. Each menu test builds a Menu,
 * wraps it in a KeyHandler and feeds it raw key codes. The layout test calls KeyCodeMapper's
 * static mapping directly and leaves clearing its static flags to the After method.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.After;
import org.junit.Test;

/**
 * The key layouts and the menu library as KeyHandler drives them, with no screen of the game.
 */
public class MenuLibraryTest implements MenuItemListener, TrixListener {
    /**
     * Holds, in arrival order, strings for selected and activated items and the Menu objects
     * passed to onMenuChanged.
     */
    private Vector events = new Vector();

    public String getItemText(MenuItem item) {
        // A null label, which the text entry starts with, shows as empty text.
        return item.label == null ? "" : item.label;
    }

    public boolean isItemSelectable(MenuItem item) {
        return true;
    }

    public void onItemSelected(MenuItem item) {
        events.addElement("selected " + item.label);
    }

    public void onItemActivated(MenuItem item) {
        events.addElement("activated " + item.label);
    }

    public void onMenuChanged(Menu menu) {
        events.addElement(menu);
    }

    public void onSoftKeyChanged(int slot) {
    }

    @After
    public void plainLayout() {
        // The layout flags are static, so they are cleared after each test to start the next on
        // the plain layout.
        KeyCodeMapper.keyLayoutA = KeyCodeMapper.keyLayoutB = KeyCodeMapper.keyLayoutC = false;
    }

    @Test
    public void theThreeKeyLayoutsAndTheFoldedDigitKeys() {
        // With no layout flag set, soft-key, digit and star codes pass through unchanged; -11 is
        // rejected as Integer.MIN_VALUE.
        assertEquals(-7, KeyCodeMapper.normalizeKeyCode(-7));
        assertEquals(53, KeyCodeMapper.normalizeKeyCode(53));
        assertEquals(42, KeyCodeMapper.normalizeKeyCode(42));
        assertEquals(Integer.MIN_VALUE, KeyCodeMapper.normalizeKeyCode(-11));
        KeyCodeMapper.keyLayoutA = true;
        assertEquals(-8, KeyCodeMapper.normalizeKeyCode(-204));
        assertEquals(-6, KeyCodeMapper.normalizeKeyCode(-202));
        assertEquals(-3, KeyCodeMapper.normalizeKeyCode(-3));
        // Layout A stays on, so these checks run with both flags set; -3, which layout A kept, is
        // now rejected.
        KeyCodeMapper.keyLayoutB = true;
        assertEquals(-10, KeyCodeMapper.normalizeKeyCode(23));
        assertEquals(-4, KeyCodeMapper.normalizeKeyCode(-5));
        assertEquals(-3, KeyCodeMapper.normalizeKeyCode(2));
        assertEquals(Integer.MIN_VALUE, KeyCodeMapper.normalizeKeyCode(-3));
        // All three flags are on from here, and -2 is rejected.
        KeyCodeMapper.keyLayoutC = true;
        assertEquals(-4, KeyCodeMapper.normalizeKeyCode(-62));
        assertEquals(-1, KeyCodeMapper.normalizeKeyCode(-59));
        assertEquals(-5, KeyCodeMapper.normalizeKeyCode(-26));
        assertEquals(-7, KeyCodeMapper.normalizeKeyCode(-4));
        assertEquals(Integer.MIN_VALUE, KeyCodeMapper.normalizeKeyCode(-2));
        plainLayout();
        // canonicalKeyCode folds the digit keys onto navigation codes: '2' to up, '8' to down, '4'
        // to -3, '6' to right and '5' to fire. '1' keeps its own code.
        int[] digits = {50, 52, 53, 54, 56, 49};
        int[] folded = {-1, -3, -5, -4, -2, 49};
        for (int i = 0; i < digits.length; i++) {
            assertEquals(folded[i], KeyCodeMapper.canonicalKeyCode(digits[i]));
        }
    }

    @Test
    public void upAndDownMoveTheSelectionAndWrapOnlyWhenAsked() {
        Menu menu = new Menu(this);
        for (int i = 0; i < 3; i++) {
            menu.addItem(new MenuItem(this, i, "ITEM" + i));
        }
        menu.setSelected(0);
        KeyHandler keys = new KeyHandler(menu);
        // -2 is down and -1 is up. The second up at index 0 leaves the selection at 0, because the
        // menu does not wrap.
        keys.handleKey(-2);
        assertEquals(1, menu.selected);
        keys.handleKey(-1);
        keys.handleKey(-1);
        assertEquals(0, menu.selected);
        menu.wrap = true;
        // With wrap on, up from the first of three items lands on the last.
        keys.handleKey(-1);
        assertEquals(2, menu.selected);
        assertEquals("CMD_SELECT", Menu.softKeys[Menu.SLOT_LEFT].labelKey);
        // Fire on a plain item reports it through onItemSelected.
        keys.handleKey(-5);
        assertEquals("selected ITEM2", events.lastElement());
    }

    @Test
    public void aSwitchItemStepsWithLeftAndRight() {
        Menu menu = new Menu(this);
        SwitchMenuItem item = new SwitchMenuItem(this, 0, "LEVEL");
        // Three values starting at index 0, labelled by the array below.
        item.setSize(3, 0);
        item.setLabels(new String[]{"EASY", "FAIR", "HARD"});
        menu.addItem(item);
        menu.setSelected(0);
        KeyHandler keys = new KeyHandler(menu);
        keys.handleKey(-4);
        keys.handleKey(-4);
        keys.handleKey(-4);
        // Three presses of right from EASY end on HARD, so the last press does not wrap round.
        assertEquals("HARD", item.getLabel());
        // -3 steps back one value.
        keys.handleKey(-3);
        assertEquals("FAIR", item.getLabel());
        // Four presses but three activations, as many as the value changes.
        assertEquals(3, count("activated LEVEL"));
    }

    @Test
    public void aSubmenuOpensAndBackReturns() {
        Menu menu = new Menu(this);
        Menu submenu = new Menu(this);
        submenu.addItem(new MenuItem(this, 0, "INNER"));
        menu.addItem(new MenuItem(this, 0, "OUTER"));
        menu.addSubMenu(this, 1, "MORE", submenu);
        menu.setSelected(1);
        KeyHandler keys = new KeyHandler(menu);
        // Fire on the submenu entry opens it, and onMenuChanged receives the submenu.
        keys.handleKey(-5);
        assertSame(submenu, menu.root());
        assertSame(submenu, events.lastElement());
        assertEquals("INNER", menu.currentItem().label);
        assertEquals("CMD_BACK", Menu.softKeys[Menu.SLOT_BACK].labelKey);
        // The right soft key returns to the outer menu and reports it.
        keys.handleKey(-7);
        assertSame(menu, menu.root());
        assertSame(menu, events.lastElement());
    }

    @Test
    public void aTextEntryIsTypedWithMultiTapClearedSavedAndCancelled() {
        Menu menu = new Menu(this);
        TextEntryItem name = new TextEntryItem(this, 0, null);
        menu.addItem(name);
        menu.setSelected(0);
        KeyHandler keys = new KeyHandler(menu);
        assertEquals("CMD_EDIT_START", Menu.softKeys[Menu.SLOT_LEFT].labelKey);
        keys.handleKey(-5);
        assertTrue(name.active);
        assertEquals("CMD_EDIT_SAVE", Menu.softKeys[Menu.SLOT_LEFT].labelKey);
        assertEquals("CMD_EDIT_CANCEL", Menu.softKeys[Menu.SLOT_BACK].labelKey);
        // Multi-tap: '2' pressed twice gives B, then '3' once gives D and '4' once gives G.
        keys.handleKey(50);
        keys.handleKey(50);
        keys.handleKey(51);
        keys.handleKey(52);
        assertEquals("BDG", name.getText());
        // -8 deletes the last character.
        keys.handleKey(-8);
        assertEquals("BD", name.getText());
        // -6 saves. The event shows that the label now holds the typed text and that editing has
        // ended.
        keys.handleKey(-6);
        assertEquals("selected BD", events.lastElement());
        assertEquals("CMD_EDIT_START", Menu.softKeys[Menu.SLOT_LEFT].labelKey);
        keys.handleKey(-5);
        // A second edit starts from the saved text, and '9' adds W.
        keys.handleKey(57);
        assertEquals("BDW", name.getText());
        // The right soft key cancels, drops the W and restores the saved text.
        keys.handleKey(-7);
        assertEquals("BD", name.getText());
        assertTrue(!name.active);
    }

    private int count(String event) {
        // Menu objects in events never equal a string, so only item events are counted.
        int n = 0;
        for (int i = 0; i < events.size(); i++) {
            n += event.equals(events.elementAt(i)) ? 1 : 0;
        }
        return n;
    }
}
