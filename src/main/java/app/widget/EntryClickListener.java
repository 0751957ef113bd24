/*
 * Opens the URL of a tapped entry and reports the tap. The tapped view's Integer tag is an index
 * into EntryListView.entries. Only an in-range index whose entry has a non-empty URL does
 * anything.
 */
package app.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.InterfaceConfig;

public final class EntryClickListener implements View.OnClickListener {

  public final EntryListView entryView;

  public EntryClickListener(EntryListView entryView) {
    this.entryView = entryView;
  }

  @Override
  public final void onClick(View view) {
    Object tag = view.getTag();
    if (tag instanceof Integer) {
      int id = (Integer) tag;
      // A tag that is not an Integer, or an index out of range, is ignored. For example, with 3
      // entries, tags 0 to 2 act while -1 and 3 do nothing.
      if (id >= 0 && id < entryView.entries.length) {
        InterfaceConfig.Entry entry = entryView.entries[id];
        if (!TextUtils.isEmpty(entry.getUrl())) {
          AdEventHelper.openUrl(null, null, entry.getUrl(), false);

          Bundle value = new Bundle();
          value.putString("value", entry.getId());
          // The event name gains the style value when a style is set:
          // "personal_entry_click_<style>_<id>", or "personal_entry_click_<id>" without one. The
          // Bundle carries the entry id under "value".
          if (entryView.style != null) {
            FirebaseAnalytics.getInstance(entryView.getContext().getApplicationContext()).Ϳ(value, "personal_entry_click_" + entryView.style.value + "_" + entry.getId());
          } else {
            FirebaseAnalytics.getInstance(entryView.getContext().getApplicationContext()).Ϳ(value, "personal_entry_click_" + entry.getId());
          }
        }
      }
    }
  }
}
