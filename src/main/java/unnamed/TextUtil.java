/*
 * Static helpers for strings and Vectors: splitting, replacing and trimming text, bounded random
 * numbers, copying and joining Vectors, an in-place stable sort, and Arabic text support.
 * shapeArabic swaps letters for positional forms chosen from their neighbors. reverseWords
 * reverses a line while non-Arabic runs keep their reading order, and the private find helpers
 * locate the run boundaries it needs. One shared Random feeds nextInt and nextIntInRange.
 */
package unnamed;

import java.util.Vector;

final public class TextUtil {

    private static java.util.Random random = new java.util.Random();

    /**
     * An empty field between two separators, or before a leading one, becomes null, and a trailing
     * empty field is dropped: split(',', "a,,b,") gives {"a", null, "b"}. Empty text gives an
     * empty array.
     */
    public static String[] split(char parse, String text) {

        Vector splittedvals = new Vector(0, 1);
        int countchrs = 0;
        int c;

        for (c = 0; c < text.length(); c++) {
            if (text.charAt(c) == parse) {
                if (c > countchrs) {
                    splittedvals.addElement(text.substring(countchrs, c));
                    countchrs = c + 1;
                } else {
                    splittedvals.addElement(null);
                    countchrs = c + 1;
                }
            }
        }
        if (c > countchrs) {
            splittedvals.addElement(text.substring(countchrs, c));
        }

        String splittedstring[] = new String[splittedvals.size()];
        splittedvals.copyInto(splittedstring);
        return splittedstring;

    }

    /**
     * Copies the text up to each match, appends replaceWith and resumes after the match; the tail
     * is appended once no match is left. Example: replace("ab", "X", "cabab") gives "cXX".
     */
    public static String replace(String whatToReplace, String replaceWith, String textToBeReplaced) {
        String replacedString = "";

        int c;
        for (c = 0; textToBeReplaced.indexOf(whatToReplace, c) != -1; c = textToBeReplaced.indexOf(whatToReplace, c) +
                whatToReplace.length()) {
            replacedString += textToBeReplaced.substring(c, textToBeReplaced.indexOf(whatToReplace, c));
            replacedString += replaceWith;
        }
        if (c < textToBeReplaced.length()) {
            replacedString += textToBeReplaced.substring(c);
        }
        return replacedString;

    }

    /**
     * At the front it skips characters up to a space and those at or above 0xFEFF, but at the back
     * only those up to a space. Text made only of characters up to a space comes back unchanged,
     * since both indexes fall back to the full string. Example: "  ab " gives "ab".
     */
    public static String trim(String text) {
        if (text == null || text.equals("")) {
            return text;
        }
        int firstchar = 0, lastchar = text.length() - 1;

        for (; firstchar < text.length(); firstchar++) {
            if (text.charAt(firstchar) > ' ' && text.charAt(firstchar) < 0xFEFF) {
                break;
            }
        }
        if (firstchar >= text.length()) {
            firstchar = 0;
        }

        for (; lastchar >= 0; lastchar--) {
            if (text.charAt(lastchar) > ' ') {
                break;
            }
        }
        if (lastchar < 0) {
            lastchar = text.length() - 1;
        }

        if (lastchar == text.length() - 1) {
            return text.substring(firstchar);
        } else {
            return text.substring(firstchar, (lastchar + 1));
        }
    }

    /**
     * The unsigned shift clears the sign bit, giving 0 to 2^31 - 1, so the modulo results below
     * are not negative.
     */
    private static int nextBits() {
        return (random.nextInt() >>> 1);
    }

    public static int nextInt(int n) {
        if (n <= 0)
            throw new IllegalArgumentException("n must be positive");

        return nextBits() % n;
    }


    /**
     * The result lies in startIndex..range-1; for example, (3, 7) gives 3 to 6. range must exceed
     * startIndex, because equal values divide by zero.
     */
    public static int nextIntInRange(int startIndex, int range) {

        int i = startIndex + (nextBits() % (range - startIndex));
        return i;
    }


    /**
     * The new Vector holds the same element references in the same order, so the elements
     * themselves are shared.
     */
    public static Vector copyVector(Vector vector) {
        Vector copyVector = new Vector(vector.size());
        for (int i = 0; i < vector.size(); i++)
            copyVector.addElement(vector.elementAt(i));
        return copyVector;
    }

