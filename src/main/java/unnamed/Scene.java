package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Scene implements Renderable, Fonts {
    public ScreenManager screen = null;

    public abstract void start();

    public void setPosition(int x, int y) {
    }

    public abstract void setSpeed(int i);

    public abstract void setFrame(int i);

    public abstract void onExit();

    public abstract void paint(Graphics graphics);

    public abstract long getTimestamp();

    public abstract void release();

    /**
     * Final and empty, so subclasses cannot override it.
     */
    public final void update() {
    }
}
