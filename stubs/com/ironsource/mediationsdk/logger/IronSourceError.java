// Stand-in for the ironSource SDK (com.ironsource.mediationsdk): IronSourceError.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int code;
    private final String message;
    public IronSourceError(int code, String message) { this.code = code; this.message = message; }
    public int getErrorCode() { return code; }
    public String getErrorMessage() { return message; }
}
