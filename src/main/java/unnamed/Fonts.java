/*
 * Shares two bitmap fonts as interface constants, loaded from the font and command map resources
 * on first access.
 */
package unnamed;

public interface Fonts {
    public final static BitmapFont fontMap =
            BitmapFont.load("/font.map", 0);
    public final static BitmapFont commandMap =
            loadCommandMap();

    static BitmapFont loadCommandMap() {
        BitmapFont.load("/font.map", 0);

        return BitmapFont.load("/command.map", 0);
    }
}
