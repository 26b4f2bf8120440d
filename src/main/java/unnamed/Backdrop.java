/*
 * Draws a full-screen backdrop chosen by a phase number and builds symmetric color ramps.
 * drawBackdrop loads four images the first time it runs and keeps them in a static array. After
 * releaseImages clears that array, the next draw loads the images again. gradientColors builds a
 * ramp by calling fillGradient once in each direction and joining the two halves.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Backdrop {
    private static Image[] images = null;

    // Builds a color ramp from -> to -> from, sharing the end points.
    public static final int[] gradientColors(int from, int to, int steps) {
        int[] firstHalf = new int[steps];
        fillGradient(from, to, firstHalf);

        int[] secondHalf = new int[steps];
        fillGradient(to, from, secondHalf);

        int[] result = new int[steps * 2 - 2];
        for (int i = 0; i < firstHalf.length; i++) {
            result[i] = firstHalf[i];
        }
        for (int i = 1; i < secondHalf.length - 1; i++) {
            result[firstHalf.length + i - 1] = secondHalf[i];
        }
        return result;
    }

    // Interpolates each ARGB channel in 8.8 fixed point.
    private static void fillGradient(int start, int end, int[] output) {
        int steps;
        if ((steps = output.length) == 0) {
            return;
        }
        if (steps == 1) {
            output[0] = start;
            return;
        }
        int startA = start >>> 24;
        int startR = (start >>> 16) & 0xFF;
        int startG = (start >>> 8) & 0xFF;
        int startB = start & 0xFF;

        int endA = end >>> 24;
        int endR = (end >>> 16) & 0xFF;
        int endG = (end >>> 8) & 0xFF;
        int endB = end & 0xFF;

        // The per-step change is kept in 8.8 fixed point, and the division truncates toward zero.
        // Example: a channel going from 0 to 255 over 5 steps gives (255<<8)/4 = 16320, which is
        // 63.75 per step.
        int da = ((endA - startA) << 8) / (steps - 1);
        int dr = ((endR - startR) << 8) / (steps - 1);
        int dg = ((endG - startG) << 8) / (steps - 1);
        int db = ((endB - startB) << 8) / (steps - 1);

        int a = startA << 8;
        int r = startR << 8;
        int g = startG << 8;
        int b = startB << 8;

        // The end points are written exactly, so the truncated deltas can only affect the middle
        // entries.
        output[0] = start;
        output[steps - 1] = end;

        for (int i = 1; i < steps - 1; i++) {
            a += da;
            r += dr;
            g += dg;
            b += db;
            // The shifts move the integer part of each 8.8 value (bits 8-15) into its ARGB byte:
            // alpha up 16, red up 8, green in place, blue down 8. The masks drop the fraction
            // bits.
            output[i] = ((a << 16) & 0xFF000000) | ((r << 8) & 0xFF0000) | (g & 0xFF00) | (b >>> 8);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads /f0.png to /f3.png. A load that fails leaves a null slot, and drawBackdrop skips that
     * slot.
     */
    private static void loadImages() {
        images = new Image[4];
        for (int i = 0; i < images.length; i++) {
            images[i] = ResourceLoader.loadImage(new StringBuffer().append("/f").append(i).append(".png").toString());
        }
    }

    public static void releaseImages() {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }
            images = null;
        }
    }

    public static void drawBackdrop(Graphics g, int phase) {
        if (images == null) {
            loadImages();
        }
        // Phases 5 and up paint the whole screen black. Phases 1 to 4 draw images[phase-1] at the
        // top-left. Phase 0 or below draws nothing.
        if (phase >= 5) {
            g.setColor(0);
            g.fillRect(0, 0, GameCanvas.getScreenWidth(), GameCanvas.getScreenHeight());
            return;
        }
        if (phase <= 0 || images[phase - 1] == null) {
            return;
        }
        g.drawImage(images[phase - 1], 0, 0, 0);
    }
}
