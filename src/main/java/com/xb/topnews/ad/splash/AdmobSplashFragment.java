/*
 * Shows a Google Mobile Ads banner as a splash ad inside the fragment. createAdView builds the
 * AdView, sized to the screen width and the screen height less 160dp, then places it in the
 * layout's container. loadAd must run after createAdView because it uses mAdView without a null
 * check. loadAd takes its ad unit id from the AllianceAdvert placement, sends callbacks through
 * ForwardingAdListener and starts the request. Pause, resume and destroy are passed on to the
 * AdView when it exists.
 */
package com.xb.topnews.ad.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;

import java.util.UUID;

import density.DensityUtils;

/**
 * 闪屏广告
 */
public class AdmobSplashFragment extends BaseSplashAdFragment {

    final String TAG = "AdmobSplashFragment";

    private LinearLayout mContainerView;
    private AdView mAdView;

    String mAdvertUrl;
    AdRequest mAdRequest;

    @Override
    public View createAdView(ViewGroup container) {
        View view = com.applovin.impl.adview.ViewHelpers.ԭ(container, R.layout.layout_splash_ad_native, container, false);

        // The AdView is added to this inner container and not directly to the inflated root.
        mContainerView = view.findViewById(R.id.container_view);

        mAdView = new AdView(getActivity());
        int width  = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels - DensityUtils.dp2px(getActivity(), 160.0F);

        // Pixel sizes are divided by density and truncated to whole dp, because AdSize takes dp.
        // For example, 1080 px at density 3.0 gives 360 dp.
        int widthDp=(int)(width/getActivity().getResources().getDisplayMetrics().density);
        int heightDp=(int)(height/getActivity().getResources().getDisplayMetrics().density);

        mAdView.setAdSize(new AdSize(widthDp,heightDp));

        mContainerView.addView(mAdView);

        return view;
    }

    @Override
    public String getAdId() {
        if(mAdvertUrl != null){
            // The same URL always maps to the same name-based UUID. Before loadAd has set a URL,
            // the parent's id is used instead.
            return UUID.nameUUIDFromBytes(mAdvertUrl.getBytes()).toString();
        }
        return super.getAdId();
    }

    @Override
    public void loadAd(AdvertData advertData) {
        // Other advert types are only logged to Crashlytics, and no request is made.
        if(!(advertData instanceof AllianceAdvert)){
            FirebaseCrashlytics.getInstance().log("Log.ERROR: SplashAd ,advertData cannot be cast to AllianceAdvert");
            return;
        }

        mAdView.setAdUnitId(((AllianceAdvert) advertData).getAlliance().getPlacement());
        mAdView.setAdListener(new ForwardingAdListener(this, 0));
        // Create an ad request.
        mAdRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        mAdView.loadAd(mAdRequest);

        // The content URL is read from the request that was just built, which is what getAdId
        // relies on.
        mAdvertUrl = mAdRequest.getContentUrl();
    }

    @Override
    public void onPause() {
        super.onPause();
        // mAdView stays null until createAdView runs, so lifecycle calls that come earlier are
        // skipped.
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }
}
