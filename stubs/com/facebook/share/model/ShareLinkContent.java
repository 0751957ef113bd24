// Stand-in for the Facebook SDK (sign-in and sharing): ShareLinkContent and its Builder.
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
    public final Uri contentUrl;
    public final String quote;

    private ShareLinkContent(Builder b) {
        super(b);
        this.contentUrl = b.contentUrl;
        this.quote = b.quote;
    }

    public Uri getContentUrl() { return contentUrl; }

    public static final class Builder {
        private Uri contentUrl;
        private String quote;
        public Builder setContentUrl(Uri uri) { this.contentUrl = uri; return this; }
        public Builder setQuote(String quote) { this.quote = quote; return this; }
        public ShareLinkContent build() { return new ShareLinkContent(this); }
    }
}
