/*
 * Runs the app's startup work on a worker thread, in a fixed order inside run(). It applies the
 * remote config's domain flags and per-key ad cache settings, builds and registers one screen
 * on/off monitor, and starts the keep-alive and session hooks. It then seeds the default channel
 * lists from assets when none are stored, adds an account and configures its sync, and starts the
 * heartbeat. Last, it copies bundled offline web files out of assets. The remote config is fetched
 * from AppConfigManager again at each step that needs it rather than held once.
 */
package com.calvedor.app

import app.ads.AdHelper
import adconfig.AdConfigManager as AdCachePolicy
import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import com.facebook.imagepipeline.producers.StateHolderCallbacks
import com.thtopnews.app.R
import com.xb.topnews.net.bean.Channel
import com.xb.topnews.net.bean.RemoteConfig
import com.xb.topnews.sync.AccountSyncService
import com.xb.topnews.webview.offline.OfflineFileStore
import app.config.AppSettings
import consumer.CacheConsumer
import app.image.GsonHolder
import app.keepalive.KeepLiveManager
import monitor.ContextProvider
import monitor.ScreenMonitor
import monitor.StateNotifier
import monitor.StatePersister
import offlineweb.OfflineAssets
import rx.TaskObservable
import scheduler.WorkSchedulers
import app.ads.core.ChannelStorage as ObjectCache
import task.CacheTask
import scheduler.UiSchedulers
import offlinekit.NetworkUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Scanner
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * 在工作线程中执行的启动初始化。
 */
