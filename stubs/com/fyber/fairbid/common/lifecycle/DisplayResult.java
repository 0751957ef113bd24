// Stand-in for Fyber FairBid: DisplayResult of showing an ad.
package com.fyber.fairbid.common.lifecycle;

public class DisplayResult {
    public final boolean success;
    public final String errorMessage;
    public DisplayResult(boolean success, String errorMessage) { this.success = success; this.errorMessage = errorMessage; }
    public boolean isSuccess() { return success; }
}
