package app.ads2;

import java.nio.charset.Charset;

/**
 * Character set of the texts in the stored crash reports.
 */
public final class Encodings {

    /**
     * forName cannot fail for UTF-8: every Java platform must support it.
     */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private Encodings() {
    }
}
