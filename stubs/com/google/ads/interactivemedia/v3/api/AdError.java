// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3): AdError.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    private final int errorCode;
    public AdError(int errorCode, String message) { super(message); this.errorCode = errorCode; }
    public int getErrorCodeNumber() { return errorCode; }
}
