/*
 * Android lifecycle callbacks are forwarded to private dispatch methods that switch on kind, and
 * each branch casts target to the class it needs: InterstitialAdManager for 0, AdConfigManager for
 * 1, OfflinePreloader otherwise. One started-activity counter drives every kind. A rise from zero
 * triggers the reload for kinds 0 and 1. A fall back to zero lets the preloader kind pick at most
 * eight cached offline pages and hand them on. Created and destroyed activities are added to and
 * removed from the target's list, which is created on first use.
 */
package ads.loader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.imagepipeline.nativecode.ArticleShareHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.webview.offline.OfflineConfig;
import com.xb.topnews.webview.offline.OfflinePreloader;

import interstitial.InterstitialAdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import adconfig.AdConfigManager;

import network.NetworkUtil;

import unnamed.FileSizeComparator;

/**
 * Kinds 0 and 1 keep a list of created activities and reload their data when the app
 * comes to the foreground; any other kind starts offline page preloading when the
 * last started activity stops.
 */
public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    /**
     * Chooses the branch in every dispatch method and is fixed at construction.
     */
    public final int kind;
    /**
     * Cast without a check in each branch, so an object of the wrong class for kind makes the
     * first callback throw ClassCastException.
     */
    public final Object target;
    private void onActivityCreatedHook(Activity activity, Bundle savedInstanceState){}
    private void onActivityStartedHook(Activity activity){}
    private void onActivityResumedHook(Activity activity){}
    private void onActivityPausedHook(Activity activity){}
    private void onActivityStoppedHook(Activity activity){}
    private void onActivitySaveInstanceStateHook(Activity activity, Bundle outState){}
    private void onActivityDestroyedHook(Activity activity){}
    private void onActivityRestartedHook(Activity activity){}
    private void onActivityNewIntentHook(Activity activity){}
    private void onActivityPostCreatedHook(Activity activity, Bundle savedInstanceState){}
    private void onActivityPostRestoredHook(Activity activity, Bundle savedInstanceState){}
    /**
     * Number of activities started but not yet stopped. The framework pairs onStart with onStop,
     * so the count returns to zero when the app leaves the foreground. It is updated without
     * locking, and lifecycle callbacks arrive on the main thread.
     */
    public int startedCount;

    /**
     * Adds the new activity to the target's list, creating the list lazily so the target need not
     * initialise it; other kinds ignore creation.
     */
    private void dispatchOnActivityCreated(Activity activity, Bundle savedInstanceState){
        switch (kind){
            case 0:
                InterstitialAdManager imanager = ((InterstitialAdManager) target);
                if(imanager.managerRef == null){
                    imanager.managerRef = new ArrayList<Activity>();
                }
                ((ArrayList<Activity>) imanager.managerRef).add(activity);
                break;
            case 1:
                AdConfigManager amanager = ((AdConfigManager) target);
                if(amanager.activityList == null) {
                    amanager.activityList = new ArrayList<Activity>();
                }
                amanager.activityList.add(activity);
                break;


        }

    }

    /**
     * Removes the activity from the list filled in dispatchOnActivityCreated, matching by equals;
     * a null list is skipped.
     */
    private void dispatchOnActivityDestroyed(Activity activity){
        switch (kind){
            case 0:
                ArrayList<Activity> imanager = (ArrayList<Activity>) ((InterstitialAdManager) target).managerRef;
                if(imanager!= null){
                    imanager.remove(activity);
                }
                break;
            case 1:
                ArrayList<Activity> amanager = ((AdConfigManager) target).activityList;
                if(amanager!= null){
                    amanager.remove(activity);
                }
                break;
        }
    }

    private void dispatchOnActivityStarted(Activity activity){
        switch (kind){
            case 0:
                // startedNum keeps the value before the increment, so the test below holds only on
                // a 0 → 1 change. With two activities handing over, the count goes 0, 1, 2, 1, and
                // only the first start fires. A change from -1 to 0 fails the second half of the
                // test.
                int startedNum = startedCount++;
                if (startedNum <= 0 && startedCount > 0) {
                    String className = activity.getClass().getName();
                    // These two activity classes never trigger the reload, even when they bring
                    // the app forward.
                    boolean excludeName = TextUtils.equals(className, "com.xb.topnews.live.EmptyActivity") || TextUtils.equals(className, "com.xb.topnews.live.SsoActivity");
                    // Only an activity whose package name equals the string ArticleShareHelper.Ԭ
                    // returns for the application can trigger the load; callbackRef must be a
                    // NewsApplication or the cast throws.
                    boolean isOurActivity = TextUtils.equals(ArticleShareHelper.Ԭ((NewsApplication)((InterstitialAdManager) target).callbackRef), activity.getPackageName());
                    if (isOurActivity && !excludeName) {
                        // The load goes through getInstance() rather than target.
                        InterstitialAdManager.getInstance().loadInterstitialData(false);
                    }
                }
                break;
            case 1:
                int numStarted = startedCount++;


                if (numStarted <= 0 && startedCount > 0) {
                    String className = activity.getClass().getName();
                    boolean excludeName = TextUtils.equals(className, "com.xb.topnews.live.EmptyActivity") || TextUtils.equals(className, "com.xb.topnews.live.SsoActivity");
                    // Same check as kind 0, except that the application comes from the config
                    // manager's context field.
                    boolean isOurActivity = TextUtils.equals(ArticleShareHelper.Ԭ((NewsApplication)((AdConfigManager) target).context), activity.getPackageName());
                    if (isOurActivity && !excludeName) {
                        AdConfigManager.getInstance().loadConfig(false);
                    }
                }
                break;
            // The preloader kind only counts starts; its work happens on stop.
            default:
                startedCount++;
        }
    }


    /**
     * Kinds 0 and 1 only decrement; the preloader kind decrements and may then start a batch.
     */
    private void dispatchOnActivityStopped(Activity activity){
        switch (kind){
            case 0:
                startedCount--;
                break;
            case 1:
                startedCount--;
                break;
            default:
                OfflinePreloader preloader = ((OfflinePreloader) target);
                // Preloads at most once every two hours, after the last started activity stops
                if(--startedCount > 0 || System.currentTimeMillis() - preloader.startTime <= 7200000) {
                    return;
                }
                // The timestamp is set before the lock and the network check, so a stop while
                // offline or while a batch is running still pushes the next attempt two hours
                // away.
                preloader.startTime = System.currentTimeMillis();
                // Within this method, running is read and set under the preloader's monitor, so
                // two stops cannot both start a batch here.
                synchronized (preloader) {
                    if (!preloader.running && NetworkUtil.isNetworkAvailable(preloader.context)) {
                        preloader.running = true;
                        long now = System.currentTimeMillis();
                        if (preloader.startTime == 0L) {
                            preloader.startTime = now;
                        }
                        // Walks every cached config; only those with an HTML asset path take part.
                        Collection<OfflineConfig> configs = (Collection<OfflineConfig>) preloader.cacheManager.configs.values();
                        LinkedList<File> htmlFiles = new LinkedList<>();
                        // Maps each asset path back to its page URL, since the sort below works on
                        // File objects only.
                        HashMap<String, String> urlsByPath = new HashMap<>();
                        for (OfflineConfig config : configs) {
                            String path;
                            if (config.getHtml() != null) {
                                path = config.getHtml().getPath();
                            } else {
                                path = null;
                            }
                            if (path != null) {
                                htmlFiles.add(new File(path));
                                urlsByPath.put(path, config.getHtmlUrl());
                            }
                        }
                        // Orders the HTML files with FileSizeComparator; this order decides which
                        // pages survive the eight-item cap below.
                        Collections.sort(htmlFiles, new FileSizeComparator(10));
                        ArrayList<OfflineConfig> candidates = new ArrayList<>();
                        Iterator<File> fileIterator = htmlFiles.iterator();
                        while (fileIterator.hasNext()) {
                            // Each file's page URL is fetched from the map and its config reloaded
                            // through the cache manager; a URL that yields no config drops the
                            // file.
                            String htmlUrl = urlsByPath.get(fileIterator.next().getAbsolutePath());
                            OfflineConfig config = preloader.cacheManager.loadConfig(htmlUrl);
                            if (config != null) {
                                candidates.add(config);
                            }
                        }
                        for (OfflineConfig config : candidates) {
                        }
                        // Filters candidates in place through the iterator's remove, which avoids
                        // ConcurrentModificationException. Pages that are not fully offlined stay
                        // in the batch, and so do offlined pages with no HTML or with HTML an hour
                        // old or older.
                        Iterator<OfflineConfig> configIterator = candidates.iterator();
                        while (configIterator.hasNext()) {
                            OfflineConfig config = configIterator.next();
                            if (!config.isAllResourceOfflined()) {
                                config.getHtmlUrl();
                                continue;
                            }
                            OfflineConfig.AssetConfig html = config.getHtml();
                            // Fully offlined pages updated within the last hour are dropped from the batch
                            if (html == null || System.currentTimeMillis() - html.getUpdateTime() >= 3600000L) {
                                OfflineConfig.AssetConfig staleHtml = config.getHtml();
                                if (staleHtml != null && staleHtml.getUrl() != null) {
                                    staleHtml.getUrl();
                                }
                                continue;
                            }
                            config.getHtmlUrl();
                            System.currentTimeMillis();
                            config.getHtml().getUpdateTime();
                            configIterator.remove();
                        }
                        candidates.size();
                        // Caps the batch at eight: 12 candidates give the first 8 in sorted order,
                        // and 3 give all 3. subList is a view over candidates, so candidates must
                        // not be structurally changed while the iterator is in use.
                        List<OfflineConfig> batch = candidates.subList(0, Math.min(candidates.size(), 8));
                        batch.size();
                        preloader.preloadNext(batch.iterator());
                    }
                }
        }

    }
    /**
     * The counter starts at zero, so the first activity start counts as coming to the foreground.
     */
    public ActivityLifecycleHandler(Object target, int kind){
        this.kind = kind;
        this.target = target;
        this.startedCount = 0;
    }
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        dispatchOnActivityCreated(activity, bundle);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        dispatchOnActivityStarted(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        dispatchOnActivityStopped(activity);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        dispatchOnActivityDestroyed(activity);
    }
}
