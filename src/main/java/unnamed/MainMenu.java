/*
 * The opening menu scene. load() builds a two-item Menu with this class as its listener, plus a
 * KeyHandler that feeds keys to that menu. unload() drops both, so keyPressed() and paint() may
 * only run between the two calls. paint() centres a framed box sized to the items and draws each
 * row through Panels. Choosing item 0 calls Main.startGame(). Item 1 carries command code 2, which
 * is CMD_EXIT in MenuCommand.NAMES.
 */
package unnamed;

import cardgames.Main;

import javax.microedition.lcdui.Graphics;

/**
 * The first screen: a new game, or exit. Exit's command is CMD_EXIT, which the menu hands to
 * ScreenManager.popScreen().
 */
public final class MainMenu extends Scene implements MenuItemListener, Markers {
    private Menu menu;
    private KeyHandler keyHandler;

    public final void load() {
        menu = new Menu(null);
        menu.addItem(new MenuItem(this, 0, "ID_NEWGAME"));
        MenuItem exit = new MenuItem(this, 1, "ID_EXIT");
        exit.command = new MenuCommand(2);
        menu.addItem(exit);
        menu.setSelected(0);
        keyHandler = new KeyHandler(menu);
    }

    public final void unload() {
        menu = null;
        keyHandler = null;
    }

    public final void keyPressed(int keyCode) {
        keyHandler.handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
    }

    public final void animate() {
    }

    public final long getFrameInterval() {
        return 100L;
    }

    public final void paint(Graphics g) {
        Panels.drawHeader(g, Strings.get("ID_MAINMENU"), Strings.get("ID_PRESSFIRE"));
        // One row plus a one-pixel gap per item, plus one more as margin. If ROW_H were 20, two
        // items give 21 * 2 + 21 = 63.
        int h = (ROW_H + 1) * menu.items.size() + (ROW_H + 1);
        // Shift binds looser than minus, so this halves the spare width.
        int x = GameCanvas.getScreenWidth() - MENU_WIDTH >> 1;
        int y = GameCanvas.getScreenHeight() - h >> 1;
        Panels.drawFrame(g, x, y - 1, MENU_WIDTH, h + 1, false, false);
        // Moves down (ROW_H + 1) / 2, half the margin, so the rows sit centred in the box.
        y += ROW_H + 1 >> 1;
        for (int i = 0; i < menu.items.size(); i++) {
            MenuItem item = (MenuItem) menu.items.elementAt(i);
            Panels.drawMenuItem(g, item, x, y, i == menu.selected);
            y += MenuLayout.itemHeight(item) + 1;
        }
    }

    public final String getItemText(MenuItem item) {
        return Strings.get(item.label);
    }

    public final boolean isItemSelectable(MenuItem item) {
        return true;
    }

    public final void onItemSelected(MenuItem item) {
        if (item.position == 0) {
            Main.instance().startGame();
        }
    }

    public final void onItemActivated(MenuItem item) {
    }
}
