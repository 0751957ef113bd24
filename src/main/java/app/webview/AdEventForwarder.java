/*
 * Routes four ad callbacks, for error, progress, reward and load error, to one of two destinations
 * picked by mode. In mode 0 each callback reads the activity from the web view's
 * mActivityReference and posts a runnable on that activity's UI thread. If the reference or its
 * activity is null, the event is dropped. In any other mode it builds an Intent with the matching
 * AdBroadcastHost action and sends it as a broadcast through the host's activity. If that activity
 * is null, nothing is sent. Mode and target are fixed at construction.
 */
package app.webview;

import android.app.Activity;
import android.content.Intent;

import com.xb.topnews.ad.baseplugin.bean.AdInfo;
import com.calvedor.views.MainTabActivity;

import ads.AdBroadcastHost;
import ads.loader.AdInfoListener;

public final class AdEventForwarder implements AdInfoListener {
    // 0: target is a TopNewsWebView, otherwise an AdBroadcastHost
    public final int mode;
    public final Object target;

    /**
     * Nothing checks that obj matches i. A mismatched pair fails with a ClassCastException at the
     * first callback, not here.
     */
    public AdEventForwarder(Object obj, int i) {
        this.mode = i;
        this.target = obj;
    }

    @Override // ads.loader.AdInfoListener
    public final void onAdError(AdInfo adInfo, int i, String str) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                TopNewsWebView topNewsWebView = (TopNewsWebView) obj;
                Activity activity;
                if (topNewsWebView.mActivityReference != null) {
                    activity = (Activity) topNewsWebView.mActivityReference.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    // onAdError and onAdLoadError share AdErrorRunnable and tell it apart only by
                    // the last argument: 1 here and 0 in onAdLoadError.
                    activity.runOnUiThread(new AdErrorRunnable(this, adInfo, i, str, 1));
                }
                return;
            }
            default:
                // Only onAdError drops a null adInfo in broadcast mode; onAdProgress and
                // onAdReward call toString on it and would throw on null.
                if (adInfo == null) {
                    return;
                }
                AdBroadcastHost adBroadcastHost = (AdBroadcastHost) obj;
                // The broadcast is sent only while the host still holds an activity. Otherwise the
                // error is silently lost.
                if ((MainTabActivity) adBroadcastHost.activity != null) {
                    adInfo.toString();
                    Intent intent = new Intent(AdBroadcastHost.ACTION_AD_ERROR);
                    // Receivers read the ad by the key "extra.ad_info", which all four broadcasts
                    // share, and the error details by the two error keys, so renaming a key means
                    // changing its readers too.
                    intent.putExtra("extra.ad_info", adInfo);
                    intent.putExtra("extra.error_code", i);
                    intent.putExtra("extra.error_message", str);
                    ((MainTabActivity) adBroadcastHost.activity).sendBroadcast(intent);
                    return;
                }
                return;
        }
    }

    @Override // ads.loader.AdInfoListener
    public final void onAdProgress(AdInfo adInfo, long j) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                TopNewsWebView topNewsWebView = (TopNewsWebView) obj;
                Activity activity;
                if (topNewsWebView.mActivityReference != null) {
                    activity = (Activity) topNewsWebView.mActivityReference.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    // Progress and reward share AdSuccessRunnable, with 1 for progress and 0 for
                    // reward. The duration j is not passed on in this path; only the broadcast
                    // carries it.
                    activity.runOnUiThread(new AdSuccessRunnable(this, adInfo, 1));
                }
                return;
            }
            default:
                AdBroadcastHost adBroadcastHost = (AdBroadcastHost) obj;
                if ((MainTabActivity) adBroadcastHost.activity != null) {
                    adInfo.toString();
                    Intent intent = new Intent(AdBroadcastHost.ACTION_AD_PROGRESS);
                    intent.putExtra("extra.ad_info", adInfo);
                    // j is stored as a long extra, so receivers must read it with getLongExtra. An
                    // int read would fall back to its default.
                    intent.putExtra("extra.duration", j);
                    ((MainTabActivity) adBroadcastHost.activity).sendBroadcast(intent);
                    return;
                }
                return;
        }
    }

    @Override // ads.loader.AdInfoListener
    public final void onAdReward(AdInfo adInfo) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                TopNewsWebView topNewsWebView = (TopNewsWebView) obj;
                Activity activity;
                if (topNewsWebView.mActivityReference != null) {
                    activity = (Activity) topNewsWebView.mActivityReference.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.runOnUiThread(new AdSuccessRunnable(this, adInfo, 0));
                }
                return;
            }
            default:
                AdBroadcastHost adBroadcastHost = (AdBroadcastHost) obj;
                if ((MainTabActivity) adBroadcastHost.activity != null) {
                    adInfo.toString();
                    Intent intent = new Intent(AdBroadcastHost.ACTION_AD_REWARD);
                    intent.putExtra("extra.ad_info", adInfo);
                    ((MainTabActivity) adBroadcastHost.activity).sendBroadcast(intent);
                    return;
                }
                return;
        }
    }

    @Override // ads.loader.AdInfoListener
    public final void onAdLoadError(AdInfo adInfo, int i, String str) {
        Object obj = this.target;
        switch (this.mode) {
            case 0: {
                TopNewsWebView topNewsWebView = (TopNewsWebView) obj;
                Activity activity;
                if (topNewsWebView.mActivityReference != null) {
                    activity = (Activity) topNewsWebView.mActivityReference.get();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    activity.runOnUiThread(new AdErrorRunnable(this, adInfo, i, str, 0));
                }
                return;
            }
            default:
                AdBroadcastHost adBroadcastHost = (AdBroadcastHost) obj;
                if ((MainTabActivity) adBroadcastHost.activity != null) {
                    // Unlike the other broadcast paths, a null adInfo still produces a broadcast
                    // here, carrying a null extra.ad_info. Receivers of ACTION_AD_LOAD_ERROR must
                    // therefore cope with a missing ad.
                    if (adInfo != null) {
                        adInfo.toString();
                    }
                    Intent intent = new Intent(AdBroadcastHost.ACTION_AD_LOAD_ERROR);
                    intent.putExtra("extra.ad_info", adInfo);
                    intent.putExtra("extra.error_code", i);
                    intent.putExtra("extra.error_message", str);
                    ((MainTabActivity) adBroadcastHost.activity).sendBroadcast(intent);
                    return;
                }
                return;
        }
    }
}
