package app.init;

import com.calvedor.app.NewsApplication;
import com.facebook.FacebookSdk;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The sign-in platform's SDK, started once on the first run (see LazyInitTask).
 */
public final class LoginPlatform {
    public static final LoginPlatform instance = new LoginPlatform();
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    public void start() {
        FacebookSdk.sdkInitialize(NewsApplication.getInstance());
    }
}
