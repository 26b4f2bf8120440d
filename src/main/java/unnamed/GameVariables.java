/*
 * Parses /var.xml once, on the first lookup, into a key-to-string table and serves marker and
 * integer reads from it.
 */
package unnamed;

import java.util.Hashtable;

public final class GameVariables {
    private static Hashtable values;

    /**
     * Each line splits at its first '=', nothing is trimmed, lines without '=' are skipped, a
     * repeated key keeps its last value, and an absent key yields null.
     */
    private static String lookup(String key) {
        if (values == null) {
            values = new Hashtable();

            String[] lines = TextUtil.split('\n', ResourceLoader.loadString("/var.xml"));

            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                int index = (line == null) ? -1 : line.indexOf('=');

                if (index == -1) {
                    continue;
                }

                values.put(line.substring(0, index), line.substring(index + 1));
            }
        }

        return (String) values.get(key);
    }

    public static ScreenPoint getMarker(String key) {
        return new ScreenPoint(lookup(key));
    }

    /**
     * Throws NumberFormatException when the key is absent or its text is not a decimal integer.
     */
    public static int getInt(String key) {
        return Integer.parseInt(lookup(key));
    }
}
