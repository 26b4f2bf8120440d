/*
 * Draws and measures text with glyph ranges read from a tagged font description. load collects
 * every RANGE tag from a UTF-8 resource and builds one GlyphRange per tag. draw and measureWidth
 * look up each character in those ranges in order, then add the range's spacing and the font-wide
 * spacing. GameCanvas routes its text drawing, width and height queries here once setFont has
 * selected a BitmapFont.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
    public GlyphRange[] glyphs;
    public int palette = 0;
    /**
     * Extra pixels added after every character, including characters with no glyph. load sets it
     * to 1 when palette is non-zero.
     */
    public int spacing = 0;

    /**
     * One GlyphRange per RANGE section. findGlyph returns the first match, so earlier ranges win
     * where they overlap. A non-zero palette adds 1 pixel of spacing.
     */
    public static BitmapFont load(String path, int palette) {
        Vector rangeNames = TagParser.findAllTags("RANGE", ResourceLoader.loadStringUtf8(path));
        BitmapFont font = new BitmapFont();
        font.palette = palette;
        font.glyphs = new GlyphRange[rangeNames.size()];
        for (int i = 0; i < rangeNames.size(); i++) {
            font.glyphs[i] = new GlyphRange((String) rangeNames.elementAt(i));
        }
        if (font.palette != 0) {
            font.spacing++;
        }
        return font;
    }

    private BitmapFont() {
    }

    private GlyphRange findGlyph(char ch) {
        for (int i = 0; i < this.glyphs.length; i++) {
            if (this.glyphs[i].contains(ch)) {
                return this.glyphs[i];
            }
        }
        return null;
    }

    /**
     * A character's advance is its glyph width plus its range's own spacing. Characters with no
     * glyph count 0 here, so measureWidth counts only the font-wide spacing for them.
     */
    private int advance(char ch) {
        GlyphRange glyph = findGlyph(ch);
        if (glyph == null) {
            return 0;
        }
        return glyph.getWidth(ch) + glyph.spacing;
    }

    public final int measureWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        if (this.spacing != 0) {
            width += text.length() * this.spacing;
        }
        return width;
    }

    /**
     * Only the first range's image sets the height. A range taller than the first is not taken
     * into account, and an empty glyph array fails on the index.
     */
    public final int getLineHeight() {
        if (this.glyphs[0] != null) {
            return GameCanvas.getImageHeight(this.glyphs[0].image);
        }
        return 0;
    }

    public final void draw(Graphics g, String text, int x, int y, int anchor) {
        GlyphRange glyph;
        int drawX = x;
        int drawY = y;
        String displayText = text;
        if (text == null) {
            return;
        }
        // Text containing Arabic presentation forms has its words reversed first. Alignment is
        // then measured on the reversed string.
        if (TextUtil.hasArabicPresentationForms(displayText)) {
            displayText = TextUtil.reverseWords(displayText);
        }
        // Any other anchor draws from the top-left.
        if ((anchor & Graphics.HCENTER) != 0) {
            drawX -= measureWidth(displayText) / 2;
        } else if ((anchor & Graphics.RIGHT) != 0) {
            drawX -= measureWidth(displayText);
        }
        if ((anchor & Graphics.VCENTER) != 0) {
            drawY -= getLineHeight() / 2;
        } else if ((anchor & Graphics.BOTTOM) != 0) {
            drawY -= getLineHeight();
        }
        // drawChar returns the x where the next glyph starts, and the font-wide spacing is added
        // to it. A missing glyph advances by the spacing only.
        for (int i = 0; i < displayText.length(); i++) {
            char ch = displayText.charAt(i);
            if ((glyph = findGlyph(ch)) != null) {
                drawX = glyph.drawChar(g, ch, this.palette, drawX, drawY) + this.spacing;
            } else {
                drawX += this.spacing;
            }
        }
    }

    public final String toString() {
        return "[BitmapFont]";
    }
}
