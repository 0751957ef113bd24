/*
 * Each callback method casts the shared target to the one type it needs and forwards the event to
 * it. Which interface method is called therefore fixes what target must hold, and a different type
 * fails on the cast. The companion builds a starting target for some kinds and keeps one lazily
 * created instance. Several methods change the target's state: they fill a map, clear a registry,
 * overwrite a buffer under its lock, or drop the target itself.
 */
package app.ui

import adapter.KindAdapter
import app.ads.core.AdError2 as MediationError
import app.ads.core.NullAd
import ads.loader.AdEventListener
import ads.loader.AdProvider
import app.rx.subscribe.AdRegistry
import adrequest.AdRequest
import adrequest.RequestKeys
import ad.sdk.AdSdkManager
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import bitmap.BitmapHandler
import callbacks.TargetCallback
import checks.Checks
import com.ayetstudios.publishersdk.AyetSdk
import com.ayetstudios.publishersdk.messages.VideoResponseMessage
import com.facebook.FacebookSdk
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.iab.omid.library.mmadbridge.adsession.media.Position
import com.mbridge.msdk.out.SDKInitStatusListener
import com.tapjoy.TJEarnedCurrencyListener
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementVideoListener
import com.calvedor.app.AppInstalledChecker
import com.calvedor.app.CheckAppInstalledTask
import com.xb.topnews.debug.CheckServiceActivity
import com.xb.topnews.net.bean.History
import com.xb.topnews.net.bean.ListWrapper
import com.xb.topnews.offerwall.TapjoyOfferWallActivity
import com.xb.topnews.views.comment.CommentEditorDialog
import com.xb.topnews.views.personal.CollectionsActivity
import com.xiao.nicevideoplayer.NiceVideoPlayer
import app.comment.ActionCallback
import dataload.DataLoader
import dataload.LoaderFactory
import dataload.LoaderRegistry
import dataload.PassThroughLoader
import dataload.ResourceIdLoader
import reactive.Emitter as QueuedEmitter
import encoding.DataEncoder
import encoding.KeyDigestUpdater
import ads.frequency.AdFrequencyStore
import refs.SharedReference.Releaser as ResourceReleaser
import functional.ValueConsumer
import interstitial.InterstitialAdManager
import jsbridge.ClickEvent
import jsbridge.JsCallMessage
import ad.plugin.AdWrapper
import mediation.BaseMediationAd
import ad.plugin.MediationAd
import mediation.MediationAdListener
import ads.mintegral.MintegralNetworkAdapter
import parsing.ElementParser
import app.image.GsonHolder
import preload.InterstitialPreloader
import registry.RegistryEntry
import reload.ReloadAction
import callback2.TaskDoneCallback
import reward.VideoAdListener
import reactive.OnSubscribe as SubscribeAction
import reactive.Emitter as ValueEmitter
import source.TaskSource
import supply.ValueSupplier
import app.ad.tapjoy.TapjoyVideoAd
import unnamed.NoFillHandler
import unnamed.VideoCallbackAdapter
import unnamed.VideoTaskState
import rewarded.VideoRequest
import java.nio.Buffer
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.HashMap

/**
 * One handler type shared by many callbacks: [target] is the object the callbacks act on,
 * [kind] picks the behaviour where several uses share one method.
 */
