package app.adsession;

/**
 * Kind of creative an ad-measurement session watches; DEFINED_BY_JAVASCRIPT leaves it to the
 * measurement script of the page.
 */
public enum CreativeType {
    DEFINED_BY_JAVASCRIPT("definedByJavaScript");

    private final String value;

    CreativeType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        // toString gives the wire value, "definedByJavaScript", not the constant name.
        return value;
    }
}
