/*
 * Linear layout holding the entries and optional style that EntryClickListener reads using a view
 * tag index.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.xb.topnews.net.bean.InterfaceConfig;

public final class EntryListView extends LinearLayout {

  public InterfaceConfig.ActivityEntry.Style style;

  public InterfaceConfig.Entry[] entries;

  public EntryClickListener clickListener;

  public EntryListView(Context context) {
    super(context);
  }
}
