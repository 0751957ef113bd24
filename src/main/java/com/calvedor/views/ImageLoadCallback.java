package com.calvedor.views;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Load events of the recruit poster's background (kind 2): once it shows, the spinner goes and
 * the user's avatar row appears on it; a failed load only drops the spinner.
 */
public final class ImageLoadCallback extends BaseControllerListener<ImageInfo> {
    public final RecruitPosterFragment fragment;
    public final int kind;

    public ImageLoadCallback(RecruitPosterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        if (fragment.avatarContainer != null) {
            fragment.avatarContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
