/*
 * Click handler for MedalDetailActivity that routes by type: 0 calls onDetailClicked, and any
 * other value calls onCloseClicked, each receiving the activity and the clicked view.
 */
package app.comment;

import android.view.View;

import com.xb.topnews.views.comment.MedalDetailActivity;

public final class MedalDetailClickListener implements View.OnClickListener {

    public final int type;
    public final MedalDetailActivity activity;

    /**
     * One instance is created per target view; the type code picks the action at click time.
     */
    public MedalDetailClickListener(MedalDetailActivity targetActivity, int targetType) {
        this.type = targetType;
        this.activity = targetActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MedalDetailActivity.onDetailClicked(this.activity, view);
                break;
            default:
                MedalDetailActivity.onCloseClicked(this.activity, view);
        }
    }
}
