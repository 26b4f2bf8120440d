/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
 * There are no lights to drive here: it keeps the level last set for each light.
 */
package com.nokia.mid.ui;

public final class DeviceControl {

    /** The level last set for each light: what a phone would show. */
    public static final int[] levels = new int[8];

    private DeviceControl() {
    }

    public static void setLights(int num, int level) {
        levels[num] = level;
    }
}
