/*
 * Contract for a screen driven by a host: load and unload, per-frame animate and paint at an
 * interval, resize, keys, hiding.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public interface Renderable {

    public void hideNotify();

    public long getFrameInterval();

    public void load();

    public void animate();

    public void paint(Graphics graphics);

    public void sizeChanged(int width, int height);

    public void keyPressed(int keyCode);

    public void keyReleased(int keyCode);

    public void unload();
}
