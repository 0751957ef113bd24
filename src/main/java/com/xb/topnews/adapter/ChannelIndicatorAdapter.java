/*
 * Supplies the tab views for an indicator strip, either as channel tabs or by passing the work to
 * a BannerPageBinder owner. In channel mode it reads the controller's channel list and badge
 * counts. It also records each title's measured width in the controller's widthMap, keyed by
 * channel id.
 */
package com.xb.topnews.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.BannerPageBinder;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.Channel;

import java.util.HashMap;

import indicator.IndicatorAdapter;
import indicator.TabsHost;

public final class ChannelIndicatorAdapter extends IndicatorAdapter {
    // 0 renders channel tabs; any other type delegates to the owner
    public final int type;
    public final TabsHost owner;

    public ChannelIndicatorAdapter(TabsHost channelTabsController, int type) {
        super();
        this.type = type;
        this.owner = channelTabsController;
    }

    @Override
    public final int getCount() {
        // Type 0 expects the owner to be a ChannelTabsController and any other type expects a
        // BannerPageBinder; an owner of the wrong type throws ClassCastException here and in
        // getView.
        switch (this.type) {
            case 0:
                return ((ChannelTabsController) this.owner).channels.size();
            default:
                return ((BannerPageBinder) this.owner).ԩ();
        }
    }

    @Override
    public final View getView(int pos, View child, ViewGroup parent) {
        switch (this.type) {
            case 0:
                ChannelTabsController channelTabsController = (ChannelTabsController) this.owner;
                if (child == null) {
                    channelTabsController.getClass();
                    child = LayoutInflater.from(parent.getContext()).inflate(R.layout.tabindicator_item, parent, false);
                }

                Channel c = (Channel) channelTabsController.channels.get(pos);
                TextView titleView = (TextView) child.findViewById(R.id.tv_channel);
                TextView badgeView = (TextView) child.findViewById(R.id.tv_badge);
                titleView.setText(c.getName());
                Integer count = (Integer) channelTabsController.badgeCounts.get(c.getCid());
                // The badge shows (0 = VISIBLE) only for a stored count above zero; a missing
                // entry hides it (8 = GONE).
                badgeView.setVisibility((count == null || count <= 0) ? 8 : 0);
                // Measuring with both specs UNSPECIFIED gives the title's natural width, whatever
                // the tab's current size.
                titleView.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                HashMap map = channelTabsController.widthMap;
                // The width is written only when it is absent or has changed; for example, a title
                // that measures 120 px again leaves the map untouched.
                if (map.get(c.getCid()) == null || ((Integer) map.get(c.getCid())).intValue() != titleView.getMeasuredWidth()) {
                    map.put(c.getCid(), titleView.getMeasuredWidth());
                }
                return child;
            default:
                return ((BannerPageBinder) this.owner).ԫ(child, parent);
        }
    }
}
