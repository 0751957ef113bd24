/*
 * Builds a horizontal row of tappable entries, each with a title, an image and an optional "new"
 * or "hot" badge. Tapping an entry opens its URL and logs an analytics event. showEntries is the
 * guarded entry point: it hides the view for null or empty input, or if renderEntries throws.
 * renderEntries keeps the last array in icons and returns early when ArrayUtils.isEqual reports
 * the new array equal to it, so repeated calls with the same data keep the existing children.
 */
package com.xb.topnews.views.pelrilin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.PinnedEntryBean;
import density.DensityUtils;

import router.UrlRouter;

import utils.ArrayUtils;

public class PelriLinView extends LinearLayout {

    /**
     * Last array passed to renderEntries, compared with each new array to skip rebuilding the row.
     */
    public PinnedEntryBean.IconsBean[] icons;

    public Context context;

    /**
     * Prefix of the analytics event name; an entry whose id is "5" logs the event "mini_entry_5".
     */
    public static String entryTag = "mini_entry";

    public PelriLinView(Context context) {
        super(context);
        this.context = context;
    }

    public final void renderEntries(final Activity activity, final PinnedEntryBean.IconsBean[] entries) {
        if (ArrayUtils.isEqual(icons, entries)) {
            return;
        }
        // Stored before the empty check, so an empty array is also remembered and a second
        // identical call returns before any view changes.
        icons = entries;
        removeAllViews();
        if (ArrayUtils.isEmpty(entries)) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        setHorizontalGravity(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(activity.getResources().getColor(R.color.light_gray));
        LayoutInflater inflater = LayoutInflater.from(context);
        // Divides the screen width by the full array length, counting entries skipped below, so
        // with 5 entries on a 1080 px screen each shown item gets 216 px even when only four are
        // added.
        int itemWidth = DensityUtils.getScreenWidth(context) / entries.length;
        for (PinnedEntryBean.IconsBean entry : entries) {
            // Entries with no icon or no title are left out of the row.
            if (entry == null || TextUtils.isEmpty(entry.getIcon()) || TextUtils.isEmpty(entry.getTitle())) {
                continue;
            }
            View v = inflater.inflate(R.layout.homeminirntry_item, this, false);
            TextView title = v.findViewById(R.id.entry_title);
            SimpleDraweeView icon = v.findViewById(R.id.entry_icon);
            ImageView tipsIcon = v.findViewById(R.id.tips_icon);

            title.setText(entry.getTitle());
            NewsAdapter.setImageUri(icon, entry.getIcon(), true, true, 0, 0);
            // The badge check ignores case; any value other than new or hot hides the badge image.
            if (TextUtils.isEmpty(entry.getBadge())) {
                tipsIcon.setVisibility(View.GONE);
            } else {
                if ("new".equals(entry.getBadge().toLowerCase())) {
                    tipsIcon.setImageResource(R.mipmap.home_mini_new_icon);
                } else if ("hot".equals(entry.getBadge().toLowerCase())) {
                    tipsIcon.setImageResource(R.mipmap.home_mini_entry_hot_icon);
                } else {
                    tipsIcon.setVisibility(View.GONE);
                }
            }
            LayoutParams params = new LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(params);
            addView(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener holds the loop's entry; an entry with no URL does nothing on
                    // tap and logs no event.
                    if (TextUtils.isEmpty(entry.getUrl())) {
                        return;
                    }
                    // URLs starting with xblocal: go to the local router, and every other URL goes
                    // to openUrl.
                    if (entry.getUrl().startsWith("xblocal:")) {
                        UrlRouter.openLocalUrl(activity, null, entry.getUrl(), false);
                    } else {
                        UrlRouter.openUrl(activity, entry.getUrl(), null, 1, null);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("value", entry.getId());
                    FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(entryTag + "_" + entry.getId(), bundle);
                }
            });
        }
    }

    public void showEntries(PinnedEntryBean.IconsBean[] icons,Activity activity){
        if (icons != null && icons.length > 0){
            try {
                renderEntries(activity, icons);
            }catch (Exception e){
                this.setVisibility(GONE);
            }

        }else{
            this.setVisibility(GONE);
        }
    }
}
