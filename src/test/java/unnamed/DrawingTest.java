/*
 * Tests the drawing code against an emulator that the class setup starts and ends once. Each test
 * gets a fresh 40 by 30 image filled black, plus its Graphics, and reads pixels back through
 * pixel(). The tests cover bitmap font measuring and drawing, Arabic shaping and word order, line
 * wrapping, the clip stack, the backdrop, translucent fills, the backlight switch and PNG parsing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.mid.ui.DeviceControl;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Fonts, text and the drawing helpers, drawn into an image.
 */
public class DrawingTest {
    private Image image;
    private Graphics g;

    @BeforeClass
    public static void device() throws Exception {
        Emulator.start();
        Emulator.end();
    }

    @Before
    public void blackImage() {
        image = Image.createImage(40, 30);
        g = image.getGraphics();
        g.setColor(0x000000);
        g.fillRect(0, 0, 40, 30);
    }

    private int pixel(int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off alpha, so checks compare plain 0xRRGGBB values.
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void aBitmapFontMeasuresAndDrawsItsGlyphs() {
        BitmapFont font = BitmapFont.load("/font.map", 0);
        assertEquals(12, font.measureWidth("AB"));
        // A different second load argument changes the measured width of the same text, 14 against
        // 12.
        assertEquals(14, BitmapFont.load("/font.map", 3).measureWidth("AB"));
        assertEquals(8, font.getLineHeight());
        // Centred at x 20, the glyph's lit pixels start at x 17. Nothing is lit at y 18, one line
        // height of 8 below y 10.
        font.draw(g, "A", 20, 10, Graphics.HCENTER | Graphics.TOP);
        assertEquals(0xFFFFFF, pixel(17, 10));
        assertEquals(0x000000, pixel(16, 10));
        assertEquals(0x000000, pixel(17, 18));
    }

    @Test
    public void arabicTextIsShapedAndReadRightToLeft() {
        String shaped = TagParser.findTag("GREETING", "<GREETING>\u0628\u062F 12</GREETING>");
        // Shaping swaps letters for the presentation forms their neighbours call for, and leaves
        // digits and spaces unchanged.
        assertEquals("\uFE91\uFEAA 12", shaped);
        assertTrue(TextUtil.hasArabicPresentationForms(shaped));
        assertEquals("12 \uFEAA\uFE91", TextUtil.reverseWords(shaped));
        // Yeh with hamza joins both ways; teh marbuta joins only the letter before it.
        assertEquals("\uFE91\uFE8C\uFE90 \uFE91\uFE94\uFE8F", TagParser.findTag("W", "<W>\u0628\u0626\u0628 \u0628\u0629\u0628</W>"));
        assertEquals("\uFE90 A CD \uFE91", TextUtil.reverseWords("\uFE91 A CD \uFE90"));
        assertEquals("A", TextUtil.trim("A  "));
    }

    @Test
    public void wrapTextBreaksAtSpacesAndLineEnds() {
        BitmapFont font = BitmapFont.load("/font.map", 0);
        Vector lines = GameCanvas.wrapText(null, "AAA BBB CCC", 45, font);
        assertEquals("[AAA BBB, CCC]", lines.toString());
        // Both \r\n and \n end a line.
        lines = GameCanvas.wrapText(null, "AB\r\nCD\nEF", 100, font);
        assertEquals("[AB, CD, EF]", lines.toString());
        assertEquals("[A]", GameCanvas.wrapText(null, "A", 100, font).toString());
        // "ABC" fills the 18-pixel line exactly, so the break falls at the space and D wraps.
        assertEquals("[ABC, D]", GameCanvas.wrapText(null, "ABC D", 18, font).toString());
        lines = GameCanvas.wrapText(null,
                "Each round the dealer shuffles and every player gets eight cards to play", 72, font);
        assertEquals("cards to", lines.elementAt(lines.size() - 2));
        assertEquals("play", lines.lastElement());
        lines = GameCanvas.wrapText(null, "Scores\n\nNorth-South 12", 200, font);
        // An empty line between two line ends comes back as a single space, not an empty string.
        assertEquals("[Scores,  , North-South 12]", lines.toString());
    }

    @Test
    public void theClipStackRestoresWhatWasSaved() {
        g.setClip(0, 0, 100, 100);
        g.setColor(0x123456);
        GraphicsClipStack.save(g);
        // The clip is intersected with the saved 0,0,100,100 clip. x -10 is cut to 0, so the width
        // is 50 - 10 = 40, and y 20 stays. An empty intersection returns false.
        assertTrue(GraphicsClipStack.current().clipRect(g, -10, 20, 50, 200));
        assertEquals(20, g.getClipY());
        assertEquals(40, g.getClipWidth());
        assertFalse(GraphicsClipStack.current().clipRect(g, 200, 0, 10, 10));
        g.setColor(0xFFFFFF);
        GraphicsClipStack.restore(g);
        // restore brings back the colour as well as the clip.
        assertEquals(0x123456, g.getColor());
        assertEquals(0, g.getClipY());
    }

    @Test
    public void theBackdropDrawsItsPhases() {
        Backdrop.drawBackdrop(g, 3);
        assertEquals(0x202030, pixel(5, 5));
        Backdrop.drawBackdrop(g, 0);
        assertEquals(0x202030, pixel(5, 5));
        Backdrop.drawBackdrop(g, 5);
        assertEquals(0x000000, pixel(5, 5));
        int[] ramp = Backdrop.gradientColors(0x000000, 0x0000FF, 3);
        assertEquals(4, ramp.length);
        assertEquals(0x0000FF, ramp[2]);
        assertEquals(ramp[1], ramp[3]);
    }

    @Test
    public void aTranslucentRectangleBlendsOverWhatIsDrawn() {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 40, 30);
        // Alpha 128 of red over white keeps red at 0xFF and puts blue near 0x7F, within 2 for
        // rounding. Pixels (5,5) and (20,20) lie outside the box, which covers 10 to 19, so they
        // stay white.
        GameCanvas.fillTranslucentRect(g, 10, 10, 10, 10, 128, 0xFF0000);
        int blended = pixel(15, 15);
        assertEquals(0xFF, blended >> 16);
        assertTrue(Integer.toHexString(blended), Math.abs((blended & 0xFF) - 0x7F) <= 2);
        assertEquals(0xFFFFFF, pixel(5, 5));
        assertEquals(0xFFFFFF, pixel(20, 20));
    }

