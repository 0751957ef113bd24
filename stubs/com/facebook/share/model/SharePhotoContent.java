// Stand-in for the Facebook SDK (sign-in and sharing): SharePhotoContent.
package com.facebook.share.model;

public final class SharePhotoContent extends ShareContent {
    public SharePhotoContent(Object builder) { super(builder); }
}
