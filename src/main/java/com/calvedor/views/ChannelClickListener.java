/*
 * One listener class serves several buttons of the channel screen, with the action code fixed at
 * construction. Action 0 goes back, and action 1 toggles the channel adapter's edit mode and
 * restyles the edit button. Action 2 switches list images to big, and any other value switches
 * them to small. The two image-size actions store the choice both in a preference and in a static
 * setting, log an analytics event, then refresh the activity.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.calvedor.app.NewsApplication;

public final class ChannelClickListener implements View.OnClickListener {

    public final int action;
    public final ChannelActivity activity;

    public ChannelClickListener(ChannelActivity channelActivity, int i) {
        this.action = i;
        this.activity = channelActivity;
    }

    @Override
    public final void onClick(View view) {
        ChannelActivity channelActivity = this.activity;
        switch (this.action) {
            case 0:
                channelActivity.onBackPressed();
                break;
            case 1:
                // The new mode is computed first so that the button shows the state being entered:
                // entering edit mode shows the done text in the primary color.
                boolean z = !channelActivity.mMyChannelAdapter.editMode;
                if (z) {
                    channelActivity.btnEdit.setText(R.string.channel_edit_done);
                    channelActivity.btnEdit.setTextColor(channelActivity.getResources().getColor(R.color.colorPrimary));
                    channelActivity.btnEdit.setBackgroundResource(R.drawable.btn_channel_edit_done);
                } else {
                    channelActivity.btnEdit.setText(R.string.channel_edit);
                    channelActivity.btnEdit.setTextColor(channelActivity.getResources().getColor(R.color.textcolor_normal));
                    channelActivity.btnEdit.setBackgroundResource(R.drawable.btn_channel_edit);
                }
                // The flag is written before notifyDataSetChanged so the adapter redraws its items
                // in the new mode.
                channelActivity.mMyChannelAdapter.editMode = z;
                channelActivity.mMyChannelAdapter.notifyDataSetChanged();
                break;
            case 2:
                // Both the stored preference and the in-memory setting are updated, so the running
                // session and later launches agree; refresh then redraws with the new size.
                app.media.Dispatcher.putStringPreference("key.list_news_img_status", "big");
                app.config.AppSettings.listImgStatus = "big";
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(new Bundle(), "feeds_img_dialog_show_big");
                channelActivity.refresh();
                break;
            // Any action other than 0, 1 or 2 lands here, so an unexpected code selects small
            // images.
            default:
                app.media.Dispatcher.putStringPreference("key.list_news_img_status", "small");
                app.config.AppSettings.listImgStatus = "small";
                FirebaseAnalytics.getInstance(NewsApplication.getInstance()).Ϳ(new Bundle(), "feeds_img_dialog_show_small");
                channelActivity.refresh();
                break;
        }
    }
}
