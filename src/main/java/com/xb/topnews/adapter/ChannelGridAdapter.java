/*
 * Fills a grid of channel cells from a list, showing each channel's name and, in edit mode, a
 * delete icon on channels that can be removed. getView reads editMode and selectedCid on every
 * bind, so a change to either shows once the adapter is notified of a data change.
 */
package com.xb.topnews.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;

import java.util.List;

import app.image.CommonUtils;

public final class ChannelGridAdapter extends BaseAdapter {
    /**
     * Holds Channel objects; getItem and getView cast each element, so an element of any other
     * type fails when it is bound.
     */
    public final List channels;
    public boolean editMode = false;
    public String selectedCid = null;

    public ChannelGridAdapter(List channels) {
        this.channels = channels;
    }

    @Override
    public final int getCount() {
        return this.channels.size();
    }

    @Override
    public final Object getItem(int position) {
        return (Channel) channels.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentTipViews holder;
        // A recycled view is reused only if it carries a holder tag; otherwise a fresh cell is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.griditem_channel, parent, false);
            holder = new CommentTipViews();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (CommentTipViews) convertView.getTag();
        }
        Channel channel = (Channel) this.channels.get(position);
        holder.textView.setText(channel.getName());
        boolean isFollow = channel.isFollow();
        // Pinned, home and followed channels cannot be removed
        boolean locked = channel.isPin() || channel.isHome() || isFollow;
        if (this.editMode && !locked) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the cell's width the same whether or not the icon
            // shows.
            holder.imageView.setVisibility(View.INVISIBLE);
        }
        Context context = parent.getContext();
        // Selection wins over locking: a selected pinned channel still gets the selected state and
        // white text (-1 is opaque white).
        if (TextUtils.equals(channel.getCid(), this.selectedCid)) {
            holder.textView.setSelected(true);
            holder.textView.setTextColor(-1);
        } else if (locked) {
            holder.textView.setSelected(false);
            // Locked channels take the disabled text colour from the theme, so they look different
            // from channels that can be removed.
            holder.textView.setTextColor(CommonUtils.getThemeColor(context, R.attr.textcolor_disable, R.color.textcolor_normal));
        } else {
            holder.textView.setSelected(false);
            holder.textView.setTextColor(CommonUtils.getThemeColor(context, R.attr.textcolor_normal, R.color.textcolor_normal));
        }
        return convertView;
    }
}
