package app.ads2;

/**
 * A file attached to a crash report: its name and bytes.
 */
public final class NamedFile {

    public final String filename;
    /**
     * The array is kept as passed, not copied, so later caller changes show here.
     */
    public final byte[] contents;

    public NamedFile(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
