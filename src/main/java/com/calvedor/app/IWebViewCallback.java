package com.calvedor.app;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface from the main process to the web view process: local events (as JSON) and
 * installed-app checks for offer pages.
 */
public interface IWebViewCallback extends IInterface {
    /**
     * Binder interface token: both processes must use exactly this string or their calls are
     * refused.
     */
    String DESCRIPTOR = "com.xb.topnews.IWebViewCallback";

    void sendEvent(String eventJson) throws RemoteException;

    void checkInstalled(int offerId, int maxAge, String pkgName, String dplink) throws RemoteException;

    /** Calls the page's JavaScript function of that name with the JSON data. */
    void callJs(String name, String data, int flags) throws RemoteException;

    /** The main process's intent that shows its cached interstitial ad, or null when none is ready. */
    Intent getInterstitialIntent(String source, String placement, String from) throws RemoteException;

    /**
     * Another name for getInterstitialIntent. It can throw RemoteException when the main process
     * has died.
     */
    default Intent createIntent(String source, String placement, String from) throws RemoteException {
        return getInterstitialIntent(source, placement, from);
    }
}
