/*
 * Handles clicks for the video fragment by mode. Mode 0 calls exitTinyWindow when the player's
 * playState is 12 and otherwise passes the click to the player controller. Every other mode exits
 * play unless the fragment is destroyed.
 */
package com.calvedor.views;

import android.view.View;

public final class VideoFragmentClickListener implements View.OnClickListener
{
    public final int mode;

    public final VideoViewFragment fragment;

    public VideoFragmentClickListener(final VideoViewFragment fragment, final int n) {
        this.mode = n;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 1: {
                if (!fragment.mDestoryed) {
                    fragment.exitPlay();
                }
                return;
            }
            case 0: {
                if (fragment.mVideoPlayer.playState == 12) {
                    fragment.exitTinyWindow();
                    return;
                }
                fragment.playerController.onClick(fragment.playerController);
                return;
            }
            default: {
                if (!fragment.mDestoryed) {
                    fragment.exitPlay();
                }
            }
        }
    }
}