class MultiTargetHandler(
    @JvmField var target: Any?,
    val kind: Int
) : OnApplyWindowInsetsListener,
    ValueSupplier,
    ValueConsumer,
    TJPlacementVideoListener,
    AdEventListener,
    SubscribeAction,
    TaskDoneCallback,
    MediationAdListener,
    TJEarnedCurrencyListener,
    LoaderFactory,
    KeyDigestUpdater,
    ReloadAction,
    ResourceReleaser,
    TargetCallback,
    SDKInitStatusListener,
    ActionCallback,
    ElementParser,
    app.reward2.OnVerifyCodeTimeoutListener,
    rate.RateDialog {

    /**
     * flag is never read; target starts null, so any method here that casts target fails until
     * target is assigned.
     */
    constructor(kind: Int, flag: Boolean) : this(null, kind)

    /**
     * The 17 goes to KindAdapter, not to this handler, whose kind is 20.
     */
    constructor(source: TaskSource) : this(KindAdapter(source, 17), 20)

    /**
     * Kinds 10, 17 and 18 get a fresh container as target; every other kind gets shared
     * preferences.
     */
    constructor(kind: Int) : this(initialTarget(kind), kind)

    /**
     * 工厂
     */
    companion object {

        @JvmField
        var instance: MultiTargetHandler? = null

        @JvmField
        var sharedInstance: MultiTargetHandler? = null

        private fun initialTarget(kind: Int): Any? {
            return when (kind) {
                10 -> HashMap<Any, Any>()
                // Long.SIZE_BYTES is 8, which is room for exactly the one long that updateKey
                // writes.
                17 -> ByteBuffer.allocate(Long.SIZE_BYTES)
                18 -> ArrayList<Any>()
                else -> {
                    // Mode 0 is Context.MODE_PRIVATE.
                    FacebookSdk.getApplicationContext()
                        .getSharedPreferences("com.facebook.AccessTokenManager.SharedPreferences", 0)
                }
            }
        }

        // Synchronized on the companion so two threads can't each build an instance; the result
        // has kind 0 and a null target, and sharedInstance is left untouched.
        @JvmStatic
        @Synchronized
        fun getInstance(): MultiTargetHandler {
            if (instance == null) {
                instance = MultiTargetHandler(0, false)
            }
            return instance!!
        }

        @JvmStatic
        fun _of(position: Position?): MultiTargetHandler {
            // Position goes through Checks.ensureNotNull before it is stored as target under kind
            // 3.
            Checks.ensureNotNull(position, "Position is null")
            return MultiTargetHandler(position, 3)
        }
    }

    override fun accept(o: Any?) {
        when (kind) {
            4 -> {
                // The array cast is unchecked, so a wrong element type surfaces only when the
                // elements are used; the checkers are appended before reportInstalledTasks runs.
                val checkers = o as Array<CheckAppInstalledTask>
                val task = target as AppInstalledChecker
                task.tasks.addAll(checkers.asList())
                task.reportInstalledTasks()
            }

            else -> (target as CheckServiceActivity).showText(o as String)
        }
    }

    override fun get(): Any? {
        return target
    }

    /**
     * The digest takes bytes first, then the 8 big-endian bytes of value, so 1L adds 00 00 00 00
     * 00 00 00 01.
     */
    override fun updateKey(bytes: ByteArray?, value: Any?, messageDigest: MessageDigest) {
        val l = value as Long
        messageDigest.update(bytes)
        val buffer = target as ByteBuffer
        // The lock keeps a second caller from moving the shared buffer's position between the
        // reset and the write.
        synchronized(buffer) {
            (buffer as Buffer).position(0)
            // Without the reset to 0, a second call would find the buffer full and putLong would
            // throw BufferOverflowException.
            messageDigest.update(buffer.putLong(l).array())
        }
    }

    /**
     * Kind 5 (LoginPhoneActivity's send-code button): the countdown ran out, so the timeout notice
     * shows and the phone fields may be changed again before a new code is requested.
     */
    override fun onVerifyCodeTimeout() {
        val activity = target as com.xb.topnews.views.account.LoginPhoneActivity
        activity.tvVerifyCodeTimeout.visibility = View.VISIBLE
        activity.allowChangePhoneNumber(true)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // v is ignored; the insets are dispatched to the AppBarLayout target and its result is
        // returned as-is.
        return ViewCompat.dispatchApplyWindowInsets(target as AppBarLayout, insets)
    }

    fun releasePlayer() {
        val t = target as NiceVideoPlayer?
        t?.ՠ()
        // Clearing target makes later calls do nothing, since the nullable cast then yields null.
        target = null
    }

    /**
     * registry is not used; every call builds a new ResourceIdLoader over the target's Resources
     * and the shared PassThroughLoader.
     */
    override fun build(registry: LoaderRegistry?): DataLoader {
        val passThrough = PassThroughLoader.INSTANCE
        val resources = target as Resources
        return ResourceIdLoader(resources, passThrough)
    }

    /**
     * Only success sets the flag; onInitFail leaves it as it was.
     */
    override fun onInitSuccess() {
        (target as MintegralNetworkAdapter).sdkInitialized = true
    }

    override fun onInitFail(msg: String?) { //  ignore
    }

    override fun onVideoStart(placement: TJPlacement?) {
        //  ignore
    }

    override fun onVideoError(placement: TJPlacement?, s: String?) { //  ignore
    }

    override fun onVideoComplete(placement: TJPlacement?) {
        // The ad is passed as both receiver and argument of notifyVideoComplete.
        val ad: BaseMediationAd = target as TapjoyVideoAd
        ad.notifyVideoComplete(ad)
    }

    override fun onEarnedCurrency(id: String?, qty: Int) {
        (target as TapjoyOfferWallActivity).let {
            // Earning currency is recorded as a user click on an offer.
            it.isUserClickOnOffer = true
            val placementName = it.placementName
        }
    }

    /**
     * The map is keyed by placement; the first call for a key stores a new entry with an empty
     * controls map, and later calls return that same entry.
     */
    fun getOrCreateEntry(placement: String): AdFrequencyStore {
        val stringAdFrequencyEntryHashMap = target as HashMap<String, AdFrequencyStore>
        var adEntry: AdFrequencyStore? = stringAdFrequencyEntryHashMap[placement]
        if (adEntry == null) {
            adEntry = AdFrequencyStore()
            adEntry.controls = HashMap<Any?, Any?>()
            stringAdFrequencyEntryHashMap[placement] = adEntry
        }
        return adEntry
    }

    /**
     * A null frequency key maps to the "" entry, so all such requests share one entry. A null
     * request returns 0 after the entry has been created.
     */
    fun leftWaitTime(request: AdRequest?): Long {
        val placement = RequestKeys.frequencyKey(request)
        val adFrequencyInfo = getOrCreateEntry(placement ?: "")
        return request?.let {
            val fEntry = adFrequencyInfo.getControl(it.placementId)
            fEntry.leftWaitTime
        } ?: 0L
    }

    /**
     * Only a success whose message status is exactly "fill" goes to AyetSdk.Ԩ; failures, other
     * statuses and a null status all end in onNoFill.
     */
    override fun onTaskDone(success: Boolean, order: Any?, playQueue: Boolean) {
        val state = target as VideoTaskState
        if (success) {
            val message = order as VideoResponseMessage
            if (message.status != null && message.status == "fill") {
                val request = state.request as VideoRequest
                val context = request.context as Context?
                val slot = state.adSlot as String?
                val listener = request.listener as VideoAdListener?
                AyetSdk.Ԩ(context, request.callbackAdapter as VideoCallbackAdapter?, order, request.userId, slot, listener)
                return
            }
        }
        ((state.request as VideoRequest).listener as NoFillHandler).onNoFill()
    }

    override fun onAdShown(ad: AdProvider?) { //  ignore
    }

    override fun onAdClicked(ad: AdProvider?) { //  ignore
    }

    /**
     * Codes 5000 and 5001 leave the preloader registered and unfinished. Any other code
     * unregisters its load listener and finishes it with null.
     */
    override fun onAdFailed(ad: AdProvider?, code: Int, errorMsg: String?) {
        if (code != 5000 && code != 5001) {
            AdSdkManager.getInstance()
            InterstitialAdManager.getInstance()
            val preloader = target as InterstitialPreloader
            InterstitialAdManager.unregisterListener(preloader.placementId, preloader.loadListener)
            preloader.finish(null)
        }
    }

    override fun onAdClosed2(ad: AdProvider?) { //  ignore
    }

    override fun invoke() {
        (target as CollectionsActivity).fetchArticles(false)
    }

    override fun onAdImpressed(ad: AdProvider?) {
        //  ignore
    }

    override fun onAdImpression(ad: MediationAd?) { //  ignore
    }

    override fun onAdShowFailed(ad: AdProvider?, code: Int, errorMsg: String?) {
        //  ignore
    }

    /**
     * The wrapper, not the inner ad, is reported as the source to its listener.
     */
    override fun onAdClosed(ad: MediationAd?) {
        (target as AdWrapper).listener?.onAdClosed(target as AdWrapper)
    }

    /**
     * Nothing is forwarded once listener is null, so clearing it below silences later shows.
     */
    override fun onAdShown(ad: MediationAd?) {
        (target as AdWrapper).let {
            if (null != it.listener) {
                // A NullAd gets the wrapper's placementId and is forwarded itself. The listener is
                // cleared before destroy so it hears of this ad only once.
                if (ad is NullAd) {
                    ad.placementId = it.placementId
                    it.listener?.onAdShown(ad)
                    it.listener = null
                    it.destroy()
                } else
                    it.listener?.onAdShown(it)
            }
        }
    }

    override fun onAdLoaded(ad: MediationAd?) {
        (target as AdWrapper).listener?.onAdLoaded(target as AdWrapper)
    }

    override fun onAdClicked(ad: MediationAd?) {
        (target as AdWrapper).listener?.onAdClicked(target as AdWrapper)
    }

    override fun onAction() {
        (target as CommentEditorDialog).startPostComment()
    }

    /** Kind 24 (the page's rate popup): the chosen option goes back to the page's script. */
    override fun onOptionSelected(option: Int, extra: Any?) {
        // extra must be a String or null, or the cast throws.
        reportButtonClick(option, extra as String?)
    }

    /**
     * params is changed in place and then sent. button_type is always set, and task_status only
     * when non-null. Because Gson's addProperty replaces a key, a later call overwrites
     * button_type but keeps an older task_status if the new one is null.
     */
    fun reportButtonClick(buttonType: Int, taskStatus: String?) {
        (target as JsCallMessage).let {
            it.params.let { jsonObject ->
                jsonObject.addProperty("button_type", buttonType)
                taskStatus?.let {
                    jsonObject.addProperty("task_status", it)
                }
            }
            it.callback.send(ClickEvent.of(it.params))
        }
    }

    /**
     * The load listener is unregistered before finish, and the preloader receives the manager's
     * current cache.
     */
    override fun onAdLoaded(ad: AdProvider?) {
        AdSdkManager.getInstance()
        InterstitialAdManager.getInstance()
        val cache = InterstitialAdManager.getCache()
        AdSdkManager.getInstance()
        InterstitialAdManager.getInstance()
        val preloader = target as InterstitialPreloader
        InterstitialAdManager.unregisterListener(preloader.placementId, preloader.loadListener)
        preloader.finish(cache)
    }

    /**
     * Only a null ad with NOT_FILL is reported, with the wrapper as source. A non-null ad or any
     * other error is dropped.
     */
    override fun onAdLoadFailed(ad: MediationAd?, error: MediationError?) {
        if (null == ad) {
            val notFill = MediationError.NOT_FILL
            if (error!! == notFill) {
                (target as AdWrapper).listener?.onAdFailed(target as AdWrapper, notFill)
            }
        }
    }

    /**
     * recycle runs in finally, even when the handler throws, so the handler must not use the
     * bitmap after handle returns.
     */
    override fun release(o: Any?) {
        val bitmap = o as Bitmap
        try {
            (target as BitmapHandler).handle(bitmap)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * The registry's entries are cleared under its own lock. The emitter then gets one empty
     * String array and completes.
     */
    override fun subscribe(emitter: ValueEmitter?) {
        val registry = target as AdRegistry
        synchronized(registry) { (registry.entries as ArrayList<*>).clear() }
        val values = arrayOf<String>()
        val queued = emitter as QueuedEmitter
        queued.onNext(values)
        queued.onComplete()
    }

    /** 根据具体类型获取注册的具体实例对象。 */
    @Synchronized
    fun findByClass(clazz: Class<*>?): DataEncoder? {
        val array = target as ArrayList<*>
        for (i in array.indices) {
            if ((array[i] as RegistryEntry).dataClass.isAssignableFrom(clazz)) {
                return (array[i] as RegistryEntry).encoder
            }
        }
        return null
    }

    /**
     * The first element of the target array names the key under which the page object sits.
     */
    override fun parse(element: JsonElement): Any? {
        val type = (target as Array<String?>)[0]
        val o = element.asJsonObject[type]
        try {
            val listWrapper = ListWrapper<History>()
            val asJsonObject = o.asJsonObject
            val nextPage = asJsonObject["page_token"]
            // A JSON null page_token gives a null token; a missing one throws inside the try.
            listWrapper.setPageToken(if (nextPage.isJsonNull) null else nextPage.asString)
            // fromJson returns null when "list" is absent or JSON null, which is turned into a
            // parse error.
            val list = GsonHolder.gson.fromJson(
                asJsonObject["list"],
                Array<History>::class.java
            ) ?: throw JsonParseException("json parse error")
            listWrapper.setList(list)
            return listWrapper
        } catch (e: Exception) {
            e.printStackTrace()
            throw JsonParseException(e.message)
        }
    }
}
