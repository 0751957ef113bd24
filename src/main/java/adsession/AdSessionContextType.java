package adsession;

/** What an ad measurement session measures: an HTML (web view) ad, a native ad or a JavaScript ad. */
public enum AdSessionContextType {
    HTML("html"),
    NATIVE("native"),
    JAVASCRIPT("javascript");

    public final String value;

    AdSessionContextType(String value) {
        this.value = value;
    }

    /**
     * toString gives the lowercase value, e.g. NATIVE prints "native"; name() still gives
     * "NATIVE".
     */
    @Override
    public String toString() {
        return value;
    }
}
