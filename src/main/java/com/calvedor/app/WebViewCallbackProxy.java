package com.calvedor.app;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The calling side of IWebViewCallback (in the main process), over the web view process's binder.
 */
public final class WebViewCallbackProxy implements IWebViewCallback {
    /**
     * Must be set before any call, since every call transacts on it.
     */
    public IBinder remote;

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void sendEvent(String eventJson) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token comes first. The write order of the arguments must match the order in
            // which the stub reads them.
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(eventJson);
            remote.transact(WebViewCallbackStub.TRANSACTION_SEND_EVENT, data, reply, 0);
            // Rethrows here any exception that the other process wrote into the reply.
            reply.readException();
        } finally {
            // Recycled in finally, so both parcels return to the pool even when the call throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void checkInstalled(int offerId, int maxAge, String pkgName, String dplink) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeInt(offerId);
            data.writeInt(maxAge);
            data.writeString(pkgName);
            data.writeString(dplink);
            remote.transact(WebViewCallbackStub.TRANSACTION_CHECK_INSTALLED, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void callJs(String name, String json, int flags) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(name);
            data.writeString(json);
            data.writeInt(flags);
            remote.transact(WebViewCallbackStub.TRANSACTION_CALL_JS, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public Intent getInterstitialIntent(String source, String placement, String from) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            data.writeString(source);
            data.writeString(placement);
            data.writeString(from);
            remote.transact(WebViewCallbackStub.TRANSACTION_GET_INTERSTITIAL_INTENT, data, reply, 0);
            reply.readException();
            // A non-zero int marks a following Intent. Zero means the answer is null.
            return reply.readInt() != 0 ? Intent.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
