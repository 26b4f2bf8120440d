/*
 * A full-screen canvas base that keeps the screen size in static fields and offers static drawing
 * helpers usable without an instance. The constructors or setSize set the size, and the center
 * getters derive from it for ScreenPoint and Backdrop. Text helpers take the font as an Object.
 * They use the BitmapFont chosen by setFont if there is one, and the platform Font otherwise.
 * wrapText breaks text into lines using the same width measurement. Translucent fills and the
 * lights use the Nokia UI API.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class GameCanvas extends FullCanvas {
    /**
     * The size is static, so constructing any canvas overwrites the size every helper sees.
     */
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Set by setFont. While it is non-null, drawText ignores the font set on g.
     */
    private static BitmapFont bitmapFont = null;

    public GameCanvas(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public GameCanvas() {
        screenWidth = getWidth();
        screenHeight = getHeight();
    }

    public static void setSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getCenterX() {
        // Halves by shifting, so odd sizes round down: a width of 241 gives 120.
        return screenWidth >> 1;
    }

    public static int getCenterY() {
        return screenHeight >> 1;
    }

    public static void drawImage(Graphics g, Image img, int x, int y, int anchor) {
        g.drawImage(img, x, y, anchor);
    }

    public static void drawClippedImage(Graphics g, Image img, int sx, int sy, int w, int h, int dx, int dy) {
        // Regions lying wholly off the screen are skipped. The test uses the stored screen size,
        // not g's clip.
        if (dx + w < 0 || dx > screenWidth || dy + h < 0 || dy > screenHeight) {
            return;
        }
        // The clip is saved so that narrowing it to the destination rectangle is undone
        // afterwards. The image is drawn only when clipRect returns true.
        GraphicsClipStack.save(g);
        if (GraphicsClipStack.current().clipRect(g, dx, dy, w, h)) {
            // The image is shifted by (sx, sy) so the source region lands at (dx, dy).
            g.drawImage(img, dx - sx, dy - sy, Graphics.TOP | Graphics.LEFT);
        }
        GraphicsClipStack.restore(g);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        if (bitmapFont == null) {
            g.drawString(text, x, y, anchor);
        } else {
            bitmapFont.draw(g, text, x, y, anchor);
        }
    }

    public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int alpha, int color) {
        // Draws the rectangle as a four-point polygon in ARGB. alpha goes into the top byte and is
        // OR'ed with color, so color's top byte should be zero. Example: alpha 0x80 with 0xFF0000
        // gives 0x80FF0000.
        DirectUtils.getDirectGraphics(g).fillPolygon(new int[]{x, x + w, x + w, x}, 0, new int[]{y, y, y + h, y + h}, 0, 4, (alpha << 24) | color);
    }

    public static void fillColorRect(Graphics g, int x, int y, int w, int h, int alpha, ColorSpec cs) {
        fillTranslucentRect(g, x, y, w, h, alpha, cs.argb);
    }

    public static void setFlashlight(boolean on) {
        int level = 0;
        if (on) {
            level = 100;
        }
        // Light 0 is set to level 100 when on and 0 when off.
        DeviceControl.setLights(0, level);
    }

    /**
     * A BitmapFont is only remembered, and g is left unchanged. Any other object is cast to Font,
     * so a non-Font throws ClassCastException.
     */
    public static void setFont(Graphics g, Object font) {
        if (font instanceof BitmapFont) {
            bitmapFont = (BitmapFont) font;
            return;
        }
        bitmapFont = null;
        g.setFont((Font) font);
    }

    public static int getFontHeight(Object font) {
        if (font instanceof BitmapFont) {
            return ((BitmapFont) font).getLineHeight();
        }
        return ((Font) font).getHeight();
    }

    private static int stringWidth(Font font, String text) {
        return font.stringWidth(text);
    }

    public static int getTextWidth(Object font, String text) {
        if (font instanceof BitmapFont) {
            return ((BitmapFont) font).measureWidth(text);
        }
        return stringWidth((Font) font, text);
    }

    public static void setColor(Graphics g, int rgb) {
        g.setColor(rgb);
    }

    public static void setColor(Graphics g, ColorSpec cs) {
        setColor(g, cs.argb);
    }

    public static int getImageWidth(Image img) {
        if (img == null) {
            return 0;
        }
        return img.getWidth();
    }

    public static int getImageHeight(Image img) {
        if (img == null) {
            return 0;
        }
        return img.getHeight();
    }

    /**
     * Appends wrapped lines to out, creating it if null, and returns it; null text leaves it
     * unchanged. start is the first character of the current line. width counts the characters
     * scanned since start. lastSpace is the offset of the last space at which the line may break.
     * CR, LF and CRLF force a break, and an empty forced line is stored as " ".
     */
    public static Vector wrapText(Vector out, String text, int maxWidth, Object font) {
        if (out == null) {
            out = new Vector();
        }
        int start = 0;
        int width = 0;
        int lastSpace = 0;
        if (text != null) {
            char[] chars = text.toCharArray();
            while (start + width < chars.length) {
                // An ordinary character that is not the last one just extends the line.
                if (chars[start + width] != ' ' && start + width != chars.length - 1) {
                    if (chars[start + width] != '\r' && chars[start + width] != '\n') {
                        width++;
                        continue;
                    }
                    // explicit line break: flush the current line
                    if (width > 0) {
                        // If the line is already too wide at a forced break, it is split at the
                        // last space before the rest is emitted.
                        if (getTextWidth(font, new String(chars, start, width)) > maxWidth) {
                            out.addElement(new String(chars, start, lastSpace));
                            start += lastSpace + 1;
                            width = width - lastSpace - 1;
                        }
                        out.addElement(new String(chars, start, width));
                    } else {
                        out.addElement(" ");
                    }
                    // A CR followed by LF is consumed as one break.
                    if (chars[start + width] == '\r' && start + width < chars.length - 1 && chars[start + width + 1] == '\n') {
                        start += width + 2;
                        width = 0;
                        continue;
                    }
                    start += width + 1;
                    width = 0;
                    continue;
                }
                if (width > 0) {
                    // At a space, the line before the space is measured; at the last character,
                    // the line including that character is measured. Example: "ab cd ef" where
                    // only "ab cd" fits. At the second space "ab cd" fits, so lastSpace becomes 5.
                    // At the end "ab cd ef" is too wide, so "ab cd" is emitted and start moves to
                    // 6.
                    if (getTextWidth(font, new String(chars, start, chars[start + width] == ' ' ? width : width + 1)) > maxWidth) {
                        out.addElement(new String(chars, start, lastSpace));
                        start += lastSpace + 1;
                        width = 0;
                        continue;
                    }
                    // The final character closes the line, and start + width is pushed past the
                    // end so the loop stops.
                    if (start + width == chars.length - 1) {
                        out.addElement(new String(chars, start, width + 1));
                        start += width;
                        width++;
                        continue;
                    }
                    lastSpace = width;
                    width++;
                    continue;
                }
                // A space at the start of a line is kept as part of that line.
                if (start + width < chars.length - 1 && chars[start + width] == ' ') {
                    width++;
                    continue;
                }
                // A lone final character becomes its own line.
                out.addElement(new String(chars, start, 1));
                start += lastSpace + 1;
                width = 0;
            }
            // Drops the vector's spare capacity.
            out.trimToSize();
        }
        return out;
    }
}
