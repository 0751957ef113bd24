/*
 * Shows configured entries as a vertical list of inflated rows separated by thin dividers, opening
 * an entry's URL and logging an analytics event when a row is tapped. setEntries stores the style,
 * rebuilds the rows only when the entries differ, and tags each row with its array index. The
 * shared click listener resolves that index against the entries field and names the event using
 * the stored style.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.InterfaceConfig;

import router.UrlRouter;
import utils.ArrayUtils;

public class PersonalListEntryView extends LinearLayout {

  public InterfaceConfig.Entry[] entries;
  public InterfaceConfig.ActivityEntry.Style style;

  public PersonalListEntryView(Context context) {
    super(context);
    init();
  }

  public final void init() {
    setOrientation(VERTICAL);
  }

  public void setEntries(InterfaceConfig.Entry[] entries
      , InterfaceConfig.ActivityEntry.Style style) {
    // Updated before the equality check so a new style takes effect even when the rows are kept.
    this.style = style;
    if (ArrayUtils.isEqual(entries, this.entries)) {
      return;
    }
    this.entries = entries;

    removeAllViews();

    LayoutInflater inflater = LayoutInflater.from(getContext());
    // An empty array removes every row and adds none.
    for (int i = 0; i < entries.length; i++) {
      View item = inflater.inflate(R.layout.personal_activity_entry_listitem_view, this, false);
      SimpleDraweeView sdv_icon = item.findViewById(R.id.sdv_icon);
      TextView tv_title = item.findViewById(R.id.tv_title);
      TextView tv_subtitle = item.findViewById(R.id.tv_subtitle);

      NewsAdapter.setImageUri(sdv_icon, entries[i].getIcon(), true, true, 0, 0);
      tv_title.setText(entries[i].getTitle() != null ? entries[i].getTitle() : "");
      tv_subtitle.setText(entries[i].getSubtitle() != null ? entries[i].getSubtitle() : "");

      // Row index in entries, read back by clickListener.
      item.setTag(i);
      item.setOnClickListener(clickListener);
      addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
      // Dividers go only between rows, so n entries produce n-1 dividers.
      if (i < entries.length - 1) {
        View divider = new View(getContext());
        // 0.7dp converted to pixels and truncated by the cast; at a density of 3 this gives 2.1,
        // so 2 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.7f
            , getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Inset 17dp on the left and 32dp on the right, so dividers do not span the full row
        // width.
        lp.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17f
            , getResources().getDisplayMetrics());
        lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f
            , getResources().getDisplayMetrics());
        divider.setBackgroundColor(Color.parseColor("#f4f4f4"));
        addView(divider, lp);
      }
    }
  }

  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Object tag = v.getTag();
      if (tag instanceof Integer) {
        int position = (int) tag;
        // Taps whose tag falls outside the current array do nothing.
        if (position >= 0 && position < entries.length) {
          InterfaceConfig.Entry entry = entries[position];
          // No URL means no navigation and no event.
          if (!TextUtils.isEmpty(entry.getUrl())) {
            UrlRouter.openUrl(null, null, entry.getUrl(), false);

            Bundle bundle = new Bundle();
            bundle.putString("value", entry.getId());
            // With a style set, the event name carries the style value before the id; without one
            // it is just the prefix and the id.
            if (style != null) {
              FirebaseAnalytics.getInstance(
                      getContext().getApplicationContext())
                  .logEvent("personal_entry_click_" + style.value + "_" + entry.getId(), bundle);
            } else {
              FirebaseAnalytics.getInstance(
                      getContext().getApplicationContext())
                  .logEvent("personal_entry_click_" + entry.getId(), bundle);
            }
          }
        }
      }
    }
  };
}
