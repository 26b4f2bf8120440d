/*
 * Precomputes a straight path of integer points between a start and an end and walks it one index
 * at a time, optionally looping. The public constructor fills xPoints and yPoints at once; the
 * ofSteps and ofInstant factories set only the step count and flags and leave the point arrays
 * unset. advance, skipToEnd, isFinished and the getters all share the index field.
 */
package unnamed;

public final class AnimationHelper {

    public int steps; // animation steps

    public int index;

    public boolean loop;

    public boolean instant;

    public boolean paused;

    public int startX;
    public int startY;
    public int endX;
    public int endY;
    public int scale = 100;
    public int xPoints[];
    public int yPoints[];

    public AnimationHelper(int x, int y, int endX, int endY, int steps, boolean loop) {
        super();
        this.steps = steps;
        this.startX = x;
        this.startY = y;
        this.endX = endX;
        this.endY = endY;
        this.loop = loop;
        this.instant = false;
        this.paused = false;
        interpolate();
    }

    private AnimationHelper(int steps, boolean instant) {
        this.steps = steps;
        this.loop = false;
        this.paused = false;
        this.instant = instant;
        index = 0;
    }

    public static AnimationHelper ofSteps(int steps) {
        return new AnimationHelper(steps, false);
    }

    public static AnimationHelper ofInstant() {
        return new AnimationHelper(0, true);
    }

    /**
     * Example: x from 0 to 10 in 5 steps gives stepXVal = 1000 / 5 = 200 and points 200*i/100 = 0,
     * 2, 4, 6, 8; the last is then pinned to 10, so rounding never misses either endpoint. steps
     * must be at least 1 for the divisions and for the index steps - 1.
     */
    private void interpolate() {

        this.xPoints = new int[this.steps];
        this.yPoints = new int[this.steps];

        int stepXVal = ((this.endX - this.startX) * this.scale) / this.steps;
        int stepYVal = ((this.endY - this.startY) * this.scale) / this.steps;

        for (int i = 0; i < this.steps; i++) {
            this.xPoints[i] =
                    ((this.startX * this.scale) + stepXVal * i) / this.scale;
            this.yPoints[i] = ((this.startY * this.scale) + stepYVal * i) / this.scale;
        }

        // Set start and end points
        this.xPoints[0] = this.startX;
        this.yPoints[0] = this.startY;
        this.xPoints[this.steps - 1] = this.endX;
        this.yPoints[this.steps - 1] = this.endY;

        this.index = 0;
    }

    /**
     * An instant helper always answers false here; any other is finished only while the index sits
     * on the last point.
     */
    public final boolean isFinished() {
        if (this.instant) {
            return false;
        }
        if (this.index == this.steps - 1) {
            return true;
        } else {
            return false;
        }
    }

    public final void skipToEnd() {
        this.index = this.steps - 1;
    }

    /**
     * At the last point the index wraps to 0 only when looping and otherwise stays put. The test
     * runs after the move, so a loop that has just wrapped reports unfinished unless steps is 1.
     */
    public final boolean advance() {
        if (!this.paused) {
            if (this.index + 1 >= this.steps) {
                if (this.loop) {
                    this.index = 0;
                }
            } else {
                this.index++;
            }
        }

        return isFinished();
    }

    public final int getX() {
        return this.xPoints[this.index];
    }

    public final int getCurrentX() {
        return this.xPoints[this.index];
    }

    public final int getY() {
        return this.yPoints[this.index];
    }

    public final int getCurrentY() {
        return this.yPoints[this.index];
    }

    public final String toString() {
        return "com.wareous.util.AnimationHelper";
    }
}
