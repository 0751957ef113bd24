/*
 * Offer wall screen for Tapjoy that connects the SDK on create and reroutes the SDK's ad unit
 * screen. onCreate calls setupContent, which takes the placement name from the intent (default
 * "offerwall"), shows loading, sets this as the Tapjoy activity and connects with a
 * TapjoyConnectListener. Every startActivity and startActivityFromFragment overload shown passes
 * its intent through fixAdUnitIntent first. That method sends a launch aimed at TJAdUnitActivity
 * to MTJAdUnitActivity, and rewrites the offer text when the strings manager asks for it. onStart
 * and onStop report lifecycle to Tapjoy, and a finished video requests the currency balance.
 */
package com.xb.topnews.offerwall;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tapjoy.MTJAdUnitActivity;
import com.tapjoy.TJAdUnitActivity;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementData;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyOfferResponse;
import com.tapjoy.TapjoyParser;
import com.tapjoy.TapjoyStringsManager;

import java.util.Hashtable;
import java.util.Objects;

import app.callback2.BaseOfferWallActivity;
import app.ad.tapjoy.TapjoyConnectListener;

public class TapjoyOfferWallActivity extends BaseOfferWallActivity implements TJPlacementVideoListener, TJGetCurrencyBalanceListener {
    public static final int MODE_DEFAULT;
    /**
     * The request code the Tapjoy connect callback reads before it opens the wall; no result is
     * awaited, so it is the default mode.
     */
    public static final int REQUEST_CODE = 0;
    public final String className = getClass().getSimpleName();
    public boolean balanceRequested = false;
    public boolean isUserClickOnOffer = false;
    /**
     * Default placement, replaced in setupContent when the intent carries
     * extra.target_placement_name.
     */
    public String placementName = "offerwall";
    public TJPlacement placement;

    static {
        MODE_DEFAULT = 0;
    }

    // Redirects Tapjoy's ad unit activity to MTJAdUnitActivity, localizing offer strings on the way
    public final void fixAdUnitIntent(Intent intent) {
        Objects.toString(intent.getComponent());
        // Only intents whose component class is exactly TJAdUnitActivity are changed. A null
        // component yields null, fails the comparison and leaves the intent untouched.
        if (TextUtils.equals(intent.getComponent() == null ? null : intent.getComponent().getClassName(), TJAdUnitActivity.class.getName())) {
            Bundle extras = intent.getExtras();
            String response = null;
            // Without placement_data in the extras, the intent is still redirected but its text is
            // left as it is.
            if (extras != null && extras.getSerializable("placement_data") != null) {
                TJPlacementData serializable = (TJPlacementData) extras.getSerializable("placement_data");
                if (serializable != null) {
                    response = serializable.getHttpResponse();
                }
                TapjoyStringsManager stringsManager = TapjoyStringsManager.newInstance(getApplicationContext());
                // Text is rewritten only when an HTTP response exists and the strings manager
                // reports that replacement is needed.
                if (response != null && stringsManager.needReplace()) {
                    TapjoyOfferResponse parseOffers = TapjoyParser.parseOffers(response);
                    // When offers parse, their locale is set before replacement; a failed parse
                    // still passes null to replaceOffersStrings.
                    if (parseOffers != null) {
                        parseOffers.toString();
                        stringsManager.setLocale(parseOffers.getLocale());
                    }
                    String replaceOffersStrings = stringsManager.replaceOffersStrings(response, parseOffers);
                    // The new text is stored only when its length differs from the original, so a
                    // changed result of the same length is dropped.
                    if (replaceOffersStrings != null && replaceOffersStrings.length() != response.length()) {
                        serializable.setHttpResponse(replaceOffersStrings);
                        extras.putSerializable("placement_data", serializable);
                    }
                }
            }
            // The redirect happens whether or not any strings were replaced.
            intent.setComponent(new ComponentName(this, MTJAdUnitActivity.class));
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // setupContent runs from onCreate, so the SDK connects once each time the activity is
        // created.
        setupContent();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with Tapjoy.onActivityStop in onStop.
        Tapjoy.onActivityStart(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        Tapjoy.onActivityStop(this);
    }

    @Override
    public final void onVideoComplete(TJPlacement tJPlacement) {
        tJPlacement.getName();
        // A completed video triggers a balance query; the reply comes back to
        // onGetCurrencyBalanceResponse on this activity.
        Tapjoy.getCurrencyBalance(this);
    }

    @Override
    public final void onVideoError(TJPlacement tJPlacement, String str) {
        tJPlacement.getName();
    }

    @Override
    public final void onVideoStart(TJPlacement tJPlacement) {
        tJPlacement.getName();
    }

    @Override
    public final void setupContent() {
        if (getIntent().getStringExtra("extra.target_placement_name") != null) {
            this.placementName = getIntent().getStringExtra("extra.target_placement_name");
        }
        showLoading();
        // Connect options are passed as an empty table.
        Hashtable hashtable = new Hashtable();
        // setActivity runs before connect, so this activity is registered by the time connect
        // starts.
        Tapjoy.setActivity(this);
        // The listener gets this activity and code 2 and handles the connect result.
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", hashtable, new TapjoyConnectListener(this, 2));
    }

    @Override
    public final void startActivity(Intent intent) {
        // Each launch overload rewrites the intent before delegating, so none of these launch
        // paths skips the redirect.
        fixAdUnitIntent(intent);
        super.startActivity(intent);
    }

    @Override
    public final void startActivityFromFragment(Fragment fragment, Intent intent, int i) {
        // Same redirect as startActivity, applied before the fragment launch.
        fixAdUnitIntent(intent);
        super.startActivityFromFragment(fragment, intent, i);
    }

    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        fixAdUnitIntent(intent);
        super.startActivity(intent, bundle);
    }

    @Override
    public final void startActivityFromFragment(Fragment fragment, Intent intent, int i, Bundle bundle) {
        fixAdUnitIntent(intent);
        super.startActivityFromFragment(fragment, intent, i, bundle);
    }

    @Override
    public final void onGetCurrencyBalanceResponse(String str, int i) {
        // The flag is only reset here; the balance values themselves are not used.
        if (this.balanceRequested) {
            this.balanceRequested = false;
        }
    }

    @Override
    public final void onGetCurrencyBalanceResponseFailure(String str) {
    }

}
