package com.calvedor.views;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.UnreadInfo;
import com.xb.topnews.net.bean.User;

/**
 * The feed of the follow channel: the news feed plus a header that tells how many new posts the
 * followed users have (showFollowUsers); a link set as its tag opens on a tap.
 */
public class FollowNewsFragment extends BaseNewsFragment {
    public TextView mMessageHeaderView;

    public static FollowNewsFragment newInstance(Channel channel) {
        FollowNewsFragment fragment = new FollowNewsFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_CHANNEL, channel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageHeaderView = new TextView(view.getContext());
        mMessageHeaderView.setGravity(Gravity.CENTER);
        mMessageHeaderView.setVisibility(View.GONE);
        mMessageHeaderView.setOnClickListener(new SwitchClickListener(this, 3));
        // Only a ViewGroup root can take the header; otherwise it exists but is never on screen.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(mMessageHeaderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        }
    }

    /** Shows the unread count of the followed users' posts; nothing (or none) hides the header. */
    public void showFollowUsers(UnreadInfo unreadInfo) {
        // Before onViewCreated there is no header, and the call does nothing.
        if (mMessageHeaderView == null) {
            return;
        }
        if (unreadInfo == null || unreadInfo.getCount() <= 0) {
            mMessageHeaderView.setVisibility(View.GONE);
            return;
        }
        User[] users = unreadInfo.getUsers();
        // Only the first user's nickname is used; a missing array, entry or nickname falls back to
        // the count-only text.
        String name = users != null && users.length > 0 && users[0] != null ? users[0].getNickname() : null;
        // With a nickname the text carries both the name and the count; otherwise it carries the
        // count alone.
        mMessageHeaderView.setText(name != null
                ? getString(R.string.follow_unread_users_format, name, unreadInfo.getCount())
                : getString(R.string.follow_unread_format, unreadInfo.getCount()));
        mMessageHeaderView.setVisibility(View.VISIBLE);
    }
}
