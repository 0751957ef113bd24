// Stand-in for Fyber FairBid: DefaultUserAgentProvider; a is its user-agent callback (decompiled name).
package com.fyber.fairbid.http.requests;

public final class DefaultUserAgentProvider {
    private DefaultUserAgentProvider() {}

    public static class a {
        private volatile String userAgent;
        public void onUserAgentAvailable(String ua) { this.userAgent = ua; }
        public String getUserAgent() { return userAgent; }
    }
}
