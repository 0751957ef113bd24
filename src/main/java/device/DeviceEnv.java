package device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.calvedor.app.NewsApplication;
import com.google.gson.JsonObject;

import java.util.Locale;

import network.NetworkUtil;

/**
 * The device and app environment sent with offer-wall requests, as a JSON text.
 */
public final class DeviceEnv {
    private DeviceEnv() {
    }

    public static String getEnvContext() {
        JsonObject env = new JsonObject();
        env.addProperty("os", "android");
        env.addProperty("os_version", Build.VERSION.RELEASE);
        env.addProperty("sdk_int", Build.VERSION.SDK_INT);
        env.addProperty("manufacturer", Build.MANUFACTURER);
        env.addProperty("device_model", Build.MODEL);
        // Locale text such as en_US, read from the default locale at call time.
        env.addProperty("language", Locale.getDefault().toString());
        // Without an application instance, only the device fields are sent.
        Context context = NewsApplication.getInstance();
        if (context != null) {
            env.addProperty("package", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                env.addProperty("app_version", info.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                // An empty version is sent rather than leaving the key out.
                env.addProperty("app_version", "");
            }
            env.addProperty("network", NetworkUtil.getNetworkType(context));
        }
        // A new JSON text is built on each call; nothing is cached.
        return env.toString();
    }
}
