package unnamed;

import cardgames.Main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The one canvas. It keeps the screens it shows, the top one current, and runs the frame loop:
 * the current screen's animate(), then a repaint, every getFrameInterval() ms. Keys, visibility
 * and size changes go to the current screen. A screen gets load() when it is shown and unload()
 * when it is removed; while load() runs, the loading bar is drawn instead.
 */
public final class ScreenManager extends GameCanvas implements Runnable, Markers {
    private static ScreenManager instance = null;

    private Vector screens = new Vector();
    private volatile boolean loading = false;
    private volatile boolean running = true;
    private int progress = 0;

    public ScreenManager() {
        instance = this;
        new Thread(this).start();
    }

    public static ScreenManager get() {
        return instance;
    }

    /**
     * Shows the screen: a new one goes on top; one already kept comes back to the top, and the
     * screens above it are removed.
     */
    public final void showScreen(Renderable screen) {
        while (screens.contains(screen) && current() != screen) {
            remove();
        }
        if (!screens.contains(screen)) {
            screens.addElement(screen);
        }
        show(screen);
    }

    /**
     * Removes the current screen and shows the one below; removing the last ends the MIDlet.
     */
    public final void popScreen() {
        remove();
        if (current() != null) {
            show(current());
        } else {
            running = false;
            Main.instance().notifyDestroyed();
        }
    }

    public final void setProgress(int percent) {
        progress = percent;
        repaint();
        serviceRepaints();
    }

    /**
     * The bar behind the soft keys; what is drawn above it stays.
     */
    public static void drawBackground(Graphics g) {
        int h = GameCanvas.getFontHeight(FONT_NORMAL) + 2;
        GameCanvas.setColor(g, FILL_COLORS[3]);
        g.fillRect(0, GameCanvas.getScreenHeight() - h, GameCanvas.getScreenWidth(), h);
    }

    private synchronized Renderable current() {
        return screens.isEmpty() ? null : (Renderable) screens.lastElement();
    }

    private void remove() {
        Renderable top = current();
        screens.removeElement(top);
        top.unload();
    }

    private void show(Renderable screen) {
        loading = true;
        progress = 0;
        screen.load();
        loading = false;
    }

    public final void run() {
        while (running) {
            Renderable screen = current();
            long wait = 50;
            if (screen != null && !loading) {
                screen.animate();
                repaint();
                serviceRepaints();
                wait = screen.getFrameInterval();
            }
            Backdrop.sleep(wait);
        }
    }

    protected final void paint(Graphics g) {
        if (loading) {
            GameCanvas.setColor(g, 0x000000);
            g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            int y = (GameCanvas.getScreenHeight() - loadingBarHeight) / 2;
            GameCanvas.setColor(g, FILL_COLORS[0]);
            g.fillRect(0, y, GameCanvas.getScreenWidth() * progress / 100, loadingBarHeight);
            return;
        }
        Renderable screen = current();
        if (screen != null) {
            screen.paint(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        Renderable screen = current();
        if (screen != null && !loading) {
            screen.keyPressed(keyCode);
        }
    }

    protected final void keyReleased(int keyCode) {
        Renderable screen = current();
        if (screen != null && !loading) {
            screen.keyReleased(keyCode);
        }
    }

    protected final void hideNotify() {
        Renderable screen = current();
        if (screen != null) {
            screen.hideNotify();
        }
    }

    protected final void sizeChanged(int w, int h) {
        GameCanvas.setSize(w, h);
        Renderable screen = current();
        if (screen != null) {
            screen.sizeChanged(w, h);
        }
    }
}
