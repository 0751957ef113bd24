package com.calvedor.views;

import android.graphics.drawable.Animatable;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Load events of the recruit poster's background (kind 2): once it shows, the spinner goes and
 * the user's avatar row appears on it; a failed load only drops the spinner.
 */
public final class ImageLoadCallback extends BaseControllerListener<ImageInfo> {
    public final RecruitPosterFragment fragment;
    public final int kind;
    /** The view whose image this follows (kind 4: a prompt image sized to the loaded picture). */
    public final SimpleDraweeView view;

    /** The invite poster whose background this follows (kind 1). */
    public final InviteCodeFragment inviteFragment;

    public ImageLoadCallback(RecruitPosterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
        this.view = null;
        this.inviteFragment = null;
    }

    public ImageLoadCallback(InviteCodeFragment fragment, int kind) {
        this.fragment = null;
        this.kind = kind;
        this.view = null;
        this.inviteFragment = fragment;
    }

    public ImageLoadCallback(SimpleDraweeView view, int kind) {
        this.fragment = null;
        this.kind = kind;
        this.view = view;
        this.inviteFragment = null;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // kind is not checked; the constructor used decides the case: invite fragment, recruit
        // fragment or plain view.
        if (inviteFragment != null) {
            if (inviteFragment.progressBar != null) {
                inviteFragment.progressBar.setVisibility(View.GONE);
            }
            // the code is printed on the poster once its background is there
            inviteFragment.tvInviteCode.setText(inviteFragment.mInviteCode);
            return;
        }
        if (fragment == null) {
            // The view takes the proportions of the picture it shows.
            if (view != null && imageInfo != null && imageInfo.getHeight() > 0) {
                view.setAspectRatio(imageInfo.getWidth() / (float) imageInfo.getHeight());
            }
            return;
        }
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
        // The QR code shows together with the avatar row, and only when that row exists.
        if (fragment.avatarContainer != null) {
            fragment.avatarContainer.setVisibility(View.VISIBLE);
            fragment.ivQRCode.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        // A failed background still drops the invite spinner, but the code text stays unset.
        if (inviteFragment != null) {
            if (inviteFragment.progressBar != null) {
                inviteFragment.progressBar.setVisibility(View.GONE);
            }
            return;
        }
        // In the plain view case a failure changes nothing.
        if (fragment == null) {
            return;
        }
        // On failure the recruit avatar row and QR code are not made visible.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
