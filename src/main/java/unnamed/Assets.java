/*
 * Loads the table images and sprite strips through ResourceLoader into static fields that the game
 * screen reads, and clears them again. load() must run before any drawing reads these fields.
 * ownerHeight and cardSpacing come from the size of card.png. strip() turns one strip image into a
 * SpriteRenderer by cutting it into equal-width frames, each as tall as one variant row.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The table art the game screen draws, loaded by load() and dropped by unload(). A strip is one
 * image of equal frames side by side, with its colour variants in rows below.
 */
public final class Assets {
    public static Image backgroundImage;
    public static Image pileFrame;
    public static Image cardBack;
    public static Image cardFrameHover;
    public static Image ownerFrame;
    public static Image ownerImage;
    public static Image resultImage;
    /** A card frame's height and width. */
    public static int ownerHeight;
    public static int cardSpacing;

    public static SpriteRenderer trickSprites;
    public static SpriteRenderer hintFont;
    public static SpriteRenderer arrowFont;
    public static SpriteRenderer cardSprite;
    public static SpriteRenderer cardValueFont;
    public static SpriteRenderer arrowSprite;
    public static SpriteRenderer pileSprites;
    public static SpriteRenderer emptySprite;
    /** Per seat. */
    public static SpriteRenderer[] rankSprites = new SpriteRenderer[4];
    public static SpriteRenderer[] suitSprites = new SpriteRenderer[4];

    public static void load() {
        backgroundImage = ResourceLoader.loadImage("/table.png");
        pileFrame = ResourceLoader.loadImage("/card.png");
        cardBack = ResourceLoader.loadImage("/back.png");
        cardFrameHover = ResourceLoader.loadImage("/hover.png");
        ownerFrame = ResourceLoader.loadImage("/frame.png");
        ownerHeight = pileFrame.getHeight();
        cardSpacing = pileFrame.getWidth();

        trickSprites = strip("/tricks.png", 4, 1);
        hintFont = strip("/hint.png", 4, 1);
        arrowFont = strip("/arrows.png", 2, 1);
        cardSprite = strip("/suits.png", 4, 1);
        cardValueFont = strip("/values.png", 13, 2);
        arrowSprite = strip("/harrows.png", 2, 1);
        pileSprites = strip("/pile.png", 4, 1);
        emptySprite = strip("/empty.png", 4, 1);
        // Each seat gets its own renderer from the same files, so each keeps its own currentFrame.
        for (int i = 0; i < 4; i++) {
            rankSprites[i] = strip("/rank.png", 13, 2);
            suitSprites[i] = strip("/suit.png", 4, 1);
        }
    }

    public static void unload() {
        // Any draw after this meets null fields until load() runs again.
        backgroundImage = pileFrame = cardBack = cardFrameHover = ownerFrame = ownerImage = resultImage = null;
        trickSprites = hintFont = arrowFont = cardSprite = cardValueFont = arrowSprite = pileSprites = emptySprite = null;
        for (int i = 0; i < 4; i++) {
            rankSprites[i] = suitSprites[i] = null;
        }
    }

    private static SpriteRenderer strip(String path, int count, int variants) {
        Image image = ResourceLoader.loadImage(path);
        // Frame width rounds down. For example, a 130-pixel strip with 13 frames gives 10-pixel
        // frames at x 0, 10, up to 120.
        int w = image.getWidth() / count;
        // Four bytes per frame: x, y, width and height. y is never set, so every frame starts at
        // the top row.
        byte[] frames = new byte[count * 4];
        for (int i = 0; i < count; i++) {
            // Values are cast to byte and read back unsigned by SpriteRenderer, so they must stay
            // within 0 to 255, or they wrap modulo 256.
            frames[i * 4] = (byte) (i * w);
            frames[i * 4 + 2] = (byte) w;
            // One variant row: a 40-pixel-tall image with 2 variants gives 20-pixel frames, and
            // variant 1 is drawn from y 20.
            frames[i * 4 + 3] = (byte) (image.getHeight() / variants);
        }
        return new SpriteRenderer(image, frames);
    }
}
