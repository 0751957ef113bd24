/*
 * Follows an app-install advert from the tap on its interstitial image through to the install. The
 * click must be reported to /api/stat and kept in CpiActiveManager's saved list. A package-added
 * broadcast for that bundle must then report the install and drop the entry.
 */
package com.calvedor.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.image.GsonHolder;
import backend.BackendServer;
import backend.Wait;
import com.google.gson.JsonObject;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.CpiAdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.interstitial.SspInterstitialImagShowActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tap on an app-install (CPI) advert is reported and kept until the app is installed; the install is then reported. */
@RunWith(RobolectricTestRunner.class)
public class CpiActiveManagerTest {
    private static final String BUNDLE = "com.example.game62";
    private BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start();
        // Clears the singleton so each test works with a manager created afresh rather than one
        // left over from an earlier test in the same JVM.
        CpiActiveManager.instance = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Looks for an /api/stat event whose body holds the quoted event name, the advertised bundle
     * and this advert's click id, so reports of other adverts don't match.
     */
    private boolean reported(String event) {
        for (JsonObject e : backend.store.events("/api/stat")) {
            String body = e.get("body").toString();
            if (body.contains("\"" + event + "\"") && body.contains(BUNDLE) && body.contains("ck-62")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the manager's loaded CPI list holds an entry for the bundle.
     */
    private static boolean pending(String bundle) {
        for (CpiAdvertData data : CpiActiveManager.getInstance().loadCpiList()) {
            if (bundle.equals(data.getPkgName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cpiClickIsKeptUntilTheInstall() throws Exception {
        // bill_type "cpi" makes this an install-billed advert, and app_ext gives the package name
        // that the later install is matched on.
        SspAdvert advert = GsonHolder.gson.fromJson("{\"type\": \"image\", \"click_id\": \"ck-62\", \"bill_type\": \"cpi\","
                + " \"app_ext\": {\"bundle\": \"" + BUNDLE + "\", \"app_name\": \"Game 62\"}}", SspAdvert.class);
        AdAsset.Images images = GsonHolder.gson.fromJson("{\"images\": [{\"url\": \"http://127.0.0.1:9/ad.png\"}]}", AdAsset.Images.class);
        SspInterstitialImagShowActivity screen = Robolectric.buildActivity(SspInterstitialImagShowActivity.class,
                SspInterstitialImagShowActivity.createIntent(RuntimeEnvironment.getApplication(), images, null, advert)).setup().get();
        screen.findViewById(R.id.ad_img).performClick();

        // The click report is posted asynchronously, so the test polls the backend's events for
        // it.
        assertTrue("CPI click not reported", Wait.until(() -> reported("cpi_click")));
        assertTrue("click not kept", pending(BUNDLE));

        // the package-added broadcast for the advertised app
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", BUNDLE, null));
        // The receiver is built on the manager and fed the intent directly, as the system would
        // deliver it when the package appears.
        new PackageAddedReceiver(CpiActiveManager.getInstance()).onReceive(RuntimeEnvironment.getApplication(), added);
        assertTrue("install not reported", Wait.until(() -> reported("cpi_install")));
        // The reported install removes the kept entry.
        assertFalse(pending(BUNDLE));
    }
}
