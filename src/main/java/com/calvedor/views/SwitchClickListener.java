package com.calvedor.views;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.ui.ShowSettingsWindow;

/**
 * One click listener shared by several screens; type picks both the cast of target and the action,
 * so they must be paired.
 */
public final class SwitchClickListener implements View.OnClickListener {

    public final int type;

    public final Object target;

    public SwitchClickListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Opens channel management preselecting the current channel, or with a null id when
            // the pager index is out of range.
            case 0: {
                TabVideoFragment fragment = (TabVideoFragment) target;
                int index = fragment.mViewPager.getCurrentItem();
                String cid = index >= 0 && index < fragment.mChannels.size()
                        ? fragment.mChannels.get(index).getCid() : null;
                Intent i = ChannelActivity.createIntent(fragment.getContext(), cid, true);
                // Request code 100 must match the fragment's result handling.
                fragment.startActivityForResult(i, 100);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.activity_exit_no_anim);
                break;
            }
            case 1: {
                VideoViewActivity activity = (VideoViewActivity) target;
                // Skips the action once the activity has been destroyed.
                if (!activity.mDestoryed) {
                    activity.onBackPressed();
                }
                break;
            }
            case 2: {
                AdVideoInstallActivity activity = (AdVideoInstallActivity) target;
                activity.installApp();
                break;
            }
            // The view's tag carries the follow tag; an empty or missing tag does nothing.
            case 3: {
                String tag = (String) v.getTag();
                if (!TextUtils.isEmpty(tag)) {
                    FollowNewsFragment fragment = (FollowNewsFragment) target;
                    AdEventHelper.openFollowTag(fragment.getActivity(), null, tag, true);
                    fragment.mMessageHeaderView.setVisibility(View.GONE);
                }
                break;
            }
            case 4: {
                ImageViewActivity activity = (ImageViewActivity) target;
                new ShowSettingsWindow().show(activity.getSupportFragmentManager(), "show_settings");
                break;
            }
            case 5: {
                VideoAdView videoAdView = (VideoAdView) target;
                videoAdView.coverView.setVisibility(View.GONE);
                videoAdView.mediaPlayer.start();
                break;
            }
            case 6: {
                ReceiveRewardActivity activity = (ReceiveRewardActivity) target;
                // Finishes with no transition animation after reporting success.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                activity.overridePendingTransition(0, 0);
                break;
            }
            // Any type outside 0 to 6 is handled as the home tab variant, which passes false
            // rather than true.
            default: {
                TabHomeFragment fragment = (TabHomeFragment) target;
                int index = fragment.mViewPager.getCurrentItem();
                String cid = index >= 0 && index < fragment.mChannels.size()
                        ? ((Channel) fragment.mChannels.get(index)).getCid() : null;
                Intent i = ChannelActivity.createIntent(fragment.getContext(), cid, false);
                fragment.startActivityForResult(i, 100);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.activity_exit_no_anim);
                break;
            }
        }
    }
}
