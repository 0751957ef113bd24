/*
 * Handles a tap on a row of the entry list by opening that entry's link and then logging an
 * analytics event whose name carries the entry id.
 */
package pelrilin;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.RemoteConfig;
import com.xb.topnews.views.pelrilin.PelriLinActivity;

public final class PelriLinClickListener implements AdapterView.OnItemClickListener {
  public final PelriLinActivity activity;
  public final RemoteConfig.PelriLin[] entries;

  public PelriLinClickListener(PelriLinActivity castedAs, RemoteConfig.PelriLin[] src) {
    activity = castedAs;
    entries = src;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position indexes this listener's array, so the array must hold the same entries, in the
    // same order, as the adapter shows.
    AdEventHelper.openUrl(activity, entries[position].getLink(), null, 0, null);

    final Bundle bundle = new Bundle();
    final FirebaseAnalytics analytics =
        FirebaseAnalytics.getInstance(activity.getApplicationContext());
    // The bundle stays empty, and the event name is the screen's event constant, an underscore and
    // the entry id.
    analytics.Ϳ(bundle, PelriLinActivity.FIREBASE_HOMEMINI_SECOND_ENTRY_EVENT + "_" + entries[position].getId());
  }
}
