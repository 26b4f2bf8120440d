/*
 * Maps raw key codes from several device layouts onto one shared set of codes, returning
 * Integer.MIN_VALUE for any key it does not recognize. The public static layout flags are shared
 * by every caller and must be set before mapping, and when more than one is set, C takes
 * precedence over B and B over A. canonicalKeyCode runs normalizeKeyCode first and then folds
 * certain digit codes onto negative codes.
 */
package unnamed;

/** Normalizes the codes of pressed keys. */
public final class KeyCodeMapper {

    /**
     * Layout selectors are read on every call; with all three false, only '#', '*', digits and the
     * raw codes -1 to -10 pass through unchanged.
     */
    public static boolean keyLayoutA    = false;
    public static boolean keyLayoutB    = false;
	public static boolean keyLayoutC    = false;

    public static int normalizeKeyCode(int keyCode) {

        // '#' and '*'
        if ((keyCode == 35) || (keyCode == 42)) {
            return keyCode;
        }

        // '0'..'9'
        if ((keyCode >= 48) && (keyCode <= 57)) {
            return keyCode;
        }

        if (keyLayoutC)
        {
			// Shifts the four codes -62..-59 up by 58 into -4..-1, so -61 becomes -3.
			if      ((keyCode >= -62)   && (keyCode <= -59))  { return keyCode + 58; }
			else
			switch (keyCode)
			{
				case -26:				return -5;
				case -4:				return -7;
				case -1:				return -6;

				default:
				{
					return Integer.MIN_VALUE;
				}
			}
		}
        else
        if (keyLayoutB)
        {
            // Each signed and unsigned pair maps to one target, so 23 and -23 both give -10.
            switch (keyCode) {
                case -23:
                case 23: {
                    return -10;
                }

                case -22:
                case 22: {
                    return -7;
                }

                case -21:
                case 21: {
                    return -6;
                }

                case -20:
                case 20: {
                    return -5;
                }

                case -6:
                case 6: { return -2; }

                case -5:
                case 5: { return -4; }

                case -2:
                case 2: { return -3; }

                case -1:
                case 1: { return -1; }

                default: {
                    return Integer.MIN_VALUE;
                }
            }
        }
        else
        if (keyLayoutA) {
            // This branch always returns, so the fallback check below is reached only when no
            // layout flag is set.
            if ( ( keyCode <= -1 )
              && ( keyCode >= -10 )
               ) return keyCode;

            switch (keyCode) {
                case -204: { return -8; }
                case -203: { return -7; }
                case -202: { return -6; }

                default: {
                    return Integer.MIN_VALUE;
                }
            }
        }

        if ((keyCode <= -1) && (keyCode >= -10)) {
            return keyCode;
        }

        return Integer.MIN_VALUE;
    }

    /** Normalizes the key code and folds the digit keys 2, 4, 5, 6, 8 onto their direction/fire codes. */
    public static int canonicalKeyCode(int keyCode) {
        // Digits survive normalization unchanged, so 53 for '5' reaches the switch and becomes -5;
        // any other result, including Integer.MIN_VALUE, is returned as is.
        keyCode = normalizeKeyCode(keyCode);

        switch (keyCode) {
            case -5: case 53: {
                return -5;
            }

            case -4: case 54: {
                return -4;
            }

            case -3: case 52: {
                return -3;
            }

            case -2: case 56: {
                return -2;
            }

            case -1: case 50: {
                return -1;
            }
        }

        return keyCode;
    }

}
