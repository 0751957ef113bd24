// Stand-in for the AppsFlyer SDK: DeepLink.
package com.appsflyer.deeplink;

public final class DeepLink {
    private final String deepLinkValue;
    public DeepLink(String deepLinkValue) { this.deepLinkValue = deepLinkValue; }
    public String getDeepLinkValue() { return deepLinkValue; }
}
