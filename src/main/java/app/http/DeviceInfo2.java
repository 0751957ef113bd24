/*
 * Gathers device facts for ad requests once per process: carrier name and country, screen size and
 * density, natural orientation, app version, allowed location providers, package name, and the
 * advertising id or Android id. getInstance first copies stored privacy consent into SharedParams,
 * then builds the shared instance, whose window manager and landscape flag OrientationParams reads
 * later. The advertising-id lookup blocks, so on the main thread it is handed to another thread.
 * fetchAdvertisingId counts readyLatch down when it ends, so callers can wait on the latch.
 */
package app.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.CookieManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.calvedor.views.ChannelLoadThread;

import app.log.Logger;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public final class DeviceInfo2 {
    public static DeviceInfo2 instance;
    public final String appVersion;
    public String operatorName;
    public float xdpi;
    public float ydpi;
    public final ConnectivityManager connectivityManager;
    /**
     * Provider names allowed by granted permissions; stays null, like locationManager, when none
     * is granted.
     */
    public LinkedList locationProviders;
    public int screenHeight;
    public int screenWidth;
    public String countryIso;
    /**
     * True when the device's natural orientation is landscape, not merely when it is currently
     * held sideways.
     */
    public boolean landscape;

    public WindowManager windowManager;
    public LocationManager locationManager;
    public final String packageName;
    /**
     * Starts true and is overwritten only when the advertising-id lookup succeeds.
     */
    public boolean limitAdTracking;
    public String advertisingId;
    /**
     * Filled only as the fallback when the advertising-id lookup fails, and then never null.
     */
    public String androidId;
    public final CountDownLatch readyLatch;

    public DeviceInfo2(Context context) {
        this.landscape = false;
        this.limitAdTracking = true;
        this.readyLatch = new CountDownLatch(1);
        // On the main thread, the blocking id lookup is moved to a ChannelLoadThread given this
        // instance. Elsewhere it runs right here before the other fields are filled.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new ChannelLoadThread(this, context).start();
        } else {
            fetchAdvertisingId(context);
        }
        this.operatorName = "";
        this.countryIso = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // A SecurityException leaves both carrier fields as empty strings.
        try {
            this.operatorName = telephonyManager.getNetworkOperatorName();
            this.countryIso = telephonyManager.getNetworkCountryIso();
        } catch (SecurityException ignored) {
        }
        ConnectivityManager connectivityManager = null;
        // If the connectivity service can't be obtained, the final field is left null.
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        } catch (RuntimeException ignored) {
        }
        this.connectivityManager = connectivityManager;
        if (this.screenHeight == 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            this.windowManager = (WindowManager) context.getSystemService("window");
            this.windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            this.screenWidth = displayMetrics.widthPixels;
            this.screenHeight = displayMetrics.heightPixels;
            this.xdpi = displayMetrics.xdpi;
            this.ydpi = displayMetrics.ydpi;
        }
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignored) {
            version = "";
        }
        this.appVersion = version;
        Configuration configuration = context.getResources().getConfiguration();
        // Uses the window manager fetched in the display block above. Rotation 0 or 2 is the
        // device's natural position and 1 or 3 a quarter turn; the configuration reports 1 for
        // portrait and 2 for landscape. Example: a tablet at rotation 0 reporting 2 gets landscape
        // true, and a phone at rotation 1 reporting 2 gets false.
        int orientation = this.windowManager.getDefaultDisplay().getRotation();
        boolean z = (orientation == 0 || orientation == 2) && configuration.orientation == 2;
        if (z || (orientation == 1 || orientation == 3) && configuration.orientation == 1) {
            this.landscape = true;
        } else {
            this.landscape = false;
        }
        final LinkedList linkedList = new LinkedList();
        // A result of 0 means granted. Fine location allows the gps and passive providers, and
        // coarse location adds network.
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == 0) {
            linkedList.add("gps");
            linkedList.add("passive");
        }
        if (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == 0) {
            linkedList.add("network");
        }
        if (!linkedList.isEmpty()) {
            this.locationManager = (LocationManager) context.getSystemService("location");
            this.locationProviders = linkedList;
        }
        this.packageName = context.getPackageName();

    }

    /**
     * Any exception while obtaining the CookieManager is taken to mean WebView can't be used.
     * Fyber checks this before creating its settings and worker pool.
     */
    public static boolean isWebViewAvailable() {
        try {
            CookieManager.getInstance();
            return true;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    /**
     * The shared instance is created under the class lock, and only while it is still null.
     */
    public static DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo2.class) {
                if (instance == null) {
                    SharedPreferences sharedPreferencesForReading = context.getSharedPreferences("fyber.privacy", 0);
                    // A missing entry reads as -1. Only 0 or 1 is passed on as
                    // gdpr_privacy_consent, and any other value removes that parameter; for
                    // example, a stored 1 adds "1".
                    int consent = sharedPreferencesForReading.getInt("gdpr_consent", -1);
                    if (consent >= 0) {
                        Logger logger = Logger.INSTANCE;
                    }
                    if (consent == 0 || consent == 1) {
                        SharedParams.SHARED_PARAMS.put("gdpr_privacy_consent", Integer.toString(consent));
                    } else {
                        SharedParams.SHARED_PARAMS.remove("gdpr_privacy_consent");
                    }
                    // Writes back the value just read, so a missing entry ends up stored as -1.
                    SharedPreferences.Editor edit = context.getSharedPreferences("fyber.privacy", 0).edit();
                    edit.putInt("gdpr_consent", consent);
                    edit.apply();
                    String string = context.getSharedPreferences("fyber.privacy", 0).getString("iab_us_privacy_string", null);
                    Logger logger = Logger.INSTANCE;
                    // An absent US privacy string leaves any earlier SharedParams entry in place.
                    if (string != null) {
                        SharedParams.SHARED_PARAMS.put("iab_us_privacy_string", string);
                    }
                    instance = new DeviceInfo2(context);
                }
            }
        }
        return instance;
    }

    public final void fetchAdvertisingId(Context context) {
        try {
            // getAdvertisingIdInfo is static, hence the null receiver; the id and limit-tracking
            // getters are then found on the returned object by reflection.
            Method m = AdvertisingIdClient.class.getMethod("getAdvertisingIdInfo", Context.class);
            Object provider = m.invoke(null, context);
            Method advertisingIdMethod = provider.getClass().getMethod("getId");
            Method limitTrackingMethod = provider.getClass().getMethod("isLimitAdTrackingEnabled");
            this.advertisingId = advertisingIdMethod.invoke(provider).toString();
            this.limitAdTracking = (Boolean) limitTrackingMethod.invoke(provider);
        } catch (Exception e) {
            Logger.log(e, "HostInfo", e.getLocalizedMessage());
            this.androidId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (this.androidId == null) {
                this.androidId = "";
            }
        }
        // Reached after either branch, so waiters are released whether or not an advertising id
        // was found.
        this.readyLatch.countDown();
    }
}
