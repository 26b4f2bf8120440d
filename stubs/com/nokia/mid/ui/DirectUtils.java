/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves:
 * DirectGraphics over a MIDP 2 Graphics: a polygon is filled by drawing an ARGB image of it,
 * which blends its translucent colour over what is drawn.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics g) {
        return new DirectGraphics() {
            public void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb) {
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (int i = 0; i < n; i++) {
                    minX = Math.min(minX, xs[xOff + i]);
                    maxX = Math.max(maxX, xs[xOff + i]);
                    minY = Math.min(minY, ys[yOff + i]);
                    maxY = Math.max(maxY, ys[yOff + i]);
                }
                int w = maxX - minX, h = maxY - minY;
                if (n < 3 || w <= 0 || h <= 0) {
                    return;
                }
                // Even-odd rule, sampled at each pixel's centre.
                int[] rgb = new int[w * h];
                for (int y = 0; y < h; y++) {
                    double py = minY + y + 0.5;
                    for (int x = 0; x < w; x++) {
                        double px = minX + x + 0.5;
                        boolean inside = false;
                        for (int i = 0, j = n - 1; i < n; j = i++) {
                            double xi = xs[xOff + i], yi = ys[yOff + i], xj = xs[xOff + j], yj = ys[yOff + j];
                            if ((yi > py) != (yj > py) && px < (xj - xi) * (py - yi) / (yj - yi) + xi) {
                                inside = !inside;
                            }
                        }
                        if (inside) {
                            rgb[y * w + x] = argb;
                        }
                    }
                }
                g.drawImage(Image.createRGBImage(rgb, w, h, true), minX, minY, Graphics.TOP | Graphics.LEFT);
            }
        };
    }
}
