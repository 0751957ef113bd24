/*
 * Adapts ShortVideoPlayFragment's static handlers to the functional interfaces. accept dispatches
 * on kind, while apply ignores kind and always maps a video File to its first frame.
 */
package com.xb.topnews.views.shortvideo;

import android.graphics.Bitmap;

import java.io.File;

import functional.Transform;
import functional.ValueConsumer;

public final class FragmentCallback implements ValueConsumer, Transform {
    public final int kind;
    public final ShortVideoPlayFragment fragment;

    public FragmentCallback(ShortVideoPlayFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object value) {
        // Kind 0 expects a Bitmap for the cover and any other kind expects an Integer; a value of
        // the wrong type throws ClassCastException.
        switch (kind) {
            case 0:
                ShortVideoPlayFragment.setCoverBitmap(fragment, (Bitmap) value);
                return;
            default:
                ShortVideoPlayFragment.hideCoverOnPlaying(fragment, (Integer) value);
                return;
        }
    }

    @Override
    public Object apply(Object value){
        return ShortVideoPlayFragment.extractFirstFrame(fragment, (File) value);
    }
}
