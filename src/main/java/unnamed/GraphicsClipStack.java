/*
 * Keeps a stack of snapshots of a Graphics object's clip rectangle, color and font, shared by
 * every caller through one static Vector. save pushes a snapshot, and restore reapplies the newest
 * one and pops it, so calls must pair up in nesting order. current exposes the newest snapshot so
 * that clipRect can narrow the live clip against it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GraphicsClipStack {

    private static Vector stack = new Vector(8);

    private int clipX;

    private int clipY;

    private int clipWidth;

    private int clipHeight;

    private Font font;

    private int color;

    private static GraphicsClipStack capture(Graphics graphics) {
        GraphicsClipStack info = new GraphicsClipStack();
        info.clipX = graphics.getClipX();
        info.clipY = graphics.getClipY();
        info.clipWidth = graphics.getClipWidth();
        info.clipHeight = graphics.getClipHeight();
        info.color = graphics.getColor();
        info.font = graphics.getFont();
        return info;
    }

    private GraphicsClipStack() {
        super();
    }

    public static void save(Graphics graphics) {
        stack.addElement(capture(graphics));
    }

    /**
     * Needs a matching earlier save, since Vector.lastElement throws NoSuchElementException on an
     * empty stack; current has the same need.
     */
    public static void restore(Graphics graphics) {
        GraphicsClipStack info = (GraphicsClipStack) stack.lastElement();
        info.apply(graphics);
        stack.removeElementAt(stack.size() - 1);
    }

    public static GraphicsClipStack current() {
        return (GraphicsClipStack) stack.lastElement();
    }

    private void apply(Graphics graphics) {
        graphics.setClip(this.clipX, this.clipY, this.clipWidth, this.clipHeight);
        graphics.setColor(this.color);
        graphics.setFont(this.font);
    }

    /**
     * Intersects the given rectangle with this snapshot's clip, not with the Graphics object's
     * present clip, and sets the result. For example, a clip of (0,0,100,100) and a rectangle of
     * (-10,20,50,100) give (0,20,40,80). When the intersection is empty, it returns false and
     * leaves the clip unchanged.
     */
    public final boolean clipRect(Graphics graphics, int x, int y, int width, int height) {

        int clippedX = (x > clipX ? x : this.clipX);
        int clippedY = (y > clipY ? y : this.clipY);
        int clippedWidth = (x + width > clipX + clipWidth ?
                clipX + clipWidth - x : width);
        int clippedHeight = (y + height > clipY + clipHeight ?
                clipY + clipHeight - y : height);
        if (x < clipX)
            clippedWidth -= (clipX - x);
        if (y < clipY)
            clippedHeight -= (clipY - y);

        if (clippedWidth <= 0 || clippedHeight <= 0) {
            return false;
        }

        graphics.setClip(clippedX, clippedY, clippedWidth, clippedHeight);

        return true;
    }
}
