package config;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calvedor.app.NewsApplication;

import java.io.File;
import java.util.Map;

/**
 * App-wide switches (whether list text uses the system font rather than the app's own) and
 * small checks shared by the ad and feed code.
 */
public final class FeatureFlags {
    /**
     * Defaults: crash reports collected, ANRs not collected.
     */
    private FeatureFlags() {
        this(true, false);
    }

    /** Crash-report switches from the crash settings' "features" object. */
    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeatureFlags(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }

    /** Whether the new font is in use; set from the remote config. */
    public static boolean useNewFont;

    /**
     * Switches that keep list titles in the system font instead of the app's custom typeface; all
     * off by default, so the custom typeface is applied.
     */
    public static boolean USE_DEFAULT_FONT;
    public static boolean useCustomFont;
    public static boolean isLedfWorking;
    public static boolean customTitleFont;
    public static boolean customFontDisabled;
    public static boolean useSystemTypeface;
    public static boolean systemFontOnly;
    public static boolean disableCustomTypeface;
    public static boolean disableCustomFont;
    public static boolean enabled;

    private static final String LANDING_PREFS = "ssp_landing_page_version";

    /** True for a non-empty text. */
    public static boolean isEnabled(String value) {
        // TextUtils treats null as empty, so null gives false here and in isPresent.
        return !TextUtils.isEmpty(value);
    }

    public static boolean isPresent(String value) {
        return !TextUtils.isEmpty(value);
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * The colour between startColor (fraction 0) and endColor (fraction 1), channel by channel.
     */
    public static int evaluateColor(float fraction, int startColor, int endColor) {
        // ArgbEvaluator returns a boxed Integer, hence the cast; fraction 0 gives startColor.
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }

    /** The preference key of a creative's link timeout. */
    public static String getLinkTimeoutKey(String crid) {
        // For crid "abc" the key is "link_timeout_abc"; a null crid gives "link_timeout_null".
        return "link_timeout_" + crid;
    }

    /** A cache directory path without a trailing separator. */
    public static String normalizeName(String path) {
        if (path == null) {
            return null;
        }
        String normalized = path;
        // Length above 1 keeps a lone separator: "/" stays "/", "/data/cache//" becomes
        // "/data/cache".
        while (normalized.length() > 1 && normalized.endsWith(File.separator)) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    /**
     * Stores the landing page version of each creative id, replacing older values.
     */
    public static void setLandingPages(Map<?, ?> versions) {
        // A null or empty map writes nothing.
        if (versions == null || versions.isEmpty()) {
            return;
        }
        NewsApplication app = NewsApplication.getInstance();
        // Without an application instance, the versions are dropped.
        if (app == null) {
            return;
        }
        SharedPreferences.Editor editor = app.getSharedPreferences(LANDING_PREFS, Context.MODE_PRIVATE).edit();
        for (Map.Entry<?, ?> entry : versions.entrySet()) {
            // Null keys and non-number values are skipped; keys are stored as their string form
            // and fractions are cut, so 3.9 is stored as 3.
            if (entry.getKey() != null && entry.getValue() instanceof Number) {
                editor.putLong(String.valueOf(entry.getKey()), ((Number) entry.getValue()).longValue());
            }
        }
        // One apply for all entries, written to disk in the background.
        editor.apply();
    }

    public static void updateLandingPageVersions(Map<?, ?> versions) {
        setLandingPages(versions);
    }

    public static void recordLandingVersions(Map<?, ?> versions) {
        setLandingPages(versions);
    }

    public static void update(Map<?, ?> versions) {
        setLandingPages(versions);
    }
}
