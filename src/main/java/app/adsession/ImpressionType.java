package app.adsession;

/**
 * When an ad-measurement session counts an impression; DEFINED_BY_JAVASCRIPT leaves it to the
 * measurement script of the page.
 */
public enum ImpressionType {
    DEFINED_BY_JAVASCRIPT("definedByJavaScript");

    private final String value;

    ImpressionType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // toString gives the wire value, "definedByJavaScript", not the constant name.
        return value;
    }
}
