/*
 * Serves a binder interface whose onTransact decodes numbered calls from a Parcel, runs the
 * matching method on this object and writes the reply. Several calls share one static slot,
 * WebViewService.remote, which holds the current callback. Transactions 1 and 2, connect and
 * registerCallback each overwrite that slot. The other calls read app state (foreground flag,
 * process id, cookies) or hand work to the application: a local event, per-origin settings, and
 * the config loading that prepare starts.
 */
package app.background;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.webkit.CookieManager;

import com.calvedor.app.IWebViewCallback;
import com.calvedor.app.NewsApplication;
import com.calvedor.app.WebViewCallbackProxy;
import com.calvedor.app.WebViewCallbackStub;
import com.calvedor.app.WebViewService2;
import com.xb.topnews.localevent.LocalEvent;
import com.xb.topnews.service.WebViewService;


import mainthread.MainScheduler;
import app.image.CommonUtils;
import app.image.GsonHolder;
import source.AvatarUploadSource;
import app.common.AdCacheManager;
import singletons.ExecutorHolder;
import app.callback2.MoreActionType;

public final class AppConstants extends Binder implements WebViewService2 {

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply,
                                 int flags) throws RemoteException {
        // Callers must write this same token with writeInterfaceToken, because enforceInterface
        // compares against it; INTERFACE_TRANSACTION also returns it.
        String descriptor = "com.xb.topnews.IWebViewService";
        // With FLAGS at 0 this checks every code from 1 up to the last user code, so
        // INTERFACE_TRANSACTION and other system codes skip the token check.
        if (code > FLAGS && code <= 0x00ffffff) {
            data.enforceInterface(descriptor);
        }
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(descriptor);
                return true;
            }
            case 7: {
                prepare();
                reply.writeNoException();
                return true;
            }
            case 9: {
                clearCallbacks();
                reply.writeNoException();
                return true;
            }
            case 5: {
                boolean r = isReady();
                reply.writeNoException();
                // Booleans travel as an int, 1 for true and 0 for false, so the caller must read
                // an int here.
                reply.writeInt(r ? 1 : 0);
                return true;
            }
            case 6: {
                int r = getVersion();
                reply.writeNoException();
                reply.writeInt(r);
                return true;
            }
            case 8: {
                String url = data.readString();
                deleteEntry(url);
                reply.writeNoException();
                return true;
            }
            case 1: {
                IBinder b = data.readStrongBinder();
                IWebViewCallback remote = null;
                if (b != null) {
                    // queryLocalInterface returns the object itself when the caller is in this
                    // process; otherwise the proxy below wraps the binder so calls cross
                    // processes. A null binder leaves remote null, which clears the callback.
                    IInterface iface = b.queryLocalInterface("com.xb.topnews.IWebViewCallback");
                    if (iface != null && iface instanceof IWebViewCallback) {
                        remote = (IWebViewCallback) iface;
                    } else {
                        // Wrap the remote binder in a proxy
                        WebViewCallbackProxy obj = new WebViewCallbackProxy();
                        obj.remote = b;
                        remote = obj;
                    }
                }
                // Replaces any earlier callback, since there is only one slot.
                WebViewService.remote = remote;
                reply.writeNoException();
                return true;
            }
            case 2: {
                WebViewService.remote = null;
                reply.writeNoException();
                return true;
            }
            case 4: {
                String feature = data.readString();
                // Read order must match the writer: one string, then a string array.
                String[] features = data.createStringArray();
                boolean r = checkPermissions(feature, features);
                reply.writeNoException();
                reply.writeInt(r ? 1 : 0);
                return true;
            }
            case 3: {
                String s = data.readString();
                String r = queryString(s);
                reply.writeNoException();
                reply.writeString(r);
                return true;
            }
            // Unknown codes go to Binder, which handles system transactions and returns false for
            // the rest.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public void prepare() {
        System.currentTimeMillis();
        // Runs ConfigSubscriber on executorC and delivers its result on the main thread to
        // AdCacheManager; the call returns without waiting for the load.
        new AvatarUploadSource(new ConfigSubscriber(), 0)
                .subscribeOn(ExecutorHolder.executorC)
                .observeOn(MainScheduler.mainThread())
                .subscribe(
                        new AdCacheManager(4));
        System.currentTimeMillis();
    }

    @Override
    public void connect() {
        WebViewService.remote = null;
    }

    @Override
    public void clearCallbacks() {
    }

    @Override
    public boolean isReady() {
        boolean inForeground = NewsApplication.getInstance().isAppInForground();
        return inForeground;
    }

    @Override
    public int getVersion() {
        // Returns this process's id, not a version number, so a caller can tell which process
        // answered.
        return android.os.Process.myPid();
    }

    @Override
    public void deleteEntry(String deleteInfo) {
        // 接收本地事件
        System.currentTimeMillis();
        try {
            // The argument is JSON for a single LocalEvent. A parse error or a failing handler is
            // printed and swallowed, so the binder call still replies normally.
            LocalEvent ev = GsonHolder.gson.fromJson(deleteInfo, LocalEvent.class);
            NewsApplication.getInstance().onReceiveLocalEvents(new LocalEvent[]{ev});
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.currentTimeMillis();
    }

    @Override
    public boolean checkPermissions(String origin, String[] url) {
        System.currentTimeMillis();
        boolean changed = false;
        // changed turns true on the first element, so the result only says whether the array was
        // non-empty; an empty array returns false and skips the flush.
        for (String feature : url) {
            MoreActionType.getInstance().setShowDsp(origin, feature);
            changed = true;
        }
        if (changed) {
            // Flushes once after all entries rather than once per entry.
            CommonUtils.flushCookies();
        }
        System.currentTimeMillis();
        return changed;
    }

    @Override
    public String queryString(String url) {
        System.currentTimeMillis();
        try {
            MoreActionType.getInstance();
            String ret;
            try {
                // Gives the cookie string for the URL, or null when CookieManager has none or
                // throws.
                ret = CookieManager.getInstance().getCookie(url);
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
            System.currentTimeMillis();
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void registerCallback(WebViewCallbackStub callback) {
        // Same shared slot as transaction 1, set directly with a local stub.
        WebViewService.remote = callback;
    }

    /**
     * Zero, used as the lower bound of onTransact's token check.
     */
    public static final int FLAGS = 0;
}
