/*
 * Click handler for a floating ad whose action depends on the type given at construction. Type 0
 * treats the click as an open. It fires the click tracking URL of the icon asset, then that of the
 * ad, and opens the ad's landing page when one is set. Any other type treats it as a close. It
 * fires both close tracking URLs, calls show on FloatAdManager with its current index and false,
 * hides the manager's float view and releases the manager.
 */
package app.reward2;

import android.text.TextUtils;
import android.view.View;

import app.rx.subscribe.AdRegistry;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.net.bean.FloatAd;
import ad.mediation.FloatAdManager;

public final class FloatAdClickListener implements View.OnClickListener {
    public final int type;
    public final FloatAd.FloatIconAssert iconAssert;
    public final FloatAd floatAd;

    public FloatAdClickListener(FloatAd.FloatIconAssert var1, FloatAd var2, int var3) {
        super();
        this.type = var3;
        this.iconAssert = var1;
        this.floatAd = var2;
    }

    public final void onClick(View var1) {
        switch (this.type) {
            case 0:
                // The icon tracker and the ad tracker are each checked for null and an empty URL
                // on their own, so either may be missing without skipping the other.
                if (this.iconAssert.getTracker() != null && !TextUtils.isEmpty(this.iconAssert.getTracker().getClick())) {
                    AdRegistry.getInstance().trackUrls(new String[]{this.iconAssert.getTracker().getClick()});
                }

                if (this.floatAd.getTracker() != null && !TextUtils.isEmpty(this.floatAd.getTracker().getClick())) {
                    AdRegistry.getInstance().trackUrls(new String[]{this.floatAd.getTracker().getClick()});
                }

                if (!TextUtils.isEmpty(this.floatAd.getLanding())) {
                    AdEventHelper.openLanding((String) null, (String) null, this.floatAd.getLanding(), false);
                }
                return;
            default:
                if (this.iconAssert.getTracker() != null && !TextUtils.isEmpty(this.iconAssert.getTracker().getClose())) {
                    AdRegistry.getInstance().trackUrls(new String[]{this.iconAssert.getTracker().getClose()});
                }

                if (this.floatAd.getTracker() != null && !TextUtils.isEmpty(this.floatAd.getTracker().getClose())) {
                    AdRegistry.getInstance().trackUrls(new String[]{this.floatAd.getTracker().getClose()});
                }
                FloatAdManager var4 = FloatAdManager.getInstance();
                var4.show(var4.index, false);
                View floatView = var4.floatView;
                // The manager's float view may be null; it is only hidden when present, and
                // release runs either way.
                if (floatView != null) {
                    floatView.setVisibility(View.GONE);
                }
                FloatAdManager.getInstance().release();
                return;
        }
    }
}
