/*
 * Callbacks a channel list or grid raises when channels are added, removed, selected, clicked or
 * edited.
 */
package com.xb.topnews.adapter;

import android.view.View;

public interface ChannelActionListener {
    void onChannelAdded(long id);

    void onChannelClick(View view, long channelId);

    void onChannelRemoved(long id);

    void onChannelSelected(long id);

    void onDeleteClick(View view, long channelId);

    void onEditDone();
}
