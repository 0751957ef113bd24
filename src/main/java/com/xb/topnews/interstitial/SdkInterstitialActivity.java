package com.xb.topnews.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.imagepipeline.producers.StateHolderCallbacks;
import com.facebook.internal.DialogCancelHandler;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.thtopnews.app.R;
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem;
import com.xb.topnews.ad.baseplugin.bean.AllianceItem;
import com.xb.topnews.analytics.event.AnalyticsMediationInterstitialLoad;

import app.ads.MultiTypeCallback;
import ads.loader.AdFactory;
import ads.loader.AdProvider;
import ads.loader.BaseAdLoader;
import ads.loader.InterstitialTimeoutHandler;
import ads.loader.MoPubInterstitialListener;
import stats.StatsDispatcher;

import java.util.UUID;

/**
 * Loads one interstitial ad for the item passed in the "extra.sdkad.data" extra and shows a
 * loading dialog meanwhile. It returns RESULT_OK with "extra.isshow" telling the caller whether an
 * ad was shown.
 */
public class SdkInterstitialActivity extends Activity {
    public Dialog loadingDialog;

    public AllianceItem allianceItem;
    public MoPubInterstitial mopubInterstitial;
    public boolean usesMoPub;
    public AdProvider adLoader;
    public boolean adShown;
    public boolean destroyed;
    /**
     * Message 1 on this handler is the load timeout; it is posted at load start and removed in
     * onDestroy.
     */
    public final InterstitialTimeoutHandler timeoutHandler = new InterstitialTimeoutHandler(this);
    public long loadStartTime;
    public boolean adLoaded;

    /**
     * Requires allianceItem to be non-null; it is read without a check.
     */
    public static void reportAllianceItem(SdkInterstitialActivity mInstance) {
        AdSdkGroupItem adSdkGroupItem = new AdSdkGroupItem();
        adSdkGroupItem.setPlacement(mInstance.allianceItem.getPlacement());
        adSdkGroupItem.setSource(mInstance.allianceItem.getSource());
        adSdkGroupItem.setPrice(mInstance.allianceItem.getPrice());
        StateHolderCallbacks.Ԭ();
    }

    @Override
    public final void finish() {
        if(!adShown) {
            Toast.makeText(this,R.string.no_ad,Toast.LENGTH_LONG).show();
        }
        // The dialog is not touched once onDestroy has run.
        if (!destroyed)
        {
            if (loadingDialog != null)
            {
                if (loadingDialog.isShowing())
                {
                    loadingDialog.dismiss();
                }
            }
        }
        Intent data = new Intent();
        // Always RESULT_OK; the caller must read the boolean extra to know whether an ad appeared.
        data.putExtra("extra.isshow", adShown);
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        allianceItem = getIntent().getParcelableExtra("extra.sdkad.data");
        // Without the item there is nothing to load, so the activity closes at once.
        if (allianceItem == null)
        {
            finish();
            return;
        }
        allianceItem.getSource();
        if (loadingDialog != null)
        {
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
        }
        // The dialog is built once and then reused.
        if (loadingDialog == null)
        {
            loadingDialog = new Dialog(this, R.style.CheckVersionDialog);
            View loadingView = getLayoutInflater().inflate(R.layout.layout_loading_dialog, null);
            loadingDialog.setContentView(loadingView);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setOnCancelListener(new DialogCancelHandler(this,1));
        }
        // Back can cancel it; the cancel listener set when the dialog was built handles that.
        loadingDialog.setCancelable(true);
        TextView tvCheck = loadingDialog.findViewById(R.id.tv_check_version);
        // msg is always empty here, so the text view always ends up hidden.
        String msg = "";
        if (!TextUtils.isEmpty(msg))
        {
            tvCheck.setText(msg);
            tvCheck.setVisibility(View.VISIBLE);
        }
        else
        {
            tvCheck.setVisibility(View.GONE);
        }
        loadingDialog.show();
        StateHolderCallbacks.Ԭ();
        String source =  allianceItem.getSource();
        // Throws if the item's source is null. MoPub items go through the MoPub SDK; every other
        // source goes through AdFactory.
        if (source.equals("mopub"))
        {
            usesMoPub = true;
            mopubInterstitial = new MoPubInterstitial(this, allianceItem.getPlacement());
            mopubInterstitial.setInterstitialAdListener(new MoPubInterstitialListener(this));
            mopubInterstitial.load();
            // The start time is taken after load() and is used by reportLoadResult to compute the
            // load duration.
            loadStartTime = System.currentTimeMillis();
            Message msg1 = Message.obtain();
            msg1.what = 1;
            // Timeout of 90 * 1000 = 90000 ms, that is 90 seconds.
            timeoutHandler.sendMessageDelayed(msg1, 90 * 1000);

        }
        else
        {
            usesMoPub = false;
            AdProvider loader = AdFactory.create(this, allianceItem);
            adLoader = loader;
            // A null loader means the source is not supported, so the activity finishes without an
            // ad.
            if (loader != null)
            {

                MultiTypeCallback callback = new MultiTypeCallback(this,11);
                ((BaseAdLoader) loader).listener = callback;
                adLoader.loadAd();
                loadStartTime =  System.currentTimeMillis();
                Message msg1 = Message.obtain();
                msg1.what = 1;
                timeoutHandler.sendMessageDelayed(msg1, 90 * 1000);

            }
            else
            {
                allianceItem.getSource();
                finish();
            }
        }

    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        StateHolderCallbacks.Ԭ();
        StateHolderCallbacks.Ԭ();
        if (mopubInterstitial != null) {
            mopubInterstitial.destroy();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        timeoutHandler.removeMessages(1);

        super.onDestroy();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // MoPub lifecycle calls are forwarded only when the MoPub path is in use.
        if (usesMoPub) {
            MoPub.onPause(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (usesMoPub) {
            MoPub.onResume(this);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (usesMoPub) {
            MoPub.onStop(this);
        }
    }

    /**
     * A null ad means the MoPub path; in that case the ad info is built from the item with a fresh
     * random UUID. The duration is measured from loadStartTime, for example a start at 1000 and a
     * report at 4500 gives 3500 ms.
     */
    public final void reportLoadResult(AdProvider ad, boolean onAdFailToLoad,int error, String message) {
        long id = System.currentTimeMillis() - loadStartTime;
        AnalyticsMediationInterstitialLoad.AdInfo adInfo = ad != null ? new AnalyticsMediationInterstitialLoad.AdInfo(allianceItem.getSource(),ad) : new AnalyticsMediationInterstitialLoad.AdInfo(UUID.randomUUID().toString(), allianceItem.getSource(), allianceItem.getPlacement(),"mopub InterstitialAd","");
        AnalyticsMediationInterstitialLoad.ResultInfo info = new AnalyticsMediationInterstitialLoad.ResultInfo(onAdFailToLoad ,error,message,id);
        AnalyticsMediationInterstitialLoad event = new AnalyticsMediationInterstitialLoad(adInfo,info);
        StatsDispatcher.dispatch(event);
    }

}
