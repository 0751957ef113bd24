package com.calvedor.views;

import android.view.View;

/**
 * A long press on the recruit poster (kind 3) saves it to the gallery through its screen.
 */
public final class PosterLongClickListener implements View.OnLongClickListener {
    public final RecruitPosterFragment fragment;
    public final int kind;

    /**
     * The constructor used sets exactly one of fragment, activity and inviteFragment.
     */
    public final RecruitPosterActivity activity;

    public PosterLongClickListener(RecruitPosterFragment fragment, int kind) {
        this.fragment = fragment;
        this.activity = null;
        this.inviteFragment = null;
        this.kind = kind;
    }

    /** The invite poster (kind 1): a long press saves it through its screen. */
    public final InviteCodeFragment inviteFragment;

    public PosterLongClickListener(InviteCodeFragment fragment, int kind) {
        this.fragment = null;
        this.activity = null;
        this.inviteFragment = fragment;
        this.kind = kind;
    }

    /** A long press on the screen's pager. */
    public PosterLongClickListener(RecruitPosterActivity activity, int kind) {
        this.fragment = null;
        this.activity = activity;
        this.inviteFragment = null;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        // Invite posters are saved through InviteCodeActivity. Under any other host the press is
        // not consumed.
        if (inviteFragment != null) {
            if (inviteFragment.getActivity() instanceof InviteCodeActivity) {
                ((InviteCodeActivity) inviteFragment.getActivity()).onSaveClicked();
                return true;
            }
            return false;
        }
        // A recruit fragment saves through its host activity; false leaves the press unconsumed.
        Object host = fragment != null ? fragment.getActivity() : activity;
        if (host instanceof RecruitPosterActivity) {
            ((RecruitPosterActivity) host).savePosterToGalleryWithPermission();
            return true;
        }
        return false;
    }
}
