/*
 * Parses hex colour text, with or without a leading '#' and outer spaces; "#FF8000" gives 0xFF8000
 * with alpha 0.
 */
package unnamed;

/**
 * A colour given as hex text, "#RRGGBB".
 */
public final class ColorSpec {
    public int argb;

    public static ColorSpec parse(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        ColorSpec spec = new ColorSpec();
        spec.argb = (int) Long.parseLong(hex, 16);
        return spec;
    }
}
