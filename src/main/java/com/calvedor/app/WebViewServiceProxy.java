/*
 * Client-side proxy that turns each WebViewService2 call into a synchronous Binder transaction on
 * remote. Every method follows the same sequence: it obtains request and reply parcels, writes the
 * interface token and arguments, and transacts with a fixed code. It then rethrows any exception
 * the service sent back, reads the result, and recycles both parcels in finally. remote must be
 * set before any call.
 */
package com.calvedor.app;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class WebViewServiceProxy implements WebViewService2 {
    /**
     * Left for the creating code to set; while it is null, every call fails with
     * NullPointerException.
     */
    public IBinder remote;

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final int getVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The service checks this token to confirm the request targets this interface, so it
            // must match the string the service enforces.
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            // Codes 1 to 9 each identify one method and must match the service's dispatch; flag 0
            // makes the call block until the reply arrives.
            remote.transact(6, data, reply, 0);
            // Rethrows an exception reported by the service before any reply value is read.
            reply.readException();
            return reply.readInt();
        } finally {
            // Recycling in finally returns both parcels to the pool even when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final String queryString(String input) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            // Arguments must be written in the order in which the service reads them.
            data.writeString(input);
            remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void registerCallback(WebViewCallbackStub callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            // Sends the callback as a binder object so the service can call back into this
            // process.
            data.writeStrongInterface(callback);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void clearCallbacks() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean isReady() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            remote.transact(5, data, reply, 0);
            reply.readException();
            // Booleans travel as ints, and any nonzero value means true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void prepare() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            remote.transact(7, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void connect() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final boolean checkPermissions(String outPage, String[] offers) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            data.writeString(outPage);
            // The string goes before the array, and the service must read them in that order.
            data.writeStringArray(offers);
            remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void deleteEntry(String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.xb.topnews.IWebViewService");
            data.writeString(key);
            // Code 8 belongs to deleteEntry alone; no two methods share a code.
            remote.transact(8, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
