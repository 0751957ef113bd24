// Stand-in for Facebook Audience Network (com.facebook.ads): the load-config builder shared by its ads (buildLoadAdConfig().withAdListener(l).build()).
package com.facebook.ads;

public class LoadConfigBuilder<C> {
    private final BaseAd ad;
    private final C config;

    LoadConfigBuilder(BaseAd ad, C config) { this.ad = ad; this.config = config; }

    public LoadConfigBuilder<C> withAdListener(AdListener listener) {
        ad.listener = listener;
        return this;
    }

    public C build() { return config; }
}
