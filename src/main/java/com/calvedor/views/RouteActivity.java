/*
 * Pass-through activity that reads a URL from "extra.url" and opens it. If this is the only
 * activity created, it launches the main tab screen with the URL; otherwise it opens the URL
 * through AdEventHelper in the running app. It then finishes at once.
 */
package com.calvedor.views;

import android.app.Activity;
import android.os.Bundle;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;

public class RouteActivity extends Activity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String action = getIntent().getStringExtra("extra.url");

        if (NewsApplication.getInstance().numCreatedActivities() == 1) {
            startActivity(MainTabActivity.createShowUrlIntent(this, action));
        } else {
            AdEventHelper.openUrl(this, null, action, false);
        }
        finish();
        // Zero animations make the pass-through invisible to the user.
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
