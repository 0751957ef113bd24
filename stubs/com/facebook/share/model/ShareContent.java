// Stand-in for the Facebook SDK (sign-in and sharing): the base of the share contents; it keeps the builder the app filled in.
package com.facebook.share.model;

public abstract class ShareContent {
    public final Object builder;
    protected ShareContent(Object builder) { this.builder = builder; }
}
