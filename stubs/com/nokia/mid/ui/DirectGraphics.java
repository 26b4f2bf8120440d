/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves:
 * only the call GameCanvas makes.
 */
package com.nokia.mid.ui;

public interface DirectGraphics {

    /**
     * Fills the polygon of n points (xs[xOff..], ys[yOff..]) with an ARGB colour, blending it
     * over what is drawn when its alpha is below 0xFF.
     */
    void fillPolygon(int[] xs, int xOff, int[] ys, int yOff, int n, int argb);
}
