/*
 * Handles taps in the two channel grids: action 0 is the user's own channel list, and any other
 * action is the list of other channels. Outside edit mode, a tap on an own channel saves pending
 * changes and returns that channel's id as the result. In edit mode, the tap moves an unpinned
 * channel to the front of the other list. A tap on an other channel appends it to the own list,
 * and every move refreshes pinned positions, notifies both adapters and sets the changed flag.
 */
package com.calvedor.views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.xb.topnews.net.bean.Channel;

public final class ChannelItemClickListener implements AdapterView.OnItemClickListener {

    public final int action;
    public final ChannelActivity activity;

    public ChannelItemClickListener(ChannelActivity channelActivity, int i) {
        this.action = i;
        this.activity = channelActivity;
    }

    @Override

    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.action) {
            case 0:
                ChannelActivity channelActivity = this.activity;
                if (!channelActivity.mMyChannelAdapter.editMode) {
                    // Channels are saved only when the changed flag is set, so a plain selection
                    // does not rewrite them; the flag is cleared before saving.
                    if (channelActivity.mChanged) {
                        channelActivity.mChanged = false;
                        channelActivity.saveChannels();
                    }
                    Intent intent = new Intent();
                    intent.putExtra("extra.selected_cid", ((Channel) channelActivity.mMyChannels.get(i)).getCid());
                    // -1 is Activity.RESULT_OK, so the caller receives the selected cid in the
                    // extra.
                    channelActivity.setResult(-1, intent);
                    ChannelActivity.finishSelection(channelActivity);
                    break;
                } else if (!channelActivity.mPinnedPositions.contains(i)) {
                    Channel channel = (Channel) channelActivity.mMyChannels.remove(i);
                    // Pinned positions are refreshed right after the list shrinks, because the
                    // indices of the items after the removed one have shifted.
                    channelActivity.refreshPinnedPositions();
                    channelActivity.mMyChannelAdapter.notifyDataSetChanged();
                    channelActivity.mOtherChannels.add(0, channel);
                    channelActivity.mOtherChannelAdapter.notifyDataSetChanged();
                    channelActivity.mChanged = true;
                    break;
                }
                break;
            default:
                // The adapter's item id, cast to int, is the index removed from the other-channel
                // list, not the tapped position itself.
                int id = (int) adapterView.getAdapter().getItemId(i);
                ChannelActivity channelActivity2 = this.activity;
                Channel channel2 = (Channel) channelActivity2.mOtherChannels.remove(id);
                channelActivity2.mOtherChannelAdapter.notifyDataSetChanged();
                channelActivity2.mMyChannels.add(channel2);
                channelActivity2.refreshPinnedPositions();
                channelActivity2.mMyChannelAdapter.notifyDataSetChanged();
                channelActivity2.mChanged = true;
                break;
        }
    }
}
