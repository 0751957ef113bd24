package memory;

import android.app.ActivityManager;
import android.content.Context;

import com.calvedor.app.NewsApplication;

/**
 * Whether the device counts as short of memory: a low-RAM device, or one the system reports as low
 * on memory right now.
 */
public final class LowMemoryMonitor {
    private LowMemoryMonitor() {
    }

    public static boolean isEnabled() {
        NewsApplication app = NewsApplication.getInstance();
        // Before the application exists, the device counts as not short of memory.
        if (app == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // A low-RAM device always counts as short, whatever its free memory is right now.
        if (am.isLowRamDevice()) {
            return true;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
