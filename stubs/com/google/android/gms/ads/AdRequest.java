// Stand-in for Google Mobile Ads (AdMob): AdRequest and its Builder.
package com.google.android.gms.ads;

public final class AdRequest {
    private final String contentUrl;

    private AdRequest(Builder b) { this.contentUrl = b.contentUrl; }

    public String getContentUrl() { return contentUrl; }

    public static final class Builder {
        private String contentUrl;
        /**
         * No checks here; AdMob rejects a null or empty URL.
         */
        public Builder setContentUrl(String url) { this.contentUrl = url; return this; }
        public AdRequest build() { return new AdRequest(this); }
    }
}
