/*
 * Layout holding a group's entries, their optional style and a click listener; EntryClickListener2
 * reads entries by index and uses the style in event names.
 */
package app.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.xb.topnews.net.bean.InterfaceConfig;

public final class EntryGroupView extends LinearLayout {

    public InterfaceConfig.ActivityEntry.Style style;
    public InterfaceConfig.Entry[] entries;
    public EntryClickListener2 clickListener;

    public EntryGroupView(Context context) {
        super(context);
    }
}
