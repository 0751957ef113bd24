// Stand-in for the Facebook SDK (sign-in and sharing): SharePhoto (built from the app's photo builder).
package com.facebook.share.model;

public final class SharePhoto {
    public final Object builder;
    public boolean userGenerated;
    public SharePhoto(Object builder) { this.builder = builder; }
}
