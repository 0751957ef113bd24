package app.keepalive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder that PushService returns on bind ("com.xb.topnews.live.IPushService"); binding to it
 * keeps the push process alive. It offers no calls of its own.
 */
public final class PushServiceStub extends Binder implements IInterface {

    /**
     * The stub is its own interface, so callers get this same binder back.
     */
    @Override
    public IBinder asBinder() {
        return this;
    }
}
