package com.calvedor.app;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The receiving side of IWebViewCallback (in the web view process): unpacks the calls and hands
 * them to the subclass.
 */
public abstract class WebViewCallbackStub extends Binder implements IWebViewCallback {
    /**
     * These codes are the wire contract with the calling side. A call sent under any other number
     * falls to the default branch.
     */
    static final int TRANSACTION_SEND_EVENT = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_CHECK_INSTALLED = IBinder.FIRST_CALL_TRANSACTION + 1;
    static final int TRANSACTION_GET_INTERSTITIAL_INTENT = IBinder.FIRST_CALL_TRANSACTION + 2;
    static final int TRANSACTION_CALL_JS = IBinder.FIRST_CALL_TRANSACTION + 3;

    public WebViewCallbackStub() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_SEND_EVENT:
                // enforceInterface throws a SecurityException when the caller wrote a different
                // interface token, so no argument is read for a foreign interface.
                data.enforceInterface(DESCRIPTOR);
                sendEvent(data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_CHECK_INSTALLED:
                data.enforceInterface(DESCRIPTOR);
                // Arguments are read in the order the caller wrote them: int, int, string, string.
                checkInstalled(data.readInt(), data.readInt(), data.readString(), data.readString());
                reply.writeNoException();
                return true;
            case TRANSACTION_GET_INTERSTITIAL_INTENT: {
                data.enforceInterface(DESCRIPTOR);
                Intent intent = getInterstitialIntent(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                // A leading 1 or 0 tells the reader whether an Intent follows. A null result sends
                // only the 0.
                if (intent != null) {
                    reply.writeInt(1);
                    intent.writeToParcel(reply, 0);
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
            case TRANSACTION_CALL_JS:
                data.enforceInterface(DESCRIPTOR);
                callJs(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            default:
                // Unknown codes go to Binder's own handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
