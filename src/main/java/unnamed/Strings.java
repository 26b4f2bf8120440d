package unnamed;

/**
 * The interface texts, one tagged UTF-8 resource loaded on the first lookup: &lt;KEY&gt;text&lt;/KEY&gt;.
 */
public final class Strings {
    private static String text = null;

    /**
     * Null for a key the resource does not hold.
     */
    public static String get(String key) {
        if (text == null) {
            text = ResourceLoader.loadStringUtf8("/strings.xml");
        }
        return TagParser.findTag(key, text);
    }
}
