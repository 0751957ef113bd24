/*
 * Tracks cost-per-install ad clicks so that a later install of the advertised package can be
 * attributed and reported. trackCpiClick reports a click and, for an app not yet installed, stores
 * a CpiAdvertData entry in a JSON string preference; startRefresh then begins periodic polling and
 * registers a PACKAGE_ADDED receiver. onPackageInstalled removes the matching entry, reports the
 * install and may show a dialog whose buttons are handled by CpiDialogClickListener. loadCpiList
 * drops entries older than cacheMinutes, and once nothing is pending the polling subscription and
 * the receiver are released. The singleton's fields are shared by all these paths and by the
 * dialog's listeners.
 */
package com.calvedor.views;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.calvedor.app.NewsApplication;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.CpiAdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvertCfg;
import com.xb.topnews.statsevent.adevent.cpi.CpiActiveStat;

import app.image3.EmptyAction;
import rx.disposables.DisposableHelper;
import functions.RxDefaults;
import mainthread.MainScheduler;
import rx.internal.ChannelSubscriber;
import reactive.AvatarUploadChain;
import observable.ObservableMap;
import app.media.Dispatcher;
import reactive.Observable;
import singletons.ExecutorHolder;
import reactive.AdVideoPlayerHolder;
import analytics.events.StatEvent;
import stats.StatsDispatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class CpiActiveManager {
    /**
     * Lazily created singleton; volatile, so other threads see the fully configured instance once
     * it is assigned.
     */
    public static volatile CpiActiveManager instance;
    /**
     * Attached to every CPI stat built here and in the dialog listener; this class never assigns
     * it itself.
     */
    public SspAdvertCfg.CpiExt cpiExt;
    /**
     * Subscription to the polling chain. startRefresh disposes and clears it before a restart, and
     * filterExpired does the same when no entries are pending.
     */
    public ChannelSubscriber refreshDisposable;
    /**
     * The most recently built install dialog. onPackageInstalled checks isShowing so it does not
     * stack a second one, and CpiDialogClickListener dismisses it.
     */
    public AlertDialog dialog;
    /**
     * Maximum age of a stored click, in minutes; with 720, any click older than 12 hours is
     * dropped.
     */
    public int cacheMinutes;
    /**
     * Period in minutes for both the initial delay and each later tick of the polling interval.
     */
    public int refreshMinutes;
    /**
     * When false (the default), installs are still reported but no dialog is shown.
     */
    public boolean dialogEnabled;
    public NewsApplication app;
    /**
     * startRefresh creates and registers the receiver only while this is null; filterExpired
     * unregisters it and clears the field.
     */
    public PackageAddedReceiver packageReceiver;
    /**
     * Gate for startRefresh; it is false by default, so no polling or receiver starts until it is
     * set to true.
     */
    public boolean refreshEnabled;

    /**
     * Lazy init: the unsynchronized null check skips locking once an instance exists. The defaults
     * (12-hour cache, 5-minute refresh, dialog and refresh off) are all set before the volatile
     * assignment publishes the instance.
     */
    public static CpiActiveManager getInstance() {
        if (instance == null) {
            synchronized (CpiActiveManager.class) {
                CpiActiveManager activeManager = new CpiActiveManager();
                activeManager.cacheMinutes = 720;
                activeManager.refreshMinutes = 5;
                activeManager.dialogEnabled = false;
                activeManager.refreshEnabled = false;
                activeManager.app = NewsApplication.getInstance();
                instance = activeManager;
            }
        }
        return instance;
    }

    /**
     * Serialises the whole list with Gson and overwrites the key_cpi_data preference. An empty
     * list is stored as "[]", which loadCpiList parses back to an empty list. Failures are only
     * logged.
     */
    public static void saveCpiList(ArrayList<CpiAdvertData> list) {
        try {
            String json = new Gson().toJson(list);
            Dispatcher.putStringPreference("key_cpi_data", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of the entries younger than cacheMinutes and persists it only when
     * something was dropped. When the result is empty, it also stops polling and unregisters the
     * install receiver. Example: with 720 minutes the maximum age is 43,200,000 ms, so an entry
     * stored 13 hours ago (46,800,000 ms) is removed.
     */
    public final ArrayList<CpiAdvertData> filterExpired(ArrayList<CpiAdvertData> list) {
        ArrayList<CpiAdvertData> resultList = new ArrayList<CpiAdvertData>();
        long now = System.currentTimeMillis();
        Iterator<CpiAdvertData> iterator = list.iterator();
        while (iterator.hasNext()) {
            CpiAdvertData data = iterator.next();
            long timeDiff = now - data.getTime();
            // Keep only entries younger than cacheMinutes
            long maxAge = (long) this.cacheMinutes * 60 * 1000L;
            // The comparison is strict, so an entry exactly cacheMinutes old is dropped.
            if (timeDiff < maxAge) {
                resultList.add(data);
            }
        }

        int origSize = list.size();
        int resultSize = resultList.size();
        // Writes back only when the size changed, so a load with nothing expired leaves the
        // preference untouched.
        if (origSize != resultSize) {
            saveCpiList(resultList);
        }

        Gson gson = new Gson();
        gson.toJson(resultList);
        if (resultList.size() == 0) {
            // Nothing pending any more: stop polling and listening for installs
            try {
                ChannelSubscriber channelSubscriber = this.refreshDisposable;
                if (channelSubscriber != null) {
                    boolean disposed = channelSubscriber.isDisposed();
                    if (!disposed) {
                        ChannelSubscriber refreshDisposable2 = this.refreshDisposable;
                        DisposableHelper.dispose(refreshDisposable2);
                        // Cleared so that startRefresh sees no live subscription.
                        this.refreshDisposable = null;
                    }
                }

                PackageAddedReceiver receiver = this.packageReceiver;
                if (receiver != null) {
                    NewsApplication newsApplication = this.app;
                    newsApplication.unregisterReceiver(receiver);
                    // Cleared so that the next startRefresh creates and registers a new receiver.
                    this.packageReceiver = null;
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return resultList;
    }

    /**
     * Synchronized on the manager, so two install notifications cannot interleave their load,
     * filter and save of the stored list. It removes every entry for the package and keeps the
     * last match as targetData, then reports CPI_INSTALL. If dialogEnabled is set, it then either
     * reports CPI_ABANDON (a dialog is already showing) or shows a new dialog.
     */
    public final void onPackageInstalled(String pkgName, CpiActiveStat.CpiInstallSource source) {
        synchronized (this) {
            // Stays a fresh CpiAdvertData when no entry matches; the isEmpty check on its package
            // name below then decides whether anything is reported.
            CpiAdvertData targetData = new CpiAdvertData();
            ArrayList<CpiAdvertData> newList = new ArrayList<CpiAdvertData>();
            // loadCpiList has already dropped expired entries, so a click older than cacheMinutes
            // is never attributed here.
            ArrayList<CpiAdvertData> cpiList = loadCpiList();
            Iterator<CpiAdvertData> iterator = cpiList.iterator();
            while (iterator.hasNext()) {
                CpiAdvertData item = iterator.next();
                String respPkgName = item.getPkgName();
                // Every entry for the package is removed; with duplicates, the last one becomes
                // targetData.
                if (!respPkgName.equals(pkgName)) {
                    newList.add(item);
                } else {
                    targetData = item;
                }
            }

            // Saved unconditionally, even when nothing matched, which rewrites the list that
            // loadCpiList already filtered.
            saveCpiList(newList);

            String targetPkgName = targetData.getPkgName();
            if (!TextUtils.isEmpty(targetPkgName)) {
                AdvertData installAdvert = targetData.getAdvertData();
                CpiActiveStat.CpiActiveInfo installInfo = null;
                if (installAdvert != null) {
                    installInfo = new CpiActiveStat.CpiActiveInfo();
                    installInfo.setClickId(installAdvert.getClickId());
                    installInfo.setSid(installAdvert.getSid());
                    installInfo.setCrid(installAdvert.getCrid());
                    installInfo.setOrderId(installAdvert.getOrderId());
                    installInfo.setBillType(installAdvert.getBillType());
                    if (installAdvert.getAppExt() != null) {
                        installInfo.setBundle(installAdvert.getAppExt().getBundle());
                    }
                }

                CpiActiveStat.CpiEventName installEvent = CpiActiveStat.CpiEventName.CPI_INSTALL;
                installInfo.setCpiExt(this.cpiExt);
                installInfo.setSource(source.value);
                try {
                    CpiActiveStat stat = new CpiActiveStat(installInfo, installEvent);
                    StatsDispatcher.report(new StatEvent[]{stat});
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With dialogEnabled false, the install is reported and nothing else happens.
                boolean enable = this.dialogEnabled;
                if (enable) {
                    AlertDialog dialog = this.dialog;
                    if (dialog != null && dialog.isShowing()) {
                        // A dialog is already up: this install is reported as abandoned
                        AdvertData advertData = targetData.getAdvertData();
                        CpiActiveStat.CpiActiveInfo abandonInfo = null;
                        if (advertData != null) {
                            abandonInfo = new CpiActiveStat.CpiActiveInfo();
                            abandonInfo.setClickId(advertData.getClickId());
                            abandonInfo.setSid(advertData.getSid());
                            abandonInfo.setCrid(advertData.getCrid());
                            abandonInfo.setOrderId(advertData.getOrderId());
                            abandonInfo.setBillType(advertData.getBillType());
                            if (advertData.getAppExt() != null) {
                                abandonInfo.setBundle(advertData.getAppExt().getBundle());
                            }
                        }

                        CpiActiveStat.CpiEventName reason = CpiActiveStat.CpiEventName.CPI_ABANDON;
                        abandonInfo.setCpiExt(this.cpiExt);
                        abandonInfo.setSource(source.value);
                        try {
                            CpiActiveStat stat3 = new CpiActiveStat(abandonInfo, reason);
                            StatsDispatcher.report(new StatEvent[]{stat3});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        showActiveDialog(targetData);
                    }
                }
            }
        }
    }

    /**
     * Reads the JSON list from preferences, parses it with the CpiInfoTypeToken type and returns
     * it after filterExpired. An empty preference or any parse error yields an empty list. The
     * error path skips filterExpired, so polling is not stopped there.
     */
    public final ArrayList<CpiAdvertData> loadCpiList() {
        ArrayList<CpiAdvertData> list = new ArrayList<CpiAdvertData>();
        try {
            String pref = Dispatcher.getStringPreference("key_cpi_data", "");
            boolean empty = TextUtils.isEmpty(pref);
            if (empty) {
                return list;
            }
            Gson gson = new Gson();
            Type listType = new CpiInfoTypeToken().getType();
            Object parsed = gson.fromJson(pref, listType);
            list.addAll((Collection) parsed);
            return filterExpired(list);
        } catch (Exception e) {
            e.printStackTrace();
            return list;
        }
    }

    /**
     * Only ads that have app extras and a billType of exactly "cpi" are tracked. It reports
     * CPI_CLICK with isInstall set to 1 or 0. For an app not yet installed, it stores or refreshes
     * the pending entry, saves the list and restarts polling.
     */
    public final void trackCpiClick(AdvertData data) {
        Gson gson = new Gson();
        gson.toJson(data);

        if (data.getAppExt() == null) {
            return;
        }
        String cpiName = data.getBillType();
        // The match is case-sensitive, and a null billType is ignored rather than failing.
        if (cpiName == null || !cpiName.equals("cpi")) {
            return;
        }
        NewsApplication newsApplication = this.app;
        String cpiPkgName = data.getAppExt().getBundle();
        boolean installed = AdEventHelper.isInstalled(newsApplication, cpiPkgName);

        CpiActiveStat.CpiActiveInfo info = new CpiActiveStat.CpiActiveInfo();
        info.setClickId(data.getClickId());
        info.setSid(data.getSid());
        info.setCrid(data.getCrid());
        info.setOrderId(data.getOrderId());
        info.setBillType(data.getBillType());
        if (data.getAppExt() != null) {
            info.setBundle(data.getAppExt().getBundle());
        }

        CpiActiveStat.CpiEventName event = CpiActiveStat.CpiEventName.CPI_CLICK;
        info.setCpiExt(this.cpiExt);
        // 1 when the app is already installed at click time, otherwise 0.
        info.setIsInstall(installed ? 1 : 0);
        try {
            CpiActiveStat stat = new CpiActiveStat(info, event);
            StatsDispatcher.report(new StatEvent[]{stat});
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Installed apps are not stored, so no later install is attributed to this click.
        if (installed) {
            return;
        }
        // Remember the click so a later install of this package can be attributed
        ArrayList<CpiAdvertData> list = loadCpiList();
        boolean flag = false;
        if (list.size() > 0) {
            // An existing entry for the same package gets the new ad data and a fresh timestamp,
            // which restarts its cacheMinutes window.
            for (CpiAdvertData item2 : list) {
                String pkgName = data.getAppExt().getBundle();
                if (pkgName.equals(item2.getPkgName())) {
                    item2.setAdvertData(data);
                    item2.setTime(System.currentTimeMillis());
                    flag = true;
                }
            }
        }
        // No existing entry matched, so a new entry stamped with the current time is appended.
        if (!flag) {
            CpiAdvertData advertData = new CpiAdvertData();
            advertData.setTime(System.currentTimeMillis());
            String pkgName = data.getAppExt().getBundle();
            advertData.setPkgName(pkgName);
            advertData.setAdvertData(data);
            list.add(advertData);
        }
        saveCpiList(list);
        // startRefresh replaces any running subscription, so each tracked click restarts the
        // interval from zero.
        startRefresh();
    }

    /**
     * Builds a non-cancelable dialog on the most recently created activity and fills its icon and
     * text from the stored ad's app extras. It wires the open button (action 0) and the close
     * button (action 1) to CpiDialogClickListener, shows the dialog and reports CPI_SHOW. Any
     * exception is logged; if it happens before show(), no dialog appears.
     */
    public final void showActiveDialog(CpiAdvertData data) {
        try {
            NewsApplication newsApplication = NewsApplication.getInstance();
            // The last created activity is used as the host, because a dialog window needs an
            // Activity context rather than the application.
            Activity activity = (Activity) newsApplication.getCreatedActivies().getLast();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so back presses and outside taps leave it open; the buttons dismiss
            // it.
            AlertDialog.Builder cancelable = builder.setCancelable(false);
            // Stored in the field before anything else, so DialogWindowSizer and the click
            // listeners can reach it through the manager.
            this.dialog = cancelable.create();
            Window window = this.dialog.getWindow();
            // A transparent window background lets the inflated layout supply the visible shape.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DialogWindowSizer onShow = new DialogWindowSizer(this, window);
            // Width and height are set in DialogWindowSizer when the dialog is shown.
            this.dialog.setOnShowListener(onShow);

            LayoutInflater inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
            int layout = R.layout.dialog_cpi_active;
            // Inflated without a parent; AlertDialog.setView attaches it.
            View contentView = inflater.inflate(layout, null, false);
            this.dialog.setView(contentView);
            SimpleDraweeView image = (SimpleDraweeView) contentView.findViewById(R.id.iv_icon);
            image.setImageURI(data.getAdvertData().getAppExt().getIcon());

            View closeView = contentView.findViewById(R.id.iv_close);

            TextView textView = (TextView) contentView.findViewById(R.id.tv_content);

            Button btn = (Button) contentView.findViewById(R.id.btn_active);

            String content = activity.getString(R.string.dialog_install_content);
            String appName = data.getAdvertData().getAppExt().getAppName();
            // The string resource is a format string; the app name fills its placeholder.
            String text = String.format(content, appName);
            textView.setText(text);

            // Action 0 opens the installed app and action 1 only closes; both report a stat and
            // dismiss.
            CpiDialogClickListener activeListener = new CpiDialogClickListener(this, data, 0);
            btn.setOnClickListener(activeListener);
            CpiDialogClickListener closeListener = new CpiDialogClickListener(this, data, 1);
            closeView.setOnClickListener(closeListener);

            this.dialog.show();

            // CPI_SHOW is reported only after show(); a failure before that point reports nothing.
            AdvertData advertData = data.getAdvertData();
            CpiActiveStat.CpiActiveInfo info = null;
            if (advertData != null) {
                info = new CpiActiveStat.CpiActiveInfo();
                info.setClickId(advertData.getClickId());
                info.setSid(advertData.getSid());
                info.setCrid(advertData.getCrid());
                info.setOrderId(advertData.getOrderId());
                info.setBillType(advertData.getBillType());
                if (advertData.getAppExt() != null) {
                    info.setBundle(advertData.getAppExt().getBundle());
                }
            }

            CpiActiveStat.CpiEventName showEvent = CpiActiveStat.CpiEventName.CPI_SHOW;
            info.setCpiExt(this.cpiExt);
            try {
                CpiActiveStat stat = new CpiActiveStat(info, showEvent);
                StatsDispatcher.report(new StatEvent[]{stat});
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless refreshEnabled is set. Otherwise it disposes any live subscription and
     * starts a new interval on ExecutorHolder.executorB. The interval passes through mapping
     * stages built from CpiInstallHandler and StreamConditions, and results are delivered on the
     * main thread. It also registers the package-added receiver if none exists yet.
     */
    public final void startRefresh() {
        boolean enabled = this.refreshEnabled;
        if (!enabled) {
            return;
        }
        ChannelSubscriber subscriber = this.refreshDisposable;
        if (subscriber != null) {
            boolean disposed = subscriber.isDisposed();
            if (!disposed) {
                ChannelSubscriber oldSubscriber = this.refreshDisposable;
                DisposableHelper.dispose(oldSubscriber);
            }
            // Cleared even when already disposed, so the field holds no dead subscription past
            // this point.
            this.refreshDisposable = null;
        }

        // Poll every refreshMinutes while CPI entries are pending
        long minutes = this.refreshMinutes;
        TimeUnit minutesTimeUnit = TimeUnit.MINUTES;
        AdVideoPlayerHolder executorHolder = ExecutorHolder.executorB;

        // With refreshMinutes at 5, the first tick comes 5 minutes after subscribing and then
        // every 5 minutes.
        AvatarUploadChain interval = Observable.interval(minutes, minutes, minutesTimeUnit, executorHolder);
        CpiInstallHandler consumer = new CpiInstallHandler(this, 0);
        ObservableMap map = new ObservableMap(interval, consumer, 2);

        com.applovin.exoplayer2.m.StreamConditions func = new com.applovin.exoplayer2.m.StreamConditions(10);
        ObservableMap map2 = new ObservableMap(map, func, 1);

        CpiInstallHandler consumer2 = new CpiInstallHandler(this, 1);
        ObservableMap map3 = new ObservableMap(map2, consumer2, 2);

        com.applovin.exoplayer2.m.StreamConditions func2 = new com.applovin.exoplayer2.m.StreamConditions(11);
        ObservableMap map4 = new ObservableMap(map3, func2, 1);

        Observable observe = map4.observeOn(MainScheduler.mainThread());

        CpiInstallHandler subscribeNext = new CpiInstallHandler(this, 2);
        com.applovin.exoplayer2.m.StreamConditions errorFunc = new com.applovin.exoplayer2.m.StreamConditions(12);
        EmptyAction subscribeComplete = RxDefaults.emptyAction;
        // Errors go to the StreamConditions(12) handler; completion uses the shared empty action.
        ChannelSubscriber refreshSubscriber = new ChannelSubscriber(subscribeNext, errorFunc, subscribeComplete);
        observe.subscribe(refreshSubscriber);

        // Saved so that filterExpired or the next startRefresh can dispose it.
        this.refreshDisposable = refreshSubscriber;

        // The receiver is created only once; later calls keep the existing registration.
        if (this.packageReceiver == null) {
            this.packageReceiver = new PackageAddedReceiver(this);

            try {
                IntentFilter intentFilter = new IntentFilter();
                PackageAddedReceiver packageAddedReceiver = this.packageReceiver;
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                // PACKAGE_ADDED broadcasts carry a package: data URI, so without this scheme the
                // filter would match nothing.
                intentFilter.addDataScheme("package");
                // On SDK 33 and above, registration goes through ReceiverRegistrar instead of the
                // plain registerReceiver call.
                if (Build.VERSION.SDK_INT >= 33) {
                    com.google.android.gms.internal.ads.ReceiverRegistrar.ދ(this.app, packageAddedReceiver, intentFilter);
                } else {
                    this.app.registerReceiver(packageAddedReceiver, intentFilter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
