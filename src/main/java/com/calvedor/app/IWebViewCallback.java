package com.calvedor.app;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface from the main process to the web view process: local events (as JSON) and
 * installed-app checks for offer pages.
 */
public interface IWebViewCallback extends IInterface {
    String DESCRIPTOR = "com.xb.topnews.IWebViewCallback";

    void sendEvent(String eventJson) throws RemoteException;

    void checkInstalled(int offerId, int maxAge, String pkgName, String dplink) throws RemoteException;
}