    /**
     * Returns a new Vector with array1's elements followed by array2's; neither input is changed.
     */
    public static Vector concat(Vector array1, Vector array2) {
        Vector result = copyVector(array1);
        result.ensureCapacity(array1.size() + array2.size());
        for (int i = 0; i < array2.size(); i++)
            result.addElement(array2.elementAt(i));
        return result;
    }

    /**
     * Each character from 0x0621 to 0x064A that has a row in forms gets a column chosen from its
     * neighbors in the input. The next character counts if it is a joining or a non-joining
     * letter, the previous one only if it is a joining letter. Joined on both sides gives column
     * 3, previous only gives column 1, next only gives column 2, and neither gives column 4. Every
     * other character is copied as is.
     */
    public static String shapeArabic(String text) {

        char forms[][] = {

                // {letter, final, initial, medial, isolated}
                {0x0630, 0xFEAC, 0xFEAB, 0xFEAC, 0xFEAB}, //dhal db

                {0x062F, 0xFEAA, 0xFEA9, 0xFEAA, 0xFEA9}, //dal d

                {0x062C, 0xFE9E, 0xFE9F, 0xFEA0, 0xFE9D}, //jeem j

                {0x062D, 0xFEA2, 0xFEA3, 0xFEA4, 0xFEA1}, //hah H

                {0x062E, 0xFEA6, 0xFEA7, 0xFEA8, 0xFEA5}, //khah h

                {0x0647, 0xFEEA, 0xFEEB, 0xFEEC, 0xFEE9}, //heh h

                {0x0639, 0xFECA, 0xFECB, 0xFECC, 0xFEC9}, //ain 3

                {0x063A, 0xFECE, 0xFECF, 0xFED0, 0xFECD}, //ghain gh

                {0x0641, 0xFED2, 0xFED3, 0xFED4, 0xFED1}, //feh f

                {0x0642, 0xFED6, 0xFED7, 0xFED8, 0xFED5}, //qaf q

                {0x062B, 0xFE9A, 0xFE9B, 0xFE9C, 0xFE99}, //theh th

                {0x0635, 0xFEBA, 0xFEBB, 0xFEBC, 0xFEB9}, //sad S

                {0x0636, 0xFEBE, 0xFEBF, 0xFEC0, 0xFEBD}, //dhad D

                {0x0637, 0xFEC2, 0xFEC3, 0xFEC4, 0xFEC1}, //tah T

                {0x0643, 0xFEDA, 0xFEDB, 0xFEDC, 0xFED9}, //kaf k

                {0x0645, 0xFEE2, 0xFEE3, 0xFEE4, 0xFEE1}, //meem m

                {0x0646, 0xFEE6, 0xFEE7, 0xFEE8, 0xFEE5}, //noon n

                {0x062A, 0xFE96, 0xFE97, 0xFE98, 0xFE95}, //teh t

                {0x0627, 0xFE8E, 0xFE8D, 0xFE8E, 0xFE8D}, // alef

                {0x0644, 0xFEDE, 0xFEDF, 0xFEE0, 0xFEDD}, //lam l

                {0x0628, 0xFE90, 0xFE91, 0xFE92, 0xFE8F}, //beh b

                {0x064A, 0xFEF2, 0xFEF3, 0xFEF4, 0xFEF1}, //yeh y

                {0x0633, 0xFEB2, 0xFEB3, 0xFEB4, 0xFEB1}, //seen s

                {0x0634, 0xFEB6, 0xFEB7, 0xFEB8, 0xFEB5}, //sheen sh

                {0x0638, 0xFEC6, 0xFEC7, 0xFEC8, 0xFEC5}, //zah z

                {0x0632, 0xFEB0, 0xFEAF, 0xFEB0, 0xFEAF}, //zay z

                {0x0648, 0xFEEE, 0xFEED, 0xFEEE, 0xFEED}, //waw w

                {0x0629, 0xFE94, 0xFE93, 0xFE94, 0xFE93}, //teh marbuta h

                {0x0649, 0xFEF0, 0xFEEF, 0xFEF0, 0xFEEF}, // alef maksura

                {0x0631, 0xFEAE, 0xFEAD, 0xFEAE, 0xFEAD}, //reh r

                {0x0624, 0xFE86, 0xFE85, 0xFE86, 0xFE85}, // waw w with hamza

                {0x0621, 0xFE80, 0xFE80, 0xFE80, 0xFE80}, // hamza

                {0x0626, 0xFE8A, 0xFE8B, 0xFE8C, 0xFE89}, // yeh y with hamza

                {0x0623, 0xFE84, 0xFE83, 0xFE84, 0xFE83}, // alef with hamza

                {0x0622, 0xFE82, 0xFE81, 0xFE82, 0xFE81}, // alef with maddah

                {0x0625, 0xFE88, 0xFE87, 0xFE88, 0xFE87} // alef with hamza under

        };

        final int length = text.length();
        char character;
        final StringBuffer result = new StringBuffer(length);
        boolean prevType;
        boolean nextType;
        int i, j;


        for (i = 0; i < length; i++) {

            if ((character = text.charAt(i)) < 0x0621 || character > 0x064A) {
                result.append(text.charAt(i));        // appending this char as is
                continue;
            } else {

                for (j = 0;
                     j < forms.length && forms[j][0] != text.charAt(i);
                     j++)
                    ;

                if (j == forms.length) {
                    // no shaping forms for this char, append it as is
                    result.append(text.charAt(i));
                    continue;
                }

                nextType = (i == length - 1) ? false
                        : (isJoiningLetter(text.charAt(i + 1))
                        || isNonJoiningLetter(text.charAt(i + 1))) ? true : false;

                prevType = (i == 0) ? false
                        : (isJoiningLetter(text.charAt(i - 1))) ? true : false;

                if (prevType && nextType) {
                    result.append(forms[j][3]);
                } else if (prevType && !nextType) {
                    result.append(forms[j][1]);
                } else if (!prevType && nextType) {
                    result.append(forms[j][2]);
                } else {
                    result.append(forms[j][4]);
                }
            }
        }
        return result.toString();
    }

