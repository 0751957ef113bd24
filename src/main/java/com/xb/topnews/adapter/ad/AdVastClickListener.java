/*
 * Handles clicks on a VAST video ad holder, with the mode given at construction choosing the
 * action: 0 shows the inline video or forwards the click to the outer listener, 1 calls
 * clickForThrough(true) and any other value clickForThrough(false).
 */
package com.xb.topnews.adapter.ad;

import android.view.View;

public final class AdVastClickListener implements View.OnClickListener {
    public final int mode;
    public final AdVastVideoViewHolder holder;
    public AdVastClickListener(AdVastVideoViewHolder holder,int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                if (!holder.hasVideoView()) {
                    // A completed run is cleared and rewound to 0 before showing, so the play data
                    // passed on no longer marks the video as finished.
                    if (holder.mPlayData.isFinish()) {
                        holder.mPlayData.setFinish(false);
                        holder.mPlayData.setPosition(0);
                    }
                    holder.showVideoView(holder.mNews,null);
                } else {
                    if (holder.mOuterClickListener != null) {
                        holder.mOuterClickListener.onClick(holder.vContent);
                    }
                }
                break;
            case 1:
                holder.clickForThrough(true);
                break;
            default:
                holder.clickForThrough(false);
                break;
        }
    }
}
