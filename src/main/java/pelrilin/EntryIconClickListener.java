/*
 * Handles a tap on one pinned entry icon by opening the entry's URL and then logging an analytics
 * event named after the entry id.
 */
package pelrilin;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.PinnedEntryBean;

public final class EntryIconClickListener implements View.OnClickListener {
  public final PelriLinView owner;
  public final PinnedEntryBean.IconsBean entry;
  public final FragmentActivity activity;

  public EntryIconClickListener(PelriLinView castedAs, PinnedEntryBean.IconsBean srcEntry, FragmentActivity srcActivity) {
    owner = castedAs;
    entry = srcEntry;
    activity = srcActivity;
  }

  @Override
  public final void onClick(View view) {
    // An empty or null URL opens nothing and logs no event.
    if (TextUtils.isEmpty(entry.getUrl())) {
      return;
    }
    // URLs with the "xblocal:" prefix take the local-open path, and every other URL goes through
    // the general opener.
    if (entry.getUrl().startsWith("xblocal:")) {
      AdEventHelper.openLocalUrl(activity, null, entry.getUrl(), false);
    } else {
      AdEventHelper.openUrl(activity, entry.getUrl(), null, 1, null);
    }
    final Bundle bundle = new Bundle();
    bundle.putString(FirebaseAnalytics.Param.VALUE, entry.getId());
    final FirebaseAnalytics analytics =
        FirebaseAnalytics.getInstance(owner.activity.getApplicationContext());
    int defaultId = PelriLinView.DEFAULT_ID;
    // The event name is "mini_entry_" followed by the id, so id 7 gives "mini_entry_7", and the
    // bundle carries the same id as its value.
    analytics.Ϳ(bundle, "mini_entry_" + entry.getId());
  }
}
