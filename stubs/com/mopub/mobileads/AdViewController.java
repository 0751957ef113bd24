// Stand-in for the MoPub SDK: AdViewController, which loads and refreshes a MoPubAd. With no ad server it
// loads at once: a plain placeholder fills the banner, sized by the requested ad size.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mopub.common.logging.MoPubLog;

import java.util.Map;
import java.util.TreeMap;

public class AdViewController {
    private final Context context;
    private final MoPubAd moPubAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private String keywords;
    private String userDataKeywords;
    private Map<String, Object> localExtras = new TreeMap<>();
    private Location location;
    private MoPubView.MoPubAdSize adSize = MoPubView.MoPubAdSize.MATCH_VIEW;
    private int adWidth;
    private int adHeight;
    private boolean autoRefreshEnabled = true;
    private boolean wasAutoRefreshEnabled = true;
    private boolean destroyed;
    private View adView;
    private MoPubErrorCode lastErrorCode = MoPubErrorCode.UNSPECIFIED;
    private int impressions;

    public AdViewController(Context context, MoPubAd moPubAd) {
        this.context = context;
        this.moPubAd = moPubAd;
    }

    public MoPubAd getMoPubAd() { return moPubAd; }
    public Handler getHandler() { return handler; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getKeywords() { return keywords; }
    public void setKeywords(String keywords) { this.keywords = keywords; }
    public String getUserDataKeywords() { return userDataKeywords; }
    public void setUserDataKeywords(String userDataKeywords) { this.userDataKeywords = userDataKeywords; }
    public Map<String, Object> getLocalExtras() { return localExtras; }
    public void setLocalExtras(Map<String, Object> localExtras) { this.localExtras = localExtras; }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public MoPubView.MoPubAdSize getAdSize() { return adSize; }
    public void setAdSize(MoPubView.MoPubAdSize adSize) { this.adSize = adSize; }
    public int getAdWidth() { return adWidth; }
    public int getAdHeight() { return adHeight; }
    public boolean getWasAutoRefreshEnabled() { return wasAutoRefreshEnabled; }
    public boolean isDestroyed() { return destroyed; }
    public MoPubErrorCode getLastErrorCode() { return lastErrorCode; }
    public int getImpressionCount() { return impressions; }

    /** Pausing remembers whether refresh was on, so a resume can restore it. */
    public void setAutoRefresh(boolean enabled) {
        if (!enabled) wasAutoRefreshEnabled = autoRefreshEnabled;
        // Only stores the flag: this stub never schedules a refresh, unlike MoPub's timer.
        autoRefreshEnabled = enabled;
    }

    public void loadAd() {
        if (destroyed) return;
        if (TextUtils.isEmpty(adUnitId)) {
            lastErrorCode = MoPubErrorCode.UNSPECIFIED;
            handler.post(() -> ActivityRouter.failed(moPubAd));
            return;
        }
        handler.post(() -> {
            if (destroyed) return;
            float density = context.getResources().getDisplayMetrics().density;
            int heightDp = adSize == null || adSize.toInt() < 0 ? 50 : adSize.toInt();
            // Width is always 320 here; MoPub takes the size from the ad response.
            adWidth = 320;
            adHeight = heightDp;
            if (moPubAd instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) moPubAd;
                container.removeAllViews();
                adView = standin.Placeholder.view(context, "Ad");
                container.addView(adView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) (heightDp * density)));
            }
            ActivityRouter.loaded(moPubAd);
        });
    }

    /** There is no fail-over URL to try: records the error, reports the failure and answers false. */
    public boolean loadFailUrl(MoPubErrorCode errorCode) {
        lastErrorCode = errorCode == null ? MoPubErrorCode.UNSPECIFIED : errorCode;
        ActivityRouter.failed(moPubAd);
        return false;
    }

    /** Drops the ad on show. */
    public void invalidateAdapter() {
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView = null;
    }

    public void recordImpression(View view) {
        // Only counts and logs here; MoPub fires the impression trackers.
        impressions++;
        MoPubLog.log(MoPubLog.SdkLogEvent.CUSTOM, "Impression of " + adUnitId + " on " + view);
    }

    public void destroy() {
        destroyed = true;
        invalidateAdapter();
        handler.removeCallbacksAndMessages(null);
    }
}
