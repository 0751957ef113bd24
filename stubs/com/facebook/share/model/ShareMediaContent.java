// Stand-in for the Facebook SDK (sign-in and sharing): ShareMediaContent.
package com.facebook.share.model;

public final class ShareMediaContent extends ShareContent {
    public ShareMediaContent(Object builder) { super(builder); }
}
