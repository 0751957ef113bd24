/*
 * Hosts an interstitial advert and reports back to the caller whether it was shown. onCreate reads
 * the intent extras and shows a cancelable loading dialog. It then takes one of two paths: the
 * mediation path registers a listener and checks the ad plugin registry, while the sharp path
 * starts an image or video display activity for result. onActivityResult copies that activity's
 * show flag into isShown and calls finish, which returns the flag as extra.isshow. onDestroy
 * unregisters the listener under placementName and resets the mediation manager.
 */
package com.xb.topnews.views.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.AdSdkCache;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity;

import java.util.HashMap;
import java.util.Iterator;

import app.ads.AdHelper;
import interstitial.InterstitialAdManager;
import app.interstitial.InterstitialAdListener;
import app.rx.subscribe.AdRegistry;

public class InterstitialMediationActivity extends Activity
        implements DialogInterface.OnCancelListener {
    public static final int INITIAL_STATE = 0;

    static final String EXTRA_INTERSTITIAL_PLACEMENT_NAME =
            "extra.interstitial.placement_name";
    static final String EXTRA_INTERSTITIAL_DATA_NAME =
            "extra.interstitial.data";
    static final String EXTRA_INTERSTITIAL_FROM =
            "extra.interstitial.from";
    static final String EXTRA_INTERSTITIAL_SOURCE =
            "extra.interstitial.source";

    /**
     * Values for EXTRA_INTERSTITIAL_SOURCE; a missing or empty source falls back to mediation.
     */
    static final String EXTRA_INTERSTITIAL_SOURCE_MEDIATION =
            "mediation";
    static final String EXTRA_INTERSTITIAL_SOURCE_SHARP =
            "sharp";

    public String placementName;
    public String source;

    public AllianceAdvert allianceAdvert;
    public Dialog loadingDialog;

    /**
     * Set only from the child activity's result; finish reads it to decide on the no-ad toast and
     * to fill the result extra.
     */
    public boolean isShown;
    /**
     * Set first in onDestroy so that dismissDialog stops touching the dialog once the activity is
     * being torn down.
     */
    public boolean isDestroyed;

    public String adFrom;

    /**
     * Registered in onCreate and unregistered in onDestroy, both keyed by placementName, so
     * unregistration only matches if that field still holds the key used at registration.
     */
    public final InterstitialAdListener callback = new InterstitialAdListener(this);


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        placementName = getIntent().getStringExtra(EXTRA_INTERSTITIAL_PLACEMENT_NAME);
        String src = getIntent().getStringExtra(EXTRA_INTERSTITIAL_SOURCE);
        // Null and empty both count as missing, e.g. an intent whose source is "" takes the
        // mediation path.
        if (TextUtils.isEmpty(src)) {
            source = EXTRA_INTERSTITIAL_SOURCE_MEDIATION;
        } else {
            source = src;
        }

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
            View view = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
            loadingDialog.setContentView(view);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(this);
        }
        // Outside touches do not cancel it, but the back key does, which reaches onCancel and
        // finishes the activity.
        loadingDialog.setCancelable(true);
        TextView textView = (TextView) loadingDialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty("")) {
            textView.setText("");
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        loadingDialog.show();

        // Falls back to the registry's last placement when the caller gave no placement name.
        if (source.equals(EXTRA_INTERSTITIAL_SOURCE_MEDIATION) && TextUtils.isEmpty(placementName)) {
            AdHelper.getSdkAdManager();
            InterstitialAdManager.getInstance();
            placementName = (String) AdRegistry.getInstance().lastPlacement;
        }

        if (source.equals(EXTRA_INTERSTITIAL_SOURCE_MEDIATION)) {
            adFrom = getIntent().getStringExtra(EXTRA_INTERSTITIAL_FROM);
            placementName = getIntent().getStringExtra(EXTRA_INTERSTITIAL_PLACEMENT_NAME);
            allianceAdvert = (AllianceAdvert) getIntent().getParcelableExtra(EXTRA_INTERSTITIAL_DATA_NAME);

            AdHelper.getSdkAdManager();
            InterstitialAdManager.getInstance();
            Iterator iterator = ((HashMap) AdRegistry.getInstance().plugins).values().iterator();
            // any registered plugin fails the cast to the expected plugin type
            if (iterator.hasNext()) {
                throw androidx.media2.exoplayer.external.ConcatAndCastHelpers.Ԭ(iterator);
            }

            AdHelper.getSdkAdManager();
            InterstitialAdManager.getInstance();
            InterstitialAdManager.registerListener(placementName, callback);

            AdHelper.getSdkAdManager();
            InterstitialAdManager.getInstance();
            // Requires the data extra to hold an AllianceAdvert, because its alliance and SDK
            // cache are dereferenced without null checks.
            AdSdkCache cache = allianceAdvert.getAlliance().getSdkCache();
            // A plugin registered for the cache's placement ends in a ClassCastException;
            // otherwise the activity finishes with isShown still false, so the no-ad toast
            // appears.
            if (((HashMap) AdRegistry.getInstance().plugins).get(cache.getXbPlacement()) != null) {
                throw new ClassCastException();
            }
            finish();

        } else if (source.equals(EXTRA_INTERSTITIAL_SOURCE_SHARP)) {
            String videoPath = getIntent().getStringExtra("extra.video.url");
            // Without a video URL the advert is shown as images; either child is started with
            // request code 100, which onActivityResult matches.
            if (TextUtils.isEmpty(videoPath)) {
                AdvertData advertData = getIntent().getParcelableExtra("extra.ad.data");
                Intent intent = SspInterstitialImagShowActivity.createIntent(this, (AdAsset.Images) getIntent().getParcelableExtra("extra.ad.imgs"), getIntent().getStringExtra("extra.ad.imgs.filepath"), (SspAdvert) advertData);
                startActivityForResult(intent, 100);
            }else{
                // adFrom is only assigned on the mediation path, so it is still null here.
                Intent intent = SspVideoShowActivity.createIntent(this,videoPath,getIntent().getStringExtra("extra.coverimg.url"),getIntent().getIntExtra("extra.timecount",0), (SspAdvert) (AdvertData) getIntent().getParcelableExtra("extra.ad.data"), adFrom,"interstitial");
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Does nothing after isDestroyed is set and only dismisses a showing dialog, so both finish
     * and onActivityResult can call it in turn.
     */
    public final void dismissDialog() {
        if (!isDestroyed) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Cancel, the child's result and the mediation fall-through all end here; the result code is
     * always RESULT_OK, so callers must read extra.isshow to learn whether the advert appeared.
     */
    @Override
    public final void finish() {
        if (!isShown) {
            Toast.makeText(this, R.string.no_ad, Toast.LENGTH_LONG).show();
        }

        dismissDialog();

        Intent intent = new Intent();
        intent.putExtra("extra.isshow", isShown);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 100){
            dismissDialog();
            // Other result codes only dismiss the dialog and leave this activity open.
            if(resultCode == RESULT_OK){
                isShown = data.getBooleanExtra("extra.isshow",false);
                finish();
            }
        }
    }

    @Override
    public final void onDestroy() {
        isDestroyed = true;

        AdHelper.getSdkAdManager();
        InterstitialAdManager.getInstance();
        InterstitialAdManager.unregisterListener(placementName, callback);

        ad.mediation.InterstitialAdManager.getInstance().clearAdvert();

        ad.mediation.InterstitialAdManager.getInstance().prepare(false);

        super.onDestroy();
    }

    /**
     * Reached when the back key cancels the loading dialog, ending the activity with whatever
     * isShown holds.
     */
    @Override
    public final void onCancel(DialogInterface dialog) {
        finish();
    }
}
