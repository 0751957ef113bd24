/*
 * Handles taps on the entries of a PersonalNavigationEntryView, such as the pages
 * EntryPagerAdapter builds. The tapped child's Integer tag indexes the view's entries. A non-empty
 * URL is opened with AdEventHelper, and the entry id is put in a bundle under "value", which is
 * handed to FirebaseAnalytics with an event name. Any other tag, an out-of-range index or an empty
 * URL is ignored.
 */
package app.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.InterfaceConfig;
import com.xb.topnews.ui.PersonalNavigationEntryView;

public final class PersonalEntryClickListener implements View.OnClickListener {

    public final PersonalNavigationEntryView view;

    public PersonalEntryClickListener(PersonalNavigationEntryView view) {
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // The parameter hides the field: view here is the tapped child, while this.view is the
        // entry view that holds the array and style.
        final Object tag = view.getTag();
        if (tag instanceof Integer) {
            int index = (int) tag;
            if (index >= 0 && index < this.view.entries.length) {
                InterfaceConfig.Entry entry = this.view.entries[index];
                if (!TextUtils.isEmpty(entry.getUrl())) {
                    AdEventHelper.openUrl(null, null, entry.getUrl(), false);
                    Bundle bundle = new Bundle();
                    bundle.putString("value", entry.getId());
                    // With a style set, its value is added to the name: style value v and id 7
                    // give personal_entry_click_v_7, and with no style the name is
                    // personal_entry_click_7.
                    if (this.view.style != null) {
                        FirebaseAnalytics.getInstance(this.view.getContext().getApplicationContext()).Ϳ(bundle, "personal_entry_click_" + this.view.style.value + "_" + entry.getId());
                    } else {
                        FirebaseAnalytics.getInstance(this.view.getContext().getApplicationContext()).Ϳ(bundle, "personal_entry_click_" + entry.getId());
                    }
                }
            }
        }
    }
}
