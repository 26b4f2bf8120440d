/*
 * A point stored as an offset from the screen center, parsed from "x,y" text.
 */
package unnamed;

public final class ScreenPoint {
    public int posX;
    public int posY;
    /**
     * The center is captured when the class initializes, and recomputeCenter must be called after
     * the screen size changes. Example: "10,-5" on a 240x320 screen gives (130, 155).
     */
    private static int halfWidth = GameCanvas.getCenterX();
    private static int halfHeight = GameCanvas.getCenterY();

    public ScreenPoint(String csv) {
        String[] parts = TextUtil.split(',', csv);
        this.posX = Integer.parseInt(parts[0]);
        this.posY = Integer.parseInt(parts[1]);
    }

    public final int getX() {
        return this.posX + halfWidth;
    }

    public final int getY() {
        return this.posY + halfHeight;
    }

    public static void recomputeCenter() {
        halfWidth = GameCanvas.getCenterX();
        halfHeight = GameCanvas.getCenterY();
    }

    public final String toString() {
        return new StringBuffer().append("Point[").append(this.posX).append(", ").append(this.posY).append("]").toString();
    }
}
