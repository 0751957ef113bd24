/*
 * Helpers for URLs and Android Uris: reading query parameters with defaults, finding a host's root
 * domain and its dot-prefixed suffixes, comparing two URLs loosely, and handing URLs to other apps
 * through view intents. getHostRootDomain and getDomainSuffixes both test the host against
 * IP_ADDRESS_PATTERN and return an IP host as it is. isSameUrl relies on equalsNullSafe and
 * trimTrailingSlash for its part-by-part comparison.
 */
package app.common;

import android.text.TextUtils;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.app.Activity;
import android.net.Uri;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Pattern;

public abstract class UrlUtils {
    /**
     * Labels treated as generic top-level parts when a host is walked from the right; a label
     * found here makes getHostRootDomain take one more label.
     */
    public static final HashSet TOP_LEVEL_DOMAINS = new HashSet(Arrays.asList("com", "org", "net", "edu", "gov", "mil", "aero", "biz", "coop", "info", "museum", "name", "pro"));
    /**
     * Four dot-separated groups of one to three digits, matched against the whole host.
     */
    public static final Pattern IP_ADDRESS_PATTERN = Pattern.compile("(\\d{1,3}\\.){3}(\\d{1,3})");

    /**
     * A missing parameter or non-integer text, such as "n=abc", returns the default i.
     */
    public static int getIntParam(Uri uri, String str, int i) {
        try {
            String queryParameter = uri.getQueryParameter(str);
            return queryParameter != null ? Integer.parseInt(queryParameter) : i;
        } catch (Exception unused) {
            return i;
        }
    }

    /**
     * Like getIntParam, but with a fixed default of 0.
     */
    public static long getLongParam(Uri uri, String str) {
        long j = 0;
        try {
            String queryParameter = uri.getQueryParameter(str);
            if (queryParameter != null) {
                j = Long.parseLong(queryParameter);
            }
            return j;
        } catch (Exception unused) {
            return 0L;
        }
    }

    public static String getRootDomain(String str) {
        if (str == null || (!str.startsWith("http://") && !str.startsWith("https://"))) {
            return null;
        }
        try {
            return getHostRootDomain(new URI(str));
        } catch (URISyntaxException unused) {
            return null;
        }
    }