    /**
     * These letters count as a neighbor on either side in shapeArabic; each call scans a freshly
     * built array.
     */
    private static boolean isJoiningLetter(char ch) {
        char others[] = {0x062C, 0x062D, 0x062E, 0x0647, 0x0639, 0x063A, 0x0641, 0x0642,
                0x062B, 0x0635, 0x0636, 0x0637, 0x0643, 0x0645, 0x0646, 0x062A,
                0x0644, 0x0628, 0x064A, 0x0633, 0x0634, 0x0638, 0x0626};
        for (int i = 0; i < others.length; i++)
            if (ch == others[i])
                return true;
        return false;
    }

    /**
     * These letters count only as the following neighbor in shapeArabic and are ignored as the
     * previous one.
     */
    private static boolean isNonJoiningLetter(char ch) {
        char others[] = {0x0627, 0x0623, 0x0625, 0x0622, 0x062F, 0x0630, 0x0631,
                0x0632, 0x0648, 0x0624, 0x0629, 0x0649	};
        for (int i = 0; i < others.length; i++)
            if (ch == others[i])
                return true;
        return false;
    }

    /**
     * True at the first character strictly between 0x0590 and 0x07BF; null gives false.
     */
    public static boolean hasArabic(String str) {
        if (str == null)
            return false;
        int len = str.length();
        char ch;
        for (int i = 0; i < len; i++)
            if ((ch = str.charAt(i)) > 0x0590 && ch < 0x07BF)
                return true;

        return false;
    }

    /**
     * Same scan, with the bounds 0xFE7E and 0xFEFF, both exclusive.
     */
    public static boolean hasArabicPresentationForms(String str) {
        if (str == null)
            return false;
        int len = str.length();
        char ch;
        for (int i = 0; i < len; i++)
            if ((ch = str.charAt(i)) > 0xFE7E && ch < 0xFEFF)
                return true;

        return false;
    }

