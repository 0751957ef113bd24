package app.barcode;

public abstract class UpceReader extends UpcReaderBase {
    /**
     * Expects the number system digit at index 0, six data digits at 1-6 and an optional check
     * digit at 7; a string shorter than 7 characters makes getChars throw. The last data digit
     * decides where zeros go: "01234565" ends its data in 6, giving "0" + "12345" + "0000" + "6" +
     * "5" = "012345000065".
     */
    public static String convertUpceToUpca(String upce) {
        char[] upceChars = new char[6];
        upce.getChars(1, 7, upceChars, 0);
        StringBuilder result = new StringBuilder(12);
        result.append(upce.charAt(0));
        char lastChar = upceChars[5];
        switch (lastChar) {
            case '0':
            case '1':
            case '2':
                // Data "123450" gives "12" + "0" + "0000" + "345". Every branch writes ten digits.
                result.append(upceChars, 0, 2);
                result.append(lastChar);
                result.append("0000");
                result.append(upceChars, 2, 3);
                break;
            case '3':
                result.append(upceChars, 0, 3);
                result.append("00000");
                result.append(upceChars, 3, 2);
                break;
            case '4':
                result.append(upceChars, 0, 4);
                result.append("00000");
                result.append(upceChars[4]);
                break;
            default:
                result.append(upceChars, 0, 5);
                result.append("0000");
                result.append(lastChar);
                break;
        }
        // The check digit is copied unchanged, not recomputed.
        if (upce.length() >= 8) {
            result.append(upce.charAt(7));
        }
        return result.toString();
    }

    public static final int[] PATTERN_INDICES = new int[]{0, 11, 13, 14, 19, 25, 28, 21, 22, 26};
    public static final int[][] DIGIT_PATTERNS = new int[][]{{56, 52, 50, 49, 44, 38, 35, 42, 41, 37}, {7, 11, 13, 14, 19, 25, 28, 21, 22, 26}};
}
