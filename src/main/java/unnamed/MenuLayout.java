package unnamed;

/**
 * Heights of menu entries as Panels draws them.
 */
public final class MenuLayout implements Markers {

    /**
     * A text item takes one small-font line per line it holds; every other item one row.
     */
    public static int itemHeight(MenuItem item) {
        if (item instanceof TextMenuItem) {
            return ((TextMenuItem) item).lineCount() * fontHeight;
        }
        return ROW_H;
    }
}
