package app.components;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.background.AppConstants;

/**
 * The binder WebViewService hands to the web-view process ("com.xb.topnews.IWebViewService"):
 * every transaction is answered by the service stub {@link AppConstants}.
 */
public final class WebViewServiceBinder extends Binder implements IInterface {

    /**
     * One stub per binder; every transaction of this binder goes through it.
     */
    private final AppConstants stub = new AppConstants();

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The stub's answer is returned as is; false means the code was not handled.
        return stub.onTransact(code, data, reply, flags);
    }
}
