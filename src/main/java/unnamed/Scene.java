/*
 * Abstract base for one screen of the program. Subclasses supply load, unload, key handling,
 * per-frame animate and paint, and the frame interval.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene implements Renderable, Fonts {
    public ScreenManager screen = null;

    public abstract void unload();

    public void sizeChanged(int width, int height) {
    }

    public abstract void keyReleased(int keyCode);

    public abstract void keyPressed(int keyCode);

    public abstract void animate();

    public abstract void paint(Graphics graphics);

    public abstract long getFrameInterval();

    public abstract void load();

    public final void hideNotify() {
    }
}
