package codec;

/**
 * The state of encoding a message into Data Matrix codewords: the message ({@link #input}), the
 * codewords so far ({@link #output}), the position in the message, the mode to switch to
 * ({@link #mark}, -1 for none), the symbol chosen so far ({@link #window}) and how many characters
 * at the end are left out ({@link #start}).
 */
public final class DecodeState {
    public final String input;
    public final StringBuilder output;
    public int position;
    /**
     * -1 means no switch; the current mode goes on.
     */
    public int mark = -1;
    public Window window;
    /**
     * 0 means the whole input is encoded.
     */
    public int start;

    public DecodeState(String input) {
        this.input = input;
        this.output = new StringBuilder(input.length());
    }

    public boolean hasMore() {
        // With input "ABCDE" and start 2, hasMore is false once position reaches 3.
        return position < input.length() - start;
    }

    public char readChar() {
        // No bounds check; call only while hasMore() is true.
        return input.charAt(position);
    }

    /** Chooses a symbol for len codewords when none is chosen or the chosen one is too small. */
    public void setWindow(int len) {
        // The window only grows: a smaller len keeps the symbol already chosen.
        if (window == null || len > window.limit) {
            window = Window.lookup(len);
        }
    }

    /** A Data Matrix symbol size, by the number of data codewords it holds ({@link #limit}). */
    public static final class Window {
        /**
         * Ascending order matters: lookup takes the first capacity that fits.
         */
        private static final int[] CAPACITIES = {3, 5, 8, 10, 12, 16, 18, 22, 30, 32, 36, 44, 49, 62, 86,
                114, 144, 174, 204, 280, 368, 456, 576, 696, 816, 1050, 1304, 1558};

        public final int limit;

        private Window(int limit) {
            this.limit = limit;
        }

        /** The smallest symbol that holds len data codewords. */
        public static Window lookup(int len) {
            // len 9 gives 10, len 30 gives 30, and len 1559 or more throws.
            for (int capacity : CAPACITIES) {
                if (len <= capacity) {
                    return new Window(capacity);
                }
            }
            throw new IllegalArgumentException("Can't find a symbol arrangement that matches the message. Data codewords: " + len);
        }
    }
}
