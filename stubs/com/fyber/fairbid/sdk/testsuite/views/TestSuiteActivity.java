// Stand-in for Fyber FairBid: the test-suite screen; ԩ(activity, view) is its close button (decompiled name).
package com.fyber.fairbid.sdk.testsuite.views;

import android.app.Activity;
import android.view.View;

public class TestSuiteActivity extends Activity {
    public static void ԩ(TestSuiteActivity activity, View view) { activity.finish(); }
}
