// Stand-in for the AppsFlyer SDK: DeepLinkListener.
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