    private static boolean isArabicRange(char ch) {
        if (ch >= 0x0600 && ch <= 0x06FF || // Arabic range
                ch >= 0xFB50 && ch <= 0xFBFF || // Arabic Presentation Forms-A
                ch >= 0xFE79 && ch <= 0xFEFC // Arabic Presentation Forms-B
                )
            return true;
        else
            return false;
    }

    /**
     * Returns the first index at or after start that is neither in isArabicRange nor ' ', or -1;
     * tabs and other control characters are returned, since only ' ' is skipped.
     */
    private static int findNonArabic(char str[], int start) {
        int in = -1;

        for (int i = start; i < str.length; i++) {
            if (isArabicRange(str[i]) || str[i] == ' ')
                continue;
            in = i;
            break;
        }

        return in;
    }

    private static int findArabic(char str[], int start) {
        int in = -1;

        for (int i = start; i < str.length; i++) {
            if (isArabicRange(str[i])) {
                in = i;
                break;
            }
        }

        return in;
    }

    /**
     * Walks backward from start to the first index outside isArabicRange. The loop stops before
     * index 0, so it gives -1 when indexes start..1 are all Arabic.
     */
    private static int findPrevNonArabic(char str[], int start) {
        int in = -1;

        for (int i = start; i > 0; i--) {
            if (isArabicRange(str[i]))
                continue;
            in = i;
            break;
        }
        return in;
    }

    /**
     * Returns the exclusive end of the non-Arabic run that begins at start: the first Arabic
     * character, a qualifying blank (start itself when the run begins with one), or str.length
     * when nothing stops it. findPrevNonArabic receives the blank itself, which is not Arabic, so
     * it returns that blank's index.
     */
    private static int findWordEnd(char str[], int start) {
        int in = -1;

        loop:
        for (int i = start; i < str.length; i++) {

            // A blank past the start ends the word only when an Arabic char comes next, before any
            // other non-Arabic char; otherwise the blank stays inside the word, so a run of words
            // keeps its order.
            if (str[i] <= ' ') {
                if (i - start > 0) { // whitespace past the start
                    if (findArabic(str, i) != -1 && (findNonArabic(str, i) == -1 || findArabic(str, i) < findNonArabic(str, i))) {
                        in = findPrevNonArabic(str, i);
                        break loop;
                    } else
                        continue;

                } else // whitespace right at the start
                {
                    in = i;
                    break loop;
                }
            }
            if (isArabicRange(str[i])) {
                in = i;
                break loop;
            }
        }

        if (in == -1)
            in = str.length;

        return in;
    }

    /**
     * Each non-Arabic run is reversed in place, and then the whole array is reversed, so those
     * runs end up in their original order while Arabic characters and the order of runs come out
     * reversed. A Latin-only string comes back unchanged: "ab" becomes "ba" and then "ab" again.
     */
    public static String reverseWords(String input) {
        char str[] = input.toCharArray();
        for (int x = 0; x < str.length; x++) {

            int found = findNonArabic(str, x);

            if (found == -1) {
                continue;
            } else {
                int end = findWordEnd(str, found);
                char revword[] = new StringBuffer((new String(str, found, end - found))).reverse().toString().toCharArray();
                for (int y = 0; y < revword.length; y++)
                    str[found + y] = revword[y];

                // The loop's x++ then steps past the stopping character, so even a zero-length run
                // cannot stall the scan.
                x = end;
                continue;
            }
        }
        return new StringBuffer(new String(str, 0, str.length)).reverse().toString();
    }

    /**
     * Sorts in place into comparator order. Neighbors swap only when compare is strictly positive,
     * which is what keeps equal items in sequence, and each outer pass settles the greatest
     * remaining item at position i.
     */
    public static void sort(Vector itemsCards, CardComparator cardComparator)
    // Bubble sort.
    // This sort method is stable - ie, Items that have
    // equal sorting value keep their sequence.
    {
        int n = itemsCards.size();
        for (int i = n - 1; i >= 0; i--) {
            for (int j = 1; j <= i; j++) {
                Object iCard = itemsCards.elementAt(j);
                Object prvCard = itemsCards.elementAt(j - 1);
                if (cardComparator.compare(prvCard, iCard) > 0) {
                    itemsCards.setElementAt(iCard, j - 1);
                    itemsCards.setElementAt(prvCard, j);
                }
            }
        }
    }

}
