package app.barcode;

public final class CodabarWriter extends com.google.zxing.oned.OneDimensionalCodeWriter {
    public static final char[] START_END_CHARS = {'A', 'B', 'C', 'D'};
    public static final char[] ALT_CHARS = {'/', ':', '+', '.'};
    /**
     * Alternate start/stop characters. The switch below maps them in order onto A-D.
     */
    public static final char[] STOPS = {'T', 'N', '*', 'E'};
    public static final char DEFAULT_GUARD = START_END_CHARS[0];

    @Override // com.google.zxing.oned.OneDimensionalCodeWriter
    public final boolean[] encode(String contents) {
        int len = contents.length();
        // Strings of fewer than two characters are always wrapped, so "5" becomes "A5A" and ""
        // becomes "AA".
        if (len < 2) {
            contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
        } else {
            char startchar = Character.toUpperCase(contents.charAt(0));
            char endchar = Character.toUpperCase(contents.charAt(contents.length() - 1));
            char[] startEndChars = START_END_CHARS;
            boolean startsWithGuard = CodabarTable.contains(startEndChars, startchar);
            boolean endsWithGuard = CodabarTable.contains(startEndChars, endchar);
            char[] stopChars;
            boolean startsWithStop = CodabarTable.contains(stopChars = STOPS, startchar);
            boolean endsWithStop = CodabarTable.contains(stopChars, endchar);
            // Both ends must come from the same guard set. "A12T" and "T12A" throw, as does "12A",
            // which ends in a guard without starting with one.
            if (startsWithGuard) {
                if (!endsWithGuard) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else if (startsWithStop) {
                if (!endsWithStop) {
                    throw new IllegalArgumentException("Invalid start/end guards: " + contents);
                }
            } else if (!endsWithGuard && !endsWithStop) {
                contents = DEFAULT_GUARD + contents + DEFAULT_GUARD;
            } else {
                throw new IllegalArgumentException("Invalid start/end guards: " + contents);
            }
        }
        // The 20 covers the two guard characters at 10 modules each. Digits, '-' and '$' add 9
        // each, and the four ALT_CHARS add 10, so "A1A" totals 29.
        int resultLength = 20;
        for (int i = 1; i < contents.length() - 1; i++) {
            if (!Character.isDigit(contents.charAt(i)) && contents.charAt(i) != '-' && contents.charAt(i) != '$') {
                if (CodabarTable.contains(ALT_CHARS, contents.charAt(i))) {
                    resultLength += 10;
                } else {
                    throw new IllegalArgumentException("Cannot encode : '" + contents.charAt(i) + '\'');
                }
            } else {
                resultLength += 9;
            }
        }
        // One narrow space separates each adjacent pair of characters, adding length - 1: "A1A"
        // gives 29 + 2 = 31 entries.
        boolean[] result = new boolean[resultLength + (contents.length() - 1)];
        int pos = 0;
        for (int index = 0; index < contents.length(); index++) {
            char charAt = Character.toUpperCase(contents.charAt(index));
            if (index == 0 || index == contents.length() - 1) {
                // Alternate start/stop characters share the patterns of A-D
                switch (charAt) {
                    case 'T':
                        charAt = 'A';
                        break;
                    case 'N':
                        charAt = 'B';
                        break;
                    case '*':
                        charAt = 'C';
                        break;
                    case 'E':
                        charAt = 'D';
                        break;
                }
            }
            int code = 0;
            int i2 = 0;
            while (true) {
                if (i2 >= CodabarTable.ALPHABET.length) {
                    break;
                } else if (charAt == CodabarTable.ALPHABET[i2]) {
                    code = CodabarTable.ENCODINGS[i2];
                    break;
                } else {
                    i2++;
                }
            }
            boolean color = true;
            int counter = 0;
            int bit = 0;
            while (bit < 7) {
                result[pos] = color;
                pos++;
                // Bits are read from the highest of the seven down. A 1 bit is a wide element
                // written twice, which counter tracks, and a 0 bit is written once. The color
                // flips after every element, starting with a bar.
                if (((code >> (6 - bit)) & 1) == 0 || counter == 1) {
                    color = !color;
                    bit++;
                    counter = 0;
                } else {
                    counter++;
                }
            }
            // The last character gets no trailing space.
            if (index < contents.length() - 1) {
                result[pos] = false;
                pos++;
            }
        }
        return result;
    }
}