    public static String getHostRootDomain(URI uri) {
        String host = uri.getHost();
        if (host == null) {
            return null;
        }
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            return host;
        }
        String[] strArrSplit = host.split("\\.");
        if (strArrSplit.length < 2) {
            return ".".concat(host);
        }
        StringBuilder sb = new StringBuilder();
        sb.insert(0, strArrSplit[strArrSplit.length - 1]);
        sb.insert(0, ".");
        for (int length = strArrSplit.length - 2; length >= 0; length--) {
            String str2 = strArrSplit[length];
            sb.insert(0, str2);
            sb.insert(0, ".");
            if (!TOP_LEVEL_DOMAINS.contains(str2)) {
                return sb.toString();
            }
        }
        return ".".concat(host);
    }

    /**
     * Returns the parameter's raw value, or str2 when it is absent or reading it throws, as it
     * does on an opaque Uri.
     */
    public static String getStringParam(Uri uri, String str, String str2) {
        try {
            String queryParameter = uri.getQueryParameter(str);
            return queryParameter != null ? queryParameter : str2;
        } catch (Exception unused) {
            return str2;
        }
    }

    public static boolean isSameUrl(String str, String str2) {
        URL url;
        boolean z = false;
        // This also returns true for two nulls, or for null against "", because equalsNullSafe
        // treats them alike.
        if (equalsNullSafe(str, str2)) {
            return true;
        }
        if (str == null || str2 == null) {
            return false;
        }
        try {
            str = URLDecoder.decode(str);
        } catch (Exception unused) {
        }
        boolean z2 = false;
        try {
            url = new URL(str);
        } catch (MalformedURLException unused2) {
            url = null;
        }
        // Once the strings differ, any one that does not parse as a URL after decoding makes the
        // result false.
        if (url == null) {
            return false;
        }
        try {
            str2 = URLDecoder.decode(str2);
        } catch (Exception unused3) {
        }
        URL url2 = null;
        try {
            url2 = new URL(str2);
        } catch (MalformedURLException unused4) {
        }
        if (url2 == null) {
            return false;
        }
        boolean z3 = equalsNullSafe(url.getRef(), url2.getRef()) && equalsNullSafe(url.getQuery(), url2.getQuery());
        // Protocols are first compared by reference, which covers both being null, and then
        // ignoring case.
        if (z3 && (url.getProtocol() == url2.getProtocol() || (url.getProtocol() != null && url.getProtocol().equalsIgnoreCase(url2.getProtocol())))) {
            String strTrimTrailingSlash = trimTrailingSlash(url.getPath());
            String strTrimTrailingSlash2 = trimTrailingSlash(url2.getPath());
            z2 = ((strTrimTrailingSlash == strTrimTrailingSlash2 || (strTrimTrailingSlash != null && strTrimTrailingSlash.equals(strTrimTrailingSlash2))) && (url.getPort() != -1 ? url.getPort() : url.getDefaultPort()) == (url2.getPort() != -1 ? url2.getPort() : url2.getDefaultPort())) && (url.getHost() == null || url2.getHost() == null ? !(url.getHost() != null || url2.getHost() != null) : url.getHost().equalsIgnoreCase(url2.getHost()));
        }
        if (z3 && z2) {
            z = true;
        }
        return z;
    }

    /**
     * Removes exactly one trailing slash: "/a/b/" gives "/a/b", "/" gives "", and "/a//" gives
     * "/a/".
     */
    public static String trimTrailingSlash(String str) {
        if (str == null) {
            return str;
        }
        int iLastIndexOf = str.lastIndexOf("/");
        return (iLastIndexOf < 0 || iLastIndexOf != str.length() + (-1)) ? str : str.substring(0, str.lastIndexOf("/"));
    }

    public static String[] getDomainSuffixes(URL url) {
        String host = url.getHost();
        if (IP_ADDRESS_PATTERN.matcher(host).matches()) {
            return new String[]{host};
        }
        String[] strArrSplit = host.split("\\.");
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < strArrSplit.length; i++) {
            if (i != 0 || !"www".equals(strArrSplit[i])) {
                StringBuilder sb = new StringBuilder();
                for (int i2 = i; i2 < strArrSplit.length; i2++) {
                    sb.append(".");
                    sb.append(strArrSplit[i2]);
                }
                arrayList.add(sb.toString());
            }
        }
        return (String[]) arrayList.toArray(new String[arrayList.size()]);
    }

    /**
     * Null and the empty string count as equal, so ("", null) gives true; other pairs use plain
     * equals.
     */
    public static boolean equalsNullSafe(String str, String str2) {
        int length;
        if (str == str2) {
            return true;
        }
        if (str != null && str.equals(str2)) {
            return true;
        }
        int length2 = str != null ? str.length() : 0;
        if (str2 != null) {
            length = str2.length();
        } else {
            length = 0;
        }
        if (length2 == 0 && length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Cuts at the first "?" only when it is not the first character, so "?a=1" and null come back
     * unchanged.
     */
    public static String stripQuery(String str) {
        int iIndexOf;
        return (str == null || (iIndexOf = str.indexOf("?")) <= 0) ? str : str.substring(0, iIndexOf);
    }

    /** The same set as {@link #TOP_LEVEL_DOMAINS}. */
    public static final HashSet URL_SET = TOP_LEVEL_DOMAINS;

    /** The query parameter of the uri, or the default when it is missing: see getStringParam. */
    public static String getQueryParameter(Uri uri, String name, String defaultValue) {
        return getStringParam(uri, name, defaultValue);
    }

    /** Whether the app with this package name is installed. */
    public static boolean isAppInstalled(Context context, String packageName) {
        // getPackageInfo with flags 0 throws NameNotFoundException for an unknown package, and
        // that maps to false.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hands a URL of another scheme (an app's own scheme) to the app that handles it; false when
     * no app takes it.
     */
    public static boolean openSchemeUrl(String url, Activity activity) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // ACTION_VIEW with the parsed URI lets the system choose the handler; when no app
            // takes it or the start is refused, the result is false.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            return false;
        }
    }

    /**
     * Opens the URL outside the app, in the browser the system picks; when that fails the
     * fallback URL is tried.
     */
    public static void openUrlOutside(Activity activity, String url, String fallbackUrl, int openMode) {
        if (activity == null) {
            return;
        }
        // The fallback is tried only when the first URL is empty or no app took it.
        if (!TextUtils.isEmpty(url) && openSchemeUrl(url, activity)) {
            return;
        }
        // A fallback equal to the first URL is not tried again, and the fallback's own result is
        // ignored.
        if (!TextUtils.isEmpty(fallbackUrl) && !TextUtils.equals(fallbackUrl, url)) {
            openSchemeUrl(fallbackUrl, activity);
        }
    }
}
