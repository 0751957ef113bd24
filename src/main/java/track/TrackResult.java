package track;

/**
 * The outcome of decoding one code in an image: where it was found (row and column), the text it
 * held ({@link #url}) and a message; {@link #isSuccess()} tells whether it was read.
 */
public final class TrackResult {
    public final int row;
    public final int column;
    public final String url;
    public final String message;

    public TrackResult(int row, int column, String url, String message) {
        this.row = row;
        this.column = column;
        this.url = url;
        this.message = message;
    }

    public boolean isSuccess() {
        // Only url decides success. Row, column and message are set either way.
        return url != null;
    }
}
