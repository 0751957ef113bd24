/*
 * Base screen for offer walls. createIntent maps a wall id to a concrete subclass, or for id 5
 * hands off to OfferWallRouter, and stores the id and placement name as extras. onCreate reads
 * them back, calls the subclass's setupOfferWall and logs a loading event. Lifecycle callbacks
 * record whether the activity is destroyed or has saved its state, and one reusable dialog shows
 * loading progress.
 */
package com.xb.topnews.offerwall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.thtopnews.app.R;
import com.xb.topnews.analytics.event.AnalyticsOfferwall;

import java.util.Map;

import stats.StatsDispatcher;

import app.ads2.OfferWallRouter;

public abstract class OfferWallActivity extends Activity implements DialogInterface.OnCancelListener {
    public Dialog loadingDialog;
    public boolean destroyed = false;
    public boolean stateSaved = false;

    /**
     * Ids 1, 3 and 4 return the prepared intent, and any other id except 5 returns null, so
     * callers must check the result. For id 5 the router's intent is returned instead of the
     * prepared one, so the id and placement extras are not on it.
     */
    public static Intent createIntent(Context context, int whichOfferwall, String placementName, Map<String, String> extras) {
        Intent intent = new Intent();
        intent.putExtra("extra.target_offer_wall_id", whichOfferwall);
        intent.putExtra("extra.target_placement_name", placementName);
        switch (whichOfferwall) {
            case 1:
                intent.setClass(context, TapjoyOfferWallActivity.class);
                break;
            case 3:
                intent.setClass(context, FyberOfferWallActivity.class);
                break;
            case 4:
                intent.setClass(context, AyetstudiosOfferWallActivity.class);
                break;
            case 5:
                if (extras != null) {
                    return OfferWallRouter.getInstance().createIntent(context, extras);
                }
                return OfferWallRouter.getInstance().createIntent(context, null);
            default:
                return null;
        }
        return intent;
    }

    public abstract void setupOfferWall();

    /**
     * Opens the wall; a subclass whose wall is opened in another way overrides this.
     */
    public void launchOfferWall() {
        setupOfferWall();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored between onSaveInstanceState and the next onResume, once the activity
        // state has been saved.
        if (!stateSaved) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        int whichOfferwall = getIntent().getIntExtra("extra.target_offer_wall_id", -1);
        // An intent without the wall id finishes the activity at once, with no setup and no
        // analytics event.
        if (whichOfferwall == -1) {
            finish();
        } else {
            setupOfferWall();
            String placementName = getIntent().getStringExtra("extra.target_placement_name");
            StatsDispatcher.track(new AnalyticsOfferwall(whichOfferwall, placementName, AnalyticsOfferwall.Action.LOADING));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Cleared again in onResume; onBackPressed reads it.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading(String message, boolean cancelable) {
        // One dialog is kept for the activity's life. A visible one is closed first, then it is
        // reconfigured and shown again, so repeated calls never stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialogStyle);
            View view = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
            loadingDialog.setContentView(view);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(this);
        }

        // Cancelability is set on every call, while outside touches never cancel; a cancel reaches
        // onCancel.
        loadingDialog.setCancelable(cancelable);

        TextView msgView = (TextView) loadingDialog.findViewById(R.id.tv_loading_message);
        // A null or empty message hides the text view instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            msgView.setText(message);
            msgView.setVisibility(View.VISIBLE);
        } else {
            msgView.setVisibility(View.GONE);
        }

        loadingDialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }
}
