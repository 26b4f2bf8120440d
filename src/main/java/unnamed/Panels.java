package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Drawing of whole-screen headers, menu frames and menu entries.
 */
public final class Panels implements Markers {
    /**
     * Colour bands of the header background, top to bottom.
     */
    public static int[] gradient = {0x284466};

    /**
     * Paints the whole screen: the gradient, the title at the top and the hint at the bottom.
     */
    public static void drawHeader(Graphics g, String title, String hint) {
        int band = GameCanvas.getScreenHeight() / gradient.length + 1;
        for (int i = 0; i < gradient.length; i++) {
            GameCanvas.setColor(g, gradient[i]);
            g.fillRect(0, i * band, GameCanvas.getScreenWidth(), band);
        }
        GameCanvas.setFont(g, FONT_BOLD);
        GameCanvas.drawText(g, title, GameCanvas.getCenterX(), 2, Graphics.HCENTER | Graphics.TOP);
        GameCanvas.setFont(g, FONT_SMALL);
        GameCanvas.drawText(g, hint, GameCanvas.getCenterX(), GameCanvas.getScreenHeight() - 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * A filled box with a border; a small triangle at its top or bottom edge tells that there are
     * more entries that way.
     */
    public static void drawFrame(Graphics g, int x, int y, int w, int h, boolean moreAbove, boolean moreBelow) {
        GameCanvas.setColor(g, FILL_COLORS[0]);
        g.fillRect(x, y, w, h);
        GameCanvas.setColor(g, SEL_COLORS[0]);
        g.drawRect(x, y, w - 1, h - 1);
        int cx = x + w / 2;
        if (moreAbove) {
            g.fillTriangle(cx - 3, y + 4, cx + 3, y + 4, cx, y + 1);
        }
        if (moreBelow) {
            g.fillTriangle(cx - 3, y + h - 5, cx + 3, y + h - 5, cx, y + h - 2);
        }
    }

    public static void drawMenuItem(Graphics g, MenuItem item, int x, int y, boolean selected) {
        if (selected) {
            GameCanvas.setColor(g, FILL_COLORS[3]);
            g.fillRect(x + 2, y, MENU_WIDTH - 4, ROW_H);
        }
        GameCanvas.setFont(g, FONT_NORMAL);
        GameCanvas.drawText(g, item.getText(), x + MENU_WIDTH / 2, y + ROW_H / 2, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * A menu entry with its slot label at the right.
     */
    public static void drawSlotItem(Graphics g, SlotItem item, int x, int y, boolean selected) {
        drawMenuItem(g, item, x, y, selected);
        GameCanvas.setFont(g, FONT_SMALL);
        GameCanvas.drawText(g, item.slotLabel, x + MENU_WIDTH - 4, y + ROW_H / 2, Graphics.RIGHT | Graphics.VCENTER);
    }

    public static void drawTextItem(Graphics g, TextMenuItem item, int x, int y) {
        GameCanvas.setFont(g, FONT_SMALL);
        for (int i = 0; i < item.lineCount(); i++) {
            GameCanvas.drawText(g, item.getLine(i).toString(), x + MENU_WIDTH / 2, y + i * fontHeight, Graphics.HCENTER | Graphics.TOP);
        }
    }
}
