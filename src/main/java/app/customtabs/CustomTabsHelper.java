/*
 * Chooses a browser package that supports Custom Tabs, binds to its service, and opens URLs in a
 * Custom Tab. initialize must run first. It resolves the package and caches the choice in
 * ArrayHelpers.Ԫ so later lookups are skipped. It then creates a ServiceConnection that receives
 * this helper and publishes the result in the static instance. openUrl uses _client, once it has
 * been set, to lazily create one session that later launches share.
 */
package app.customtabs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsSession;

import app.browser.NavigationCallback;

import com.facebook.imageutils.ArrayHelpers;
import com.xb.xb_offerwall.chormetabs.ServiceConnection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class CustomTabsHelper implements Launchable {

    /**
     * Assigned only at the end of initialize; volatile so other threads see the fully built
     * helper.
     */
    public volatile static CustomTabsHelper instance;

    public static void initialize(Context context) {
        // Once an instance exists, later calls return here without resolving or binding again.
        if (instance != null) return;
        CustomTabsHelper helper = new CustomTabsHelper();
        // The chosen package is cached once per process
        String packageToUse = ArrayHelpers.Ԫ;
        if (packageToUse == null) {
            PackageManager pm = context.getPackageManager();
            // A VIEW intent for a plain web URL finds the default browser and every activity that
            // can open web links.
            Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
            String defaultViewHandlerPackageName = null;
            if (defaultViewHandlerInfo != null) {
                defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
            }
            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
            List<String> packagesSupportingCustomTabs = new ArrayList<>();
            for (ResolveInfo info : resolvedActivityList) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                // A package counts only if it also exposes the Custom Tabs service action.
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                }
            }
            // With no candidates the cache stays null, packageToUse is empty and no service is
            // bound.
            if (packagesSupportingCustomTabs.isEmpty()) {
                ArrayHelpers.Ԫ = null;
            } else if (packagesSupportingCustomTabs.size() == 1) {
                ArrayHelpers.Ԫ = packagesSupportingCustomTabs.get(0);
            } else {
                boolean useDefault = false;
                if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
                    // A specialized handler for the URL takes precedence over the default browser
                    boolean hasSpecializedHandler = false;
                    try {
                        List<ResolveInfo> handlers = context.getPackageManager()
                                .queryIntentActivities(activityIntent, PackageManager.GET_RESOLVED_FILTER);
                        if (handlers != null && handlers.size() != 0) {
                            for (ResolveInfo resolveInfo : handlers) {
                                IntentFilter filter = resolveInfo.filter;
                                // A handler counts as specialized only if its filter names both a
                                // data authority and a data path, which ties it to particular
                                // sites rather than general browsing.
                                if (filter == null || filter.countDataAuthorities() == 0
                                        || filter.countDataPaths() == 0 || resolveInfo.activityInfo == null) {
                                    continue;
                                }
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    } catch (RuntimeException ignored) {
                    }
                    // The default handler wins only when nothing specialized was found and it
                    // supports Custom Tabs. Otherwise the fixed list below is tried in order, and
                    // the first listed package that is present is chosen. If none is present, the
                    // cache stays null.
                    useDefault = !hasSpecializedHandler
                            && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName);
                }
                if (useDefault) {
                    ArrayHelpers.Ԫ = defaultViewHandlerPackageName;
                } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                    ArrayHelpers.Ԫ = "com.android.chrome";
                } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                    ArrayHelpers.Ԫ = "com.chrome.beta";
                } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                    ArrayHelpers.Ԫ = "com.chrome.dev";
                } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                    ArrayHelpers.Ԫ = "com.google.android.apps.chrome";
                }
            }
            packageToUse = ArrayHelpers.Ԫ;
        }
        helper.packageName = packageToUse;
        // Binding goes through the application context so it is not tied to the caller's lifetime.
        // If the bind fails, the connection is dropped.
        if (helper._client == null && !TextUtils.isEmpty(packageToUse)) {
            helper._connection = new ServiceConnection(helper);
            if (!CustomTabsClient.bindCustomTabsService(
                    context.getApplicationContext(), helper.packageName, helper._connection
            )) helper._connection = null;
        }
        instance = helper;
    }

    public CustomTabsClient _client;
    public ServiceConnection _connection;
    public CustomTabsSession _session;

    public String packageName;

    public final void openUrl(Context context, String url) {
        try {
            // Without a client the tab opens with no session, so launching still works before or
            // without a binding.
            if (_client == null) {
                this._session = null;
            } else if (_session == null) {
                // The session is created once per helper and reused by later calls.
                _session = _client.newSession(new NavigationCallback(1));
                new WeakReference<>(_session);
            }
            // Trimming keeps surrounding whitespace out of Uri.parse; url must not be null.
            Uri uri = Uri.parse(url.trim());
            CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder(_session).build();
            customTabsIntent.launchUrl(context, uri);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "Sorry, we couldn't find any browser app", Toast.LENGTH_SHORT).show();
        }
    }

}
