/*
 * Pairs a name with an integer value and a weight; toString prints name(value), e.g. Score(12).
 * NO_VALUE holds -1.
 */
package unnamed;

import java.util.Vector;

public final class NamedValue {
    public String name;
    public int value;
    public int weight;
    public static int NO_VALUE = -1;

    public NamedValue() {
        new Vector();
    }

    public NamedValue(int value, String name, int weight) {
        new Vector();
        this.name = name;
        this.value = value;
        this.weight = weight;
    }

    final public String toString() {
        return name + "(" + value + ")";
    }
}
