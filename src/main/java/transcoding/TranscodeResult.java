package transcoding;

/**
 * The outcome of transcoding an image: status 0 done as requested, 1 done without resizing, 2
 * failed.
 */
public final class TranscodeResult {
    public final int status;

    public TranscodeResult(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Shows only the number, e.g. "Status: 1" for done without resizing.
        return "Status: " + status;
    }
}
