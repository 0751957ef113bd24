package com.calvedor.views;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Hides the progress indicator once the image settles, whether by final image or failure.
 */
public final class TelegramGuideImageListener extends BaseControllerListener<ImageInfo> {
    public final TelegramGuideFragment fragment;

    public TelegramGuideImageListener(TelegramGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
        this.fragment.progress.setVisibility(View.GONE);
    }

    @Override
    public void onRelease(String id) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        this.fragment.progress.setVisibility(View.GONE);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        // An intermediate failure also ends the spinner even if a final image may still arrive.
        this.fragment.progress.setVisibility(View.GONE);
    }
}
