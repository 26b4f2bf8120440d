package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frames cut from one image. frames holds four unsigned bytes per frame: x, y, width and height
 * in the image. Variant v of a frame is the same rectangle v frame heights lower.
 */
public final class SpriteRenderer {
    public Image image;
    /**
     * The frame an animated strip shows now; nextFrame() steps it on.
     */
    public int currentFrame = 0;
    private byte[] frames;

    public SpriteRenderer(Image image, byte[] frames) {
        this.image = image;
        this.frames = frames;
    }

    public final void draw(Graphics g, int x, int y, int frame) {
        draw(g, x, y, frame, 0);
    }

    public final void draw(Graphics g, int x, int y, int frame, int variant) {
        GameCanvas.drawClippedImage(g, image, value(frame, 0), value(frame, 1) + variant * height(frame),
                width(frame), height(frame), x, y);
    }

    public final int width(int frame) {
        return value(frame, 2);
    }

    public final int height(int frame) {
        return value(frame, 3);
    }

    /**
     * Steps currentFrame to the next frame, back to 0 after the last.
     */
    public final void nextFrame() {
        currentFrame = (currentFrame + 1) % (frames.length / 4);
    }

    private int value(int frame, int field) {
        return frames[frame * 4 + field] & 0xFF;
    }
}
