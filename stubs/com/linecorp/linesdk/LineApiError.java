// Stand-in for the LINE SDK (com.linecorp.linesdk): LineApiError; ֏ is the "no error" value (the name the
// decompiled callers read).
package com.linecorp.linesdk;

public final class LineApiError {
    public static final LineApiError ֏ = new LineApiError(-1, "");
    private final int httpResponseCode;
    private final String message;
    public LineApiError(int httpResponseCode, String message) { this.httpResponseCode = httpResponseCode; this.message = message; }
    public int getHttpResponseCode() { return httpResponseCode; }
    public String getMessage() { return message; }
    @Override public String toString() { return "LineApiError{httpResponseCode=" + httpResponseCode + ", message='" + message + "'}"; }
}
