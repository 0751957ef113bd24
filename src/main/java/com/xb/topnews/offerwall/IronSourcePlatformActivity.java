/*
 * An offer-wall screen backed by the IronSource SDK. setupOfferWall leads through launchOfferWall
 * and startOfferWall to initIronSource, which registers this activity as the offerwall listener,
 * sets the user id and an optional placement segment, initializes the SDK and shows a loading
 * state. The wall is shown at once if the SDK already reports it available, or later from
 * onOfferwallAvailable. Either showing the wall or an unavailable report ends the activity through
 * exitActivity. onDestroy removes the listener, and onPause and onResume are forwarded to the SDK.
 */
package com.xb.topnews.offerwall;

import android.text.TextUtils;

import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceSegment;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import app.config.AppSettings;

public class IronSourcePlatformActivity extends OfferWallActivity implements OfferwallListener {
    public final String platformName = "IronSource Platform";
    public String offerWallName = "DefaultOfferWall";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener set in initIronSource so the SDK stops calling back into this
        // finished activity.
        IronSource.removeOfferwallListener();
    }

    /**
     * 初始化SDK，并跳转至目标
     *
     * @param apiKey sdk的api key
     * @param uid    用户id
     */
    public final void initIronSource(String apiKey, String uid) {
        IntegrationHelper.validateIntegration(this);
        // The listener is registered before IronSource.init so an availability report made after
        // init reaches onOfferwallAvailable.
        IronSource.setOfferwallListener(this);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(uid);
        String placement =getIntent().getStringExtra("extra.target_placement_name");
        if(TextUtils.isEmpty(placement)){
            offerWallName = placement;
        } else {
            // A non-empty placement is sent to the SDK as a custom segment value under
            // "userid_placement".
            IronSourceSegment segment = new IronSourceSegment();
                segment.setCustom("userid_placement", placement);
            IronSource.setSegment(segment);
        }
        IronSource.init(this, apiKey);
        // Loading is shown before the availability check; if the wall is not ready, showOfferWall
        // does nothing and the loading stays until onOfferwallAvailable.
        showLoading("", true);
        showOfferWall(offerWallName);
    }

    public final void exitActivity() {
        dismissLoading();
        finish();
        // Passing 0 for both animations after finish closes the screen without a transition.
        overridePendingTransition(0, 0);
    }

    public final void showOfferWall(String offerwall) {
        // Does nothing while the wall is unavailable, leaving the activity to wait for
        // onOfferwallAvailable; once the show is requested this activity finishes itself.
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall(offerwall);
            exitActivity();
        }
    }

    /**
     * The wall is opened by launchOfferWall.
     */
    @Override
    public void setupOfferWall() {
        launchOfferWall();
    }

    @Override
    public void launchOfferWall() {
        startOfferWall();
    }

    @Override
    public void onOfferwallOpened() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded so the SDK follows this activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }

    /**
     * 通过apikey 初始化offerWallsdk
     */
    public final void startOfferWall() {
        initIronSource("YOUR_IRONSOURCE_APP_KEY", AppSettings.getUid());
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
          //   奖励币等数据回调
        String message = "IronSource Offerwall Credited: " + credits + ", " + totalCredits + ", " + totalCreditsFlag;
        // The return value tells the SDK whether the credit was handled; false is returned in
        // every case.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError error) {
        String message = "IronSource Offerwall CreditsFailed: " + error.getErrorMessage();
    }

    @Override
    public void onOfferwallClosed() {
          // offerWall关闭
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError error) {
        String message = "IronSource Offerwall ShowFaile: " + error.getErrorMessage();
    }

    @Override
    public void onOfferwallAvailable(boolean isAvailable) {
          // isAvailable为true时显示offerWall
        if(isAvailable) {
            showOfferWall(offerWallName);
        }else{
            exitActivity();
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
