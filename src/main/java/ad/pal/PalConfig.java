/*
 * Holds static network timeouts and a default delay, computed once when the class is initialized.
 */
package ad.pal;

import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.internal.pal.zzagc;

import java.util.concurrent.TimeUnit;

public abstract class PalConfig {
    public static final int CONNECT_TIMEOUT_MILLIS;
    public static final int READ_TIMEOUT_MILLIS;
    public static final zzagc DEFAULT_DELAY;

    static {
        // The returned version is discarded; only the lookup call itself runs.
        LibraryVersion.getInstance().getVersion("play-services-pal");
        // 20 seconds becomes 20000 milliseconds, which fits an int without loss.
        CONNECT_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(20L);
        READ_TIMEOUT_MILLIS = (int) TimeUnit.SECONDS.toMillis(20L);
        DEFAULT_DELAY = zzagc.zza(150L);
    }
}