class AppInitThread(@JvmField val application: NewsApplication) : Thread() {
    override fun run() {
        System.currentTimeMillis()
        application.mUid = AppSettings.getUid()
        val context = application.applicationContext
        // When no config is loaded yet, the domain flags and all ad cache settings are skipped.
        AppConfigManager.getInstance(context).config?.let {
            AdHelper.getKeywordStatsInstance().putHostFlags(it.domains)
            //cache 配置
            it.adConfigs.forEach { (k, v) ->
                if (v == null) return@forEach
                AdHelper.getSdkAdManager()
                AdCachePolicy.getInstance().setCacheSize(v.cacheSize, k)
                AdHelper.getSdkAdManager()
                AdCachePolicy.getInstance().setCacheValidTime(v.cacheValidTime, k)
            }
        }

        //初始化屏幕亮灭状态监听
        if (ScreenMonitor.instance == null) {
            val appContext = context.applicationContext
            val monitor = ScreenMonitor()
            monitor.count = 3
            monitor.time = 0L
            val receiver = com.google.firebase.messaging.BroadcastReceiverRouter(monitor, 5)
            monitor.context = appContext
            val cache = StateHolderCallbacks(8, false)
            cache.ֈ = false
            cache.`֏` = HashMap<Any?, Any?>()
            val provider = ContextProvider()
            provider.context = appContext
            cache.ׯ = provider
            val task = CacheTask(cache, 19)
            // CacheTask runs on the background scheduler and its result goes to CacheConsumer on
            // the main thread, while the monitor, persister and notifier are given the same cache
            // object right away, before that result need have arrived.
            TaskObservable(task, 0).subscribeOn(WorkSchedulers.BACKGROUND).observeOn(UiSchedulers.main())
                .subscribe(CacheConsumer(cache, 23))
            monitor.cache = cache
            val persister = StatePersister()
            persister.context = appContext
            persister.cache = cache
            monitor.persister = persister
            val notifier = StateNotifier()
            notifier.context = appContext
            notifier.cache = cache
            notifier.count = 0
            notifier.time = 0L
            notifier.pending = HashMap()
            monitor.notifier = notifier
            val filter = IntentFilter("android.intent.action.SCREEN_ON")
            filter.addAction("android.intent.action.SCREEN_OFF")
            // Android 13 (API 33) and later registers through a separate call; older versions use
            // the plain registerReceiver.
            if (Build.VERSION.SDK_INT >= 33) {
                retrofit2.AndroidApiCompat.ޅ(appContext, receiver, filter)
            } else {
                appContext.registerReceiver(receiver, filter)
            }
            ScreenMonitor.instance = monitor
        }
        KeepLiveManager.getInstance().init(application)
        val config = AppConfigManager.getInstance(context).config
        // Falls back to AppConfigManager.defaultKeepLive() when there is no config or no keepLive
        // value.
        ActivityRouter.setKeepLive(config?.keepLive ?: AppConfigManager.defaultKeepLive())

        // Any exception from these two calls is swallowed so the rest of startup still runs.
        try {
            val executor: ScheduledThreadPoolExecutor? = com.facebook.appevents.AppEventsExecutor.ԩ
            com.facebook.appevents.SessionTracking.ԫ(application, null)
        } catch (e: Exception) {
        }

        //initFromAssets default channels.
        val channels = ArticleCacheUtil.getMyChannels(context, false)
        // The defaults are written only when no list is stored, so saved channels are never
        // overwritten; the video list below follows the same rule with its own asset and key.
        channels ?: saveDefaultChannels2Preference(context, "default_channels.json", "object.my_channels")
        val videoChannels = ArticleCacheUtil.getMyChannels(context, true)
        videoChannels
            ?: saveDefaultChannels2Preference(context, "default_video_channels.json", "object.video_my_channels")

        //Create the dummy account
        val lock = AccountSyncService.syncAdapterLock
        val accountName = context.resources.getString(R.string.app_name)
        val accountType = context.resources.getString(R.string.account_auth_type)
        val mAccount = Account(accountName, accountType)
        val accountManager = context
            .getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        // If adding the account throws, the stack trace is printed and sync is still configured.
        try {
            accountManager.addAccountExplicitly(mAccount, null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Without a remote accountSync entry, a config with syncable and pollFrequency both set to
        // 0 is used.
        val accountSync = AppConfigManager.getInstance(context).config?.accountSync
            ?: RemoteConfig.AccountSync().apply {
                syncable = 0
                pollFrequency = 0
            }
        AccountSyncService.configureAccount(context, accountSync)

        application.startHeartBeat()
        application.applicationContext
        //initFromAssets offlineWeb
        applyDefaultOffline(application.applicationContext)

        NewsApplication.TAG
        System.currentTimeMillis()
    }

    /**
     * 读取 assets 中的默认频道并保存。
     */
    private fun saveDefaultChannels2Preference(context: Context, fileName: String, key: String) {
        var defaultChannels: Array<Channel>?
        try {
            val stream: InputStream = context.assets.open(fileName)
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // asset as one string; an empty asset gives "", which Gson parses to null, so nothing
            // is stored.
            val scanner = Scanner(stream).useDelimiter("\\A")
            val json = if (scanner.hasNext()) scanner.next() else ""
            defaultChannels = GsonHolder.gson.fromJson(json, Array<Channel>::class.java)
        } catch (e: IOException) {
            e.printStackTrace()
            // A read failure leaves nothing stored under the key.
            defaultChannels = null
        }
        if (defaultChannels != null) {
            ObjectCache.put(context, key, defaultChannels)
        }
    }

    /**
     * @param context app Context.
     */
    private fun applyDefaultOffline(context: Context) {
        // Returns early when there is no offline web root, when the assets folder can't be listed,
        // or when it lists nothing.
        val rootPath = NetworkUtil.getOfflineWebRoot(context) ?: return
        val offRoot = File(rootPath)
        val assets = context.assets
        var assetItems: Array<String>? = null
        try {
            assetItems = assets.list("offlineweb")
        } catch (e: IOException) {
            e.printStackTrace()
        }
        assetItems ?: return
        if (assetItems.isEmpty()) return

        var assetCount = 0
        for (item in assetItems) {
            // The existence check looks under the root itself, while the copy goes to the root's
            // parent plus the asset path; e.g. root /d/web and item a is checked at /d/web/a and
            // written to /d/offlineweb/a.
            val itemFile = File(offRoot, item)
            if (!itemFile.exists()) {
                val asset = "offlineweb" + File.separator + item
                // The root must have a parent directory; otherwise !! throws NullPointerException,
                // which the IOException catch does not handle.
                val filePath = offRoot.parentFile!!.absolutePath
                var stream: InputStream? = null
                try {
                    stream = context.assets.open(asset)
                    val targetFile = File(filePath + File.separator + asset)
                    val parentFile = targetFile.parentFile
                    if (!parentFile!!.exists()) {
                        parentFile.mkdirs()
                    }
                    // The directory is made readable and executable for all users, and the copied
                    // file readable for all.
                    parentFile.setReadable(true, false)
                    parentFile.setExecutable(true, false)
                    val targetStream = FileOutputStream(targetFile.path)
                    val bf = ByteArray(1024 * 10)
                    var len: Int
                    // Copies in 10 KB chunks until read returns -1 at end of stream.
                    while (stream.read(bf).also { len = it } > 0) {
                        targetStream.write(bf, 0, len)
                    }
                    targetFile.setReadable(true, false)
                    targetStream.close()
                    stream.close()
                    // Counted only when the whole copy finishes without an IOException.
                    assetCount++

                } catch (e: IOException) {
                    e.printStackTrace()
                }
                itemFile.absolutePath
            }
        }

        // The reset checks run only when this call copied at least one asset.
        if (assetCount > 0) {
            val fileStore = OfflineFileStore(context, false)
            val configs = fileStore.listConfigs(false)
            configs?.size
            //保存需要重置的离线配置
            configs?.forEach { config ->
                var needReset = OfflineAssets.needsReset(rootPath, config.html)
                config.resources?.forEach { res ->
                    if (OfflineAssets.needsReset(rootPath, res)) {
                        needReset = true
                    }
                }
                if (needReset) {
                    fileStore.saveConfig(config)
                }
            }
        }
    }
}