    @Test
    public void theFlashlightSwitchesTheBacklight() {
        GameCanvas.setFlashlight(true);
        // levels[0] holds the last backlight level set: 100 for on, 0 for off.
        assertEquals(100, DeviceControl.levels[0]);
        GameCanvas.setFlashlight(false);
        assertEquals(0, DeviceControl.levels[0]);
    }

    /**
     * A minimal PNG: the signature, a 13-byte IHDR for a 4 by 4 image with the given depth and
     * colour type, zero CRCs, then an empty IEND, with no image data chunk.
     */
    private static byte[] pngHeader(int bitDepth, int colourType) {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A,
                0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 4, 0, 0, 0, 4, (byte) bitDepth, (byte) colourType, 0, 0, 0, 0, 0, 0, 0,
                0, 0, 0, 0, 'I', 'E', 'N', 'D', 0, 0, 0, 0};
        return png;
    }

    @Test
    public void pngImageReadsIndexedImagesOnly() {
        assertEquals("Png[475x8]", new PngImage(ResourceLoader.loadBytes("/font.png")).toString());
        assertEquals("Png[4x4]", new PngImage(pngHeader(8, 3)).toString());
        // refusals[i] is the message expected for images[i]: colour type 2 has no palette, depth 4
        // is refused, and GIF bytes fail the signature.
        String[] refusals = {"image has no index palette", "illegal bit depth of image", "input data is not a PNG"};
        byte[][] images = {pngHeader(8, 2), pngHeader(4, 3), "GIF89a-not-a-png".getBytes()};
        for (int i = 0; i < images.length; i++) {
            try {
                new PngImage(images[i]);
                // fail throws an AssertionError, which the IllegalStateException catch doesn't
                // take, so an accepted image fails the test.
                fail(refusals[i]);
            } catch (IllegalStateException e) {
                assertEquals(refusals[i], e.getMessage());
            }
        }
    }
}
