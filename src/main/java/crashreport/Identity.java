package crashreport;

/**
 * The log text attached to a crash event.
 */
public final class Identity {
    public final String content;

    public Identity(String content) {
        // Null content is refused at once; an empty string is accepted.
        if (content == null) {
            throw new NullPointerException("Null content");
        }
        this.content = content;
    }
}
