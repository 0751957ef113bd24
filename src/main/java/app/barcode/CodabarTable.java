package app.barcode;

/**
 * The Codabar character set and the bar pattern of each character (7 bits, one per element,
 * 1 = wide), in the same order.
 */
public final class CodabarTable {

    public static final char[] ALPHABET = "0123456789-$:/.+ABCD".toCharArray();

    /**
     * Entry i is the pattern of ALPHABET[i]; both arrays must keep the same length and order.
     */
    public static final int[] ENCODINGS = {
            0x003, 0x006, 0x009, 0x060, 0x012, 0x042, 0x021, 0x024, 0x030, 0x048, // 0-9
            0x00c, 0x018, 0x045, 0x051, 0x054, 0x015, 0x01A, 0x029, 0x00B, 0x00E, // -$:/.+ABCD
    };

    private CodabarTable() {
    }

    public static boolean contains(char[] array, char key) {
        // A null array contains nothing, so the answer is false.
        if (array != null) {
            for (char c : array) {
                if (c == key) {
                    return true;
                }
            }
        }
        return false;
    }
}
