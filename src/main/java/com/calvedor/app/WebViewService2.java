/*
 * Binder interface for a remote web view service, implemented by WebViewServiceProxy. Each method
 * can throw RemoteException when the call across processes fails.
 */
package com.calvedor.app;

import android.os.IInterface;
import android.os.RemoteException;

public interface WebViewService2 extends IInterface {
    int getVersion() throws RemoteException;

    String queryString(String input) throws RemoteException;

    void registerCallback(WebViewCallbackStub callback) throws RemoteException;

    void clearCallbacks() throws RemoteException;

    boolean isReady() throws RemoteException;

    void prepare() throws RemoteException;

    void connect() throws RemoteException;

    boolean checkPermissions(String outPage, String[] offers) throws RemoteException;

    void deleteEntry(String key) throws RemoteException;
}
