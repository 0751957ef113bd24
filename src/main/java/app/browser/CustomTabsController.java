/*
 * Keeps one Custom Tabs connection to a browser and uses it to warm up and open URLs.
 * bindToBrowser chooses a browser package that offers the Custom Tabs service and binds to it
 * through a ServiceConnection built on this controller. The prefetch methods first check client
 * and ready. While either is unset, they only try to bind again and drop the request. Once
 * connected, they store URLs in pendingUri and otherUrls and hand them to mayLaunchUrl on a
 * session that getSession creates lazily.
 */
package app.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;
import androidx.browser.customtabs.CustomTabsSession;

import com.facebook.login.XmlHelpers;
import com.xb.topnews.chormetabs.ServiceConnection;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class CustomTabsController implements CustomTabsTarget {

    /**
     * The browser package chosen by bindToBrowser. It is null when no installed browser exposes
     * the Custom Tabs service.
     */
    public String packageName;

    public CustomTabsSession session;

    public CustomTabsClient client;

    public ServiceConnection serviceConnection;

    /**
     * The URL most likely to be opened next, passed as the first argument to mayLaunchUrl.
     */
    public Uri pendingUri;

    /**
     * Bundles that each hold one Uri under CustomTabsService.KEY_URL. The same list is cleared and
     * refilled by each prefetch call that sets it.
     */
    public ArrayList<Bundle> otherUrls;

    public static CustomTabsController instance;

    /**
     * Prefetch requests go ahead only when this is true and client is non-null.
     */
    public boolean ready = false;

    /**
     * The first call builds the controller, which starts binding; later calls return the same
     * instance.
     */
    public static CustomTabsController getInstance(Context context) {
        if (instance == null) {
            init(context);
        }
        return instance;
    }

    /**
     * Does nothing once an instance exists, so a browser is bound at most once through this path.
     */
    public static void init(Context context) {
        if (instance != null) {
            return;
        }
        CustomTabsController controller = new CustomTabsController();
        controller.otherUrls = null;
        controller.bindToBrowser(context);
        instance = controller;
    }

    /**
     * 通知 CustomTabs 服务可能即将加载的 url，服务未绑定时先去绑定
     *
     * @param context 上下文
     * @param urls 要提前加载的 urls。第一个 url 为即将打开的，其它的都为即将要打开的 url
     */
    public void mayLaunchUrls(Context context, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        // The URLs are not queued. This call only starts binding, so the caller has to call again
        // once the connection is up.
        if (client == null || !ready) {
            bindToBrowser(context);
            return;
        }
        // The first URL is trimmed and becomes pendingUri. URLs from index 1 onward become bundles
        // in otherUrls.
        pendingUri = Uri.parse(urls.get(0).trim());

        // Convert the list of URLs into a list of Bundles.
        if (urls.size() > 1) {
            if (otherUrls == null) {
                otherUrls = new ArrayList<>();
            } else {
                otherUrls.clear();
            }
            for (int i = 1; i < urls.size(); i++) {
                Bundle bundle = new Bundle();
                bundle.putParcelable(CustomTabsService.KEY_URL, Uri.parse(urls.get(i).trim()));
                otherUrls.add(bundle);
            }
        }
        // Don't do anything if the service is disconnected.
        mayLaunch();
    }

    /**
     * Drops any cached session while there is no client. Otherwise it creates the session once
     * with a NavigationCallback keyed 0 and reuses it on later calls.
     */
    public CustomTabsSession getSession() {
        if (client == null) {
            session = null;
        } else if (session == null) {
            session = client.newSession(new NavigationCallback(0));
            new WeakReference<>(session);
        }
        return session;
    }

    /**
     * Opens the trimmed URL in a Custom Tab with the current session, which is null when not
     * bound. If no activity can handle it, a short toast is shown instead of throwing.
     */
    public void launchUrl2(Context activity, String url) {
        try {
            CustomTabsSession session = getSession();
            new CustomTabsIntent.Builder(session)
                        .build()
                        .launchUrl(activity, Uri.parse(url.trim()));


        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "Sorry, we couldn't find any browser app", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing without a client or session. The second argument to mayLaunchUrl, the extras,
     * is always null here.
     */
    public void mayLaunch() {
        CustomTabsSession session = getSession();
        if (client != null && session != null) {
            session.mayLaunchUrl(pendingUri, null, otherUrls);

        }
    }

    /**
     * Changes only pendingUri. otherUrls keeps the bundles set by an earlier call.
     */
    public void prefetchUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (client == null || !ready) {
            bindToBrowser(context);
            return;
        }
        pendingUri = Uri.parse(url.trim());
        mayLaunch();
    }

    /**
     * Every URL, including the first, goes into otherUrls. pendingUri keeps its earlier value.
     */
    public void prefetchUrls(Context context, ArrayList<String> urls) {
        if (urls == null || urls.size() == 0) {
            return;
        }
        if (client == null || !ready) {
            bindToBrowser(context );
            return;
        }
        if (otherUrls == null) {
            otherUrls = new ArrayList<>();
        } else {
            otherUrls.clear();
        }
        for (String url : urls) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(CustomTabsService.KEY_URL, Uri.parse(url.trim()));
            otherUrls.add(bundle);
        }
        mayLaunch();
    }

    public void bindToBrowser(Context context) {
        // The chosen browser package is cached in a static field and resolved only once
        String browserPackage = XmlHelpers.Ԩ;
        if (browserPackage == null) {
            PackageManager packageManager = context.getPackageManager();
            // A plain web URL is used to find which apps handle http VIEW intents. resolveActivity
            // returns the default handler, if there is one.
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));
            ResolveInfo defaultInfo = packageManager.resolveActivity(viewIntent, 0);
            String defaultPackage;
            if (defaultInfo != null) {
                defaultPackage = defaultInfo.activityInfo.packageName;
            } else {
                defaultPackage = null;
            }
            List<ResolveInfo> viewHandlers = packageManager.queryIntentActivities(viewIntent, 0);
            ArrayList<String> supportedPackages = new ArrayList<>();
            // Keeps only handlers whose package also answers the Custom Tabs service action.
            for (ResolveInfo handler : viewHandlers) {
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(handler.activityInfo.packageName);
                if (packageManager.resolveService(serviceIntent, 0) != null) {
                    supportedPackages.add(handler.activityInfo.packageName);
                }
            }
            // With no supporting package the cache is set to null; with exactly one, that package
            // is chosen.
            if (supportedPackages.isEmpty()) {
                XmlHelpers.Ԩ = null;
            } else if (supportedPackages.size() == 1) {
                XmlHelpers.Ԩ = supportedPackages.get(0);
            } else {
                // The default browser is used only when no app handles the url with a specific filter
                boolean hasSpecializedHandler = false;
                if (!TextUtils.isEmpty(defaultPackage)) {
                    try {
                        List<ResolveInfo> filteredHandlers = context.getPackageManager()
                                .queryIntentActivities(viewIntent, PackageManager.GET_RESOLVED_FILTER);
                        if (filteredHandlers != null && filteredHandlers.size() != 0) {
                            for (ResolveInfo handler : filteredHandlers) {
                                IntentFilter filter = handler.filter;
                                // A handler counts as specialised only when its filter has both
                                // data authorities and data paths and its activityInfo is present.
                                // Any handler missing these is skipped.
                                if (filter == null || filter.countDataAuthorities() == 0
                                        || filter.countDataPaths() == 0 || handler.activityInfo == null) {
                                    continue;
                                }
                                hasSpecializedHandler = true;
                                break;
                            }
                        }
                    } catch (RuntimeException e) {
                    }
                }
                // The default browser wins only if it supports the service and no specialised
                // handler was found. Otherwise the fixed package names are tried in order. If none
                // is present, the cache stays null and nothing is bound.
                if (!TextUtils.isEmpty(defaultPackage) && !hasSpecializedHandler
                        && supportedPackages.contains(defaultPackage)) {
                    XmlHelpers.Ԩ = defaultPackage;
                } else if (supportedPackages.contains("com.android.chrome")) {
                    XmlHelpers.Ԩ = "com.android.chrome";
                } else if (supportedPackages.contains("com.chrome.beta")) {
                    XmlHelpers.Ԩ = "com.chrome.beta";
                } else if (supportedPackages.contains("com.chrome.dev")) {
                    XmlHelpers.Ԩ = "com.chrome.dev";
                } else if (supportedPackages.contains("com.google.android.apps.chrome")) {
                    XmlHelpers.Ԩ = "com.google.android.apps.chrome";
                }
            }
            browserPackage = XmlHelpers.Ԩ;
        }
        packageName = browserPackage;
        // Binds only when there is no client yet and a package was found. A failed bind clears
        // serviceConnection, so a later prefetch call can try again.
        if (client == null && !TextUtils.isEmpty(packageName)) {
            serviceConnection = new ServiceConnection(this);
            boolean bindService = CustomTabsClient
                    .bindCustomTabsService(context.getApplicationContext(), packageName, serviceConnection);
            if (!bindService) {
                serviceConnection = null;
            }
        }

    }
}
