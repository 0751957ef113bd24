/*
 * Base screen for a rewarded video ad. onCreate reads the ad id, origin, source and placement from
 * the launching intent, creates the ad through AdFactory, routes its events to a
 * CallbackDispatcher and starts loading. Public flags track whether the ad loaded, showed and
 * completed, and finish returns them in the result intent. closeAd ends the screen, but while a
 * reward request is pending it only sets finishPending and shows a loading dialog, and
 * RewardCallback.onError later resumes the close. showLoading keeps one reusable dialog, and
 * cancelling it finishes the activity.
 */
package rewardedvideo2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.analytics.event.AnalyticsRewardedVideo;
import com.xb.topnews.rewardedvideo.activity.RewardedVideoAllianceActivity;

import java.util.HashMap;

import ad.plugin.BaseAd;
import ad.plugin.MediationAd;
import app.ads.core.AdFactory;
import app.dispatch5.CallbackDispatcher;
import app.stats.StatsDispatcher;

public abstract class RewardedVideoActivity2 extends Activity implements DialogInterface.OnCancelListener {

    /**
     * Result code that finish sends with its extras; it equals RESULT_CANCELED.
     */
    public static final int RESULT_NONE = RESULT_CANCELED;

    public String adId;
    public String from;
    public String source;
    public String placementName;

    public boolean adLoaded;
    public boolean adShowed;
    public boolean adCompleted;

    public long loadTime;
    public long openTime;
    public boolean inBackground;
    /**
     * While this is true, closeAd defers closing; RewardCallback.onError sets it back to false.
     */
    public boolean waitingForReward;
    /**
     * Set by closeAd when it defers; RewardCallback.onError checks it to complete the close.
     */
    public boolean finishPending;

    public Dialog loadingDialog;

    @Override
    public final void finish() {
        // The id and the three ad flags go back to the caller on every finish, so the caller
        // learns how far the ad got, whichever path ended the screen.
        Intent intent = new Intent();
        intent.putExtra("extra.id", adId);
        intent.putExtra("extra.ad_loaded", adLoaded);
        intent.putExtra("extra.ad_showed", adShowed);
        intent.putExtra("extra.ad_completed", adCompleted);
        setResult(RESULT_NONE, intent);
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // Back presses are ignored from onSaveInstanceState until the next onResume, the span in
        // which inBackground is true.
        if (!inBackground) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        finish();
        // Zero resources turn off the exit animation when the loading dialog is cancelled.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adId = getIntent().getStringExtra("extra.id");
        from = getIntent().getStringExtra("extra.from");
        placementName = getIntent().getStringExtra("extra.placement_name");
        source = getIntent().getStringExtra("extra.source");

        // A cancelable loading dialog is shown unless the launcher passes extra.disable_progress
        // as true.
        boolean disableProgress = getIntent().getBooleanExtra("extra.disable_progress", false);
        if (!disableProgress) {
            showLoading("", true);
        }

        // Create the rewarded ad of the concrete activity for the given source and placement.
        RewardedVideoAllianceActivity activity = (RewardedVideoAllianceActivity) this;
        // The cast fails unless the concrete class is RewardedVideoAllianceActivity. With no
        // source the screen finishes, but finish only requests closing, so the method still runs
        // on to record loadTime below.
        if (TextUtils.isEmpty(activity.source)) {
            activity.finish();
        } else {
            AllianceItem item = new AllianceItem();
            item.setSource(activity.source);
            item.setPlacement(activity.placementName);
            Context applicationContext = activity.getApplicationContext();
            HashMap adCache = AdFactory.factories;
            BaseAd rewardedAd;
            // AdFactory is asked only when a source is set; a null ad also makes the screen
            // finish.
            if (item.getSource() == null) {
                rewardedAd = null;
            } else {
                rewardedAd = (BaseAd) AdFactory.create(applicationContext, item.getSource(), item.getPlacement(),
                        item.getPlacementReal(), item.getCacheValidTime());
            }
            activity.rewardedAd = rewardedAd;
            if (rewardedAd == null) {
                activity.finish();
            } else {
                // Ad events reach this dispatcher through RewardedAdEventBridge.
                CallbackDispatcher listener = new CallbackDispatcher(activity, 11);
                ((MediationAd) rewardedAd).setListener(new RewardedAdEventBridge(listener));
            }
        }

        // loadTime is stamped just before loading starts; a null rewardedAd skips the load.
        loadTime = System.currentTimeMillis();
        if (activity.rewardedAd != null) {
            activity.rewardedAd.loadAd();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        inBackground = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // The flag is set before the state is saved, so back presses are ignored until onResume
        // clears it.
        inBackground = true;
        super.onSaveInstanceState(outState);
    }

    public final void closeAd() {
        // A toast tells the user the ad was closed before it completed.
        if (!adCompleted) {
            Toast.makeText(this, R.string.rewarded_video_closed, Toast.LENGTH_SHORT).show();
        }

        // While a reward request is pending, closing waits. finishPending is set, and a
        // non-cancelable loading dialog is shown unless one is already visible.
        // RewardCallback.onError later clears waitingForReward and calls closeAd again.
        if (waitingForReward) {
            finishPending = true;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                return;
            }
            showLoading(null, false);
            return;
        }

        finishPending = false;

        // A BROWSE event is logged with the time since openTime, and then the screen finishes.
        long duration = System.currentTimeMillis() - openTime;
        StatsDispatcher.sendAnalytics(new AnalyticsRewardedVideo(adId, from, source, placementName,
                AnalyticsRewardedVideo.Action.BROWSE, duration, true, 0));
        finish();
    }

    public final void showLoading(String text, boolean cancelable) {
        // A visible dialog is dismissed first so it can be reconfigured and shown again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        // The dialog is built once and reused. Its cancel listener is this activity, so cancelling
        // the dialog calls onCancel, which finishes the screen.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
            View dialogView = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
            loadingDialog.setContentView(dialogView);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(this);
        }
        // Cancelability is reset on every call: true from onCreate and false from closeAd.
        loadingDialog.setCancelable(cancelable);

        TextView tvCheckVersion = (TextView) loadingDialog.findViewById(R.id.tv_check_version);
        // Null or empty text hides the label; onCreate passes an empty string and closeAd passes
        // null, so both show no text.
        if (!TextUtils.isEmpty(text)) {
            tvCheckVersion.setText(text);
            tvCheckVersion.setVisibility(View.VISIBLE);
        } else {
            tvCheckVersion.setVisibility(View.GONE);
        }

        loadingDialog.show();
    }
}
