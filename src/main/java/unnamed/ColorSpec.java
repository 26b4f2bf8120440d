package unnamed;

/**
 * A colour given as hex text, "#RRGGBB" or "0xRRGGBB".
 */
public final class ColorSpec {
    public int argb;

    public static ColorSpec parse(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        } else if (hex.startsWith("0x") || hex.startsWith("0X")) {
            hex = hex.substring(2);
        }
        ColorSpec spec = new ColorSpec();
        spec.argb = (int) Long.parseLong(hex, 16);
        return spec;
    }
}
