package com.calvedor.views;

import android.view.View;

/**
 * A long press on the recruit poster (kind 3) saves it to the gallery through its screen.
 */
public final class PosterLongClickListener implements View.OnLongClickListener {
    public final RecruitPosterFragment fragment;
    public final int kind;

    public PosterLongClickListener(RecruitPosterFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        if (fragment.getActivity() instanceof RecruitPosterActivity) {
            ((RecruitPosterActivity) fragment.getActivity()).savePosterToGalleryWithPermission();
            return true;
        }
        return false;
    }
}
