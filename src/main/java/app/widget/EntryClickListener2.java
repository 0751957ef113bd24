/*
 * Handles a click on one entry of an EntryGroupView. The clicked view's Integer tag is the index
 * into the group's entries. A non-empty entry URL is opened through AdEventHelper, and the entry
 * id goes into a bundle under "value", which is handed to FirebaseAnalytics with an event name. A
 * missing or non-Integer tag, an index outside the array, or an empty URL makes the click do
 * nothing.
 */
package app.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.InterfaceConfig;

public final class EntryClickListener2 implements View.OnClickListener {

    public final EntryGroupView entryGroup;

    public EntryClickListener2(EntryGroupView entryGroup) {
        this.entryGroup = entryGroup;
    }

    @Override
    public final void onClick(View view) {
        final Object tag = view.getTag();
        if (tag instanceof Integer) {
            int index = (int) tag;
            if (index >= 0 && index < entryGroup.entries.length) {
                InterfaceConfig.Entry entry = entryGroup.entries[index];
                if (!TextUtils.isEmpty(entry.getUrl())) {
                    AdEventHelper.openUrl(null, null, entry.getUrl(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("value", entry.getId());
                    // The event name carries the style's value only when a style is set: style
                    // value v with id 7 gives personal_entry_click_v_7, and with no style the name
                    // is personal_entry_click_7.
                    if (entryGroup.style != null) {
                        FirebaseAnalytics.getInstance(entryGroup.getContext().getApplicationContext()).Ϳ(bundle, "personal_entry_click_" + entryGroup.style.value + "_" + entry.getId());
                    } else {
                        FirebaseAnalytics.getInstance(entryGroup.getContext().getApplicationContext()).Ϳ(bundle, "personal_entry_click_" + entry.getId());
                    }
                }
            }
        }
    }
}
