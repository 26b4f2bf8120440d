package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Only the method signatures are fixed here; the behaviour belongs to implementations.
 */
public interface Renderable {

    public void update();

    public long getTimestamp();

    public void release();

    public void onExit();

    public void paint(Graphics graphics);

    public void setPosition(int x, int y);

    public void setFrame(int seq);

    public void setSpeed(int speed);

    public void start();
}
