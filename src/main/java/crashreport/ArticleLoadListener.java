package crashreport;

/**
 * One custom key of a crash report, with its value.
 */
public final class ArticleLoadListener {
    public final String key;
    public final String value;

    public ArticleLoadListener(String key, String value) {
        // Both fields are set once and kept as given, null included.
        this.key = key;
        this.value = value;
    }
}
