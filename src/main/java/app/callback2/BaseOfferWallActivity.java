/*
 * Base activity for offer-wall screens. createIntent picks the concrete screen by a numeric wall
 * id. onCreate checks that id, lets the subclass build its content through setupContent, then
 * records a LOADING analytics event. Subclasses show and hide a lazily built loading dialog with
 * showLoading and dismissLoading. The stateSaved and isDestroyed flags track the lifecycle, so
 * back presses after state saving are ignored and posted callbacks can skip UI work after
 * destruction.
 */
package app.callback2;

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
import com.xb.topnews.offerwall.AyetstudiosOfferWallActivity;
import com.xb.topnews.offerwall.FyberOfferWallActivity;
import com.xb.topnews.offerwall.TapjoyOfferWallActivity;

import java.util.HashMap;

import app.ads2.OfferWallRouter;
import stats.StatsDispatcher;

public abstract class BaseOfferWallActivity extends Activity implements DialogInterface.OnCancelListener {

    // Set once the instance state is saved; back presses are ignored until the next resume.
    public boolean stateSaved = false;
    /**
     * Set in onDestroy and reset in onCreate. Runnables posted back to the activity read it to
     * skip UI work once it is torn down.
     */
    public boolean isDestroyed = false;
    /**
     * Built on the first showLoading call and reused after that. It is null until then, which
     * dismissLoading tolerates.
     */
    public Dialog loadingDialog;

    /**
     * Ids 1, 3 and 4 map to fixed activity classes, and the intent carries the id and placement
     * name as extras. Id 5 returns the router's own intent, not the one holding the extras. Any
     * other id returns null, so callers must check the result.
     */
    public static Intent createIntent(Context context, int i, String str, HashMap map) {
        Intent intent = new Intent();
        intent.putExtra("extra.target_offer_wall_id", i);
        intent.putExtra("extra.target_placement_name", str);
        switch (i) {
            case 1:
                intent.setClass(context, TapjoyOfferWallActivity.class);
                return intent;
            case 3:
                intent.setClass(context, FyberOfferWallActivity.class);
                return intent;
            case 4:
                intent.setClass(context, AyetstudiosOfferWallActivity.class);
                return intent;
            case 5:
                return map != null ? OfferWallRouter.getInstance().createIntent(context, map) : OfferWallRouter.getInstance().createIntent(context, null);
            default:
                return null;
        }
    }

    @Override
    public final void onBackPressed() {
        if (!this.stateSaved) {
            super.onBackPressed();
        }
    }

    /**
     * Registered as the loading dialog's cancel listener, so cancelling only closes the dialog and
     * leaves the activity running.
     */
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.isDestroyed = false;
        int offerWallId = getIntent().getIntExtra("extra.target_offer_wall_id", -1);
        // A missing id reads as -1, and the activity closes before setupContent runs, so no
        // LOADING event is sent.
        if (offerWallId == -1) {
            finish();
            return;
        }
        this.setupContent();
        StatsDispatcher.track(new AnalyticsOfferwall(offerWallId, getIntent().getStringExtra("extra.target_placement_name"), AnalyticsOfferwall.Action.LOADING));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.isDestroyed = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.stateSaved = false;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        this.stateSaved = true;
        super.onSaveInstanceState(bundle);
    }

    public abstract void setupContent();

    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    public final void showLoading() {
        // A dialog already on screen is dismissed first, so the show call below starts it afresh.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
        if (this.loadingDialog == null) {
            this.loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
            this.loadingDialog.setContentView(getLayoutInflater().inflate(R.layout.layout_loading_dialog, null));
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setOnCancelListener(this);
        }
        this.loadingDialog.setCancelable(true);
        TextView textView = (TextView) this.loadingDialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty("")) {
            textView.setText("");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        this.loadingDialog.show();
    }
}
