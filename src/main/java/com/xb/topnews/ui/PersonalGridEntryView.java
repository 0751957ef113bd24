/*
 * Lays out configured entries as a grid of rows two cells wide and turns a tap on a cell into
 * opening that entry's URL and logging an analytics event. setEntries splits the array into rows
 * through createRow, which tags each cell with its index in the whole array. The shared click
 * listener reads that tag back against the current entries field and the current style. The style
 * is stored on every setEntries call, so event names follow the latest style even when the rows
 * are kept.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.InterfaceConfig;

import java.util.Arrays;

import router.UrlRouter;
import utils.ArrayUtils;

public class PersonalGridEntryView extends LinearLayout {

  /**
   * Array the rows were last built from; the click listener indexes into it using the cell tags.
   */
  public InterfaceConfig.Entry[] entries;
  public InterfaceConfig.ActivityEntry.Style style;

  public PersonalGridEntryView(Context context) {
    super(context);
    init();
  }

  public final void init() {
    setOrientation(VERTICAL);
  }

  public void setEntries(InterfaceConfig.Entry[] entries
      , InterfaceConfig.ActivityEntry.Style style) {
    // Style is stored ahead of the equality check, so a call with unchanged entries still updates
    // the style used in click event names.
    this.style = style;
    // When ArrayUtils.isEqual reports a match, the existing rows are kept and nothing is rebuilt.
    if (ArrayUtils.isEqual(entries, this.entries)) {
      return;
    }
    this.entries = entries;

    removeAllViews();

    int rowNum = 2;
    // Rounds up so a trailing odd entry gets its own row: 5 entries give 5/2 = 2.5, so 3 rows, and
    // row 2 copies range 4 to 5, a single entry. An empty array gives no rows.
    int rowCount = (int) Math.ceil(entries.length * 1.f / rowNum);
    for (int i = 0; i < rowCount; i++) {
      InterfaceConfig.Entry[] rowEntries = Arrays.copyOfRange(entries, i * rowNum, Math.min((i + 1) * rowNum, entries.length));
      View row = createRow(rowEntries, i, rowNum);
      addView(row);
    }
  }

  public final View createRow(InterfaceConfig.Entry[] entries, int index, int rowNum) {
    LinearLayout ll = new LinearLayout(getContext());
    ll.setOrientation(LinearLayout.HORIZONTAL);
    LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    ll.setLayoutParams(lp);

    LayoutInflater inflater = LayoutInflater.from(getContext());
    for (int i = 0; i < rowNum; i++) {
      View item;
      if (i < entries.length) {
        item = inflater.inflate(R.layout.personal_activity_entry_griditem_view, ll, false);
        SimpleDraweeView sdv_icon = item.findViewById(R.id.sdv_icon);
        TextView tv_title = item.findViewById(R.id.tv_title);
        TextView tv_subtitle = item.findViewById(R.id.tv_subtitle);

        NewsAdapter.setImageUri(sdv_icon, entries[i].getIcon(), true, true, 0, 0);
        tv_title.setText(entries[i].getTitle() != null ? entries[i].getTitle() : "");
        tv_subtitle.setText(entries[i].getSubtitle() != null ? entries[i].getSubtitle() : "");

        // Tag is the position in the whole array: row 2, cell 1 with two cells per row gives 2*2+1
        // = 5, the index the click listener looks up.
        item.setTag(index * rowNum + i);
        item.setOnClickListener(clickListener);
      } else {
        // Empty placeholder keeps the remaining cells the same width
        item = new View(getContext());
      }
      // Width 0 with weight 1 splits the row evenly between both cells, placeholder included.
      LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
      llp.weight = 1;
      ll.addView(item, llp);
    }
    return ll;
  }

  public View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Object tag = v.getTag();
      if (tag instanceof Integer) {
        int position = (int) tag;
        // Positions outside the current array are ignored.
        if (position >= 0 && position < entries.length) {
          InterfaceConfig.Entry entry = entries[position];
          // Entries without a URL do nothing on tap: no navigation and no event.
          if (!TextUtils.isEmpty(entry.getUrl())) {
            UrlRouter.openUrl(null, null, entry.getUrl(), false);

            Bundle bundle = new Bundle();
            bundle.putString("value", entry.getId());
            // With a style set, the event name carries the style value between the prefix and the
            // id; without one only the id follows the prefix.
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
