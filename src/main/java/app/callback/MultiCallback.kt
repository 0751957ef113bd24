/*
 * Implements many listener and factory interfaces in one class, and uses kind and the runtime type
 * of target to decide which role an instance plays. Nearly every method casts target to the type
 * it expects and forwards the event to it. The forwarding covers rewarded and interstitial ad
 * events, concurrent ad loader events, popup web view loading results, video fill responses,
 * account binding and migration results, and reward dialog updates. The constructors fix the
 * pairing. The Int constructor builds a pool deque for kind 17, leaves target unset for 24, and
 * loads a SharedPreferences otherwise. The Boolean constructor wraps a KeysMap for snapshots, and
 * the UserApi constructor chains kind 7 to another MultiCallback. A method called on an instance
 * with the wrong pairing fails with ClassCastException at its cast.
 */
package app.callback

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.ayetstudios.publishersdk.AyetSdk
import com.ayetstudios.publishersdk.messages.VideoResponseMessage
import com.ayetstudios.publishersdk.models.VastTagReqData
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.facebook.FacebookSdk
import com.facebook.imagepipeline.producers.StateHolderCallbacks
import com.thtopnews.app.R
import com.calvedor.app.ActivityRouter
import com.calvedor.app.AdEventHelper
import com.xb.topnews.afevent.AdLoadStage
import com.xb.topnews.afevent.StageRecord
import com.xb.topnews.localevent.PopupWebViewEvent
import com.xb.topnews.net.bean.CommentRuleLink
import com.xb.topnews.net.bean.CumulativeRewardBonus
import com.xb.topnews.views.account.MigrateFbAccountClickListener
import com.xb.topnews.views.comment.CommentEditorActivity
import com.xb.topnews.views.comment.CommentEditorDialog
import com.xb.topnews.views.comment.ReplyListFragment
import com.xb.topnews.views.other.SettingsActivity
import com.xb.topnews.webview.offline.OfflineHtmlParser
import com.xb.topnews.webview.offline.OfflineResourceLoader
import com.xb.usermanager.bean.EmptyResult
import com.xb.usermanager.bean.MigrateFbBean

import java.util.ArrayDeque
import java.util.Collections
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

import app.account.UserApi
import app.adcache.AdRequest2
import app.adcache.AdAssetError
import ad.cache.ConcurrentLoaderCallback
import ad.plugin.BaseAd
import ad.cache.ConcurrentAd
import app.comment.CommentConfigHelper
import app.comment.OnModifyClickListener
import com.facebook.imagepipeline.nativecode.ShareHelper
import com.xb.topnews.share.ShareContent
import app.advert.stat.ShareDestination
import app.share.ShareListener
import ui.ToastUtils
import functional.ValueConsumer
import app.dispatch2.Dispatcher
import executors.ExecutorScheduler
import functional.Transform
import ad.interstitial.InterstitialAd
import app.reward2.LoadCallback
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.ResourceUriLoader
import metadata.KeysMap
import network.NetCallback
import network.RequestCallback
import network.UserCallback
import app.net.core.NoticeEntry
import source.AvatarUploadSource
import popup.PopupManager
import pool.PoolEntry
import io.reactivex.Scheduler
import request.RequestTask
import app.reward2.ReadRewardDialog
import reward.RewardCallback
import schedulers.SchedulerHolder
import deeplink.UserSession
import prefs.PrefUtils
import unnamed.VideoCallbackAdapter
import unnamed.NoFillHandler
import unnamed.VideoTaskState
import rewarded.VideoRequest
import ad.vast.VastRequest
import videoad.ApiRequestHolder
import reactive.AvatarUploadChain
import app.offers.videoad.PartialLoadTask
import callback2.TaskDoneCallback as TaskDoneListener
import videocallback.VideoResponseListener
import webload.UrlLoadListener

class MultiCallback : Transform, ValueConsumer, UrlLoadListener, PAGRewardedAdInteractionListener, ConcurrentLoaderCallback,
        TaskDoneListener,
        RequestCallback,
        LoadCallback,
        LoaderFactory,
        Runnable,
        ShareListener,
        UserCallback,
        NetCallback,
        PAGInterstitialAdInteractionListener,
        OnModifyClickListener,
        RewardCallback,
        functional.Action {

    // selects which of the combined callbacks this instance acts as
    @JvmField
    val kind: Int

    /**
     * Holds the object that each callback casts to its own expected type. Only the constructors
     * assign it.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    private fun ignoreFailure(code: Int, message: String?) {
    }

    /**
     * Indexes each NoticeEntry by id in the map held by target. If two entries share an id, the
     * later one in the list replaces the earlier.
     */
    override fun accept(t: Any?) {
        val templateEntityList = t as List<NoticeEntry>
        for (templateEntity in templateEntityList) {
            ((target as StateHolderCallbacks).`֏` as HashMap<Any?, Any?>).put(templateEntity.id, templateEntity)
        }
    }

    /**
     * Builds an upload chain that loads the given url through OfflineResourceLoader and subscribes
     * it on the parser's executor, so the loading work runs off the caller's thread.
     */
    override fun apply(obj: Any?): Any? {
        val url = obj as String
        val load = OfflineResourceLoader(this, url)
        val advertisement: AvatarUploadChain = AvatarUploadSource(load, 0)
        val us: ExecutorService = (target as OfflineHtmlParser).executor
        val scheduler: Scheduler = SchedulerHolder.scheduler
        return advertisement.subscribeOn(ExecutorScheduler(us))
    }

    /**
     * Kind 8 forwards the click to a BaseAd, and every other kind forwards it to an
     * InterstitialAd. Either way the ad passes itself as the argument.
     */
    override fun onAdClicked() {
        when (kind) {
            8 -> {
                val ad: BaseAd = target as BaseAd
                ad.onAdClicked(ad)
            }
            else -> {
                val ad: InterstitialAd = target as InterstitialAd
                ad.onAdClicked(ad)
            }
        }
    }

    /**
     * The rewarded path (kind 8) passes the dismissal on as onAdClosed, the interstitial path as
     * onAdClosed2; the two are distinct notifications on the wrapped ad.
     */
    override fun onAdDismissed() {
        when (kind) {
            8 -> {
                val ad: BaseAd = target as BaseAd
                ad.onAdClosed(ad)
            }
            else -> {
                val ad: InterstitialAd = target as InterstitialAd
                ad.onAdClosed2(ad)
            }
        }
    }

    /**
     * Uses the same kind 8 versus interstitial split as the click and dismiss callbacks.
     */
    override fun onAdShowed() {
        when (kind) {
            8 -> {
                val ad: BaseAd = target as BaseAd
                ad.onAdShown(ad)
            }
            else -> {
                val ad: InterstitialAd = target as InterstitialAd
                ad.onAdShown(ad)
            }
        }
    }

    /**
     * Scans stickyEvents from the end, so removeAt does not shift entries that have not been
     * checked yet. Only the last event whose url matches is handled.
     */
    override fun onFailed(str: String) {
        val it = (target as PopupManager).stickyEvents
        var i = it.size - 1
        while (i >= 0) {
            if (TextUtils.equals((it[i] as PopupWebViewEvent).url, str)) {
                val popupWebViewEvent = it.removeAt(i) as PopupWebViewEvent
                popupWebViewEvent.url
                // A sticky event that failed to load is parked in pendingEvents and stays
                // registered with the dispatcher. A non-sticky event is dropped from the
                // dispatcher.
                if (popupWebViewEvent.isSticky) {
                    (target as PopupManager).pendingEvents.add(popupWebViewEvent)
                    return
                }
                Dispatcher.getInstance()
                        .removeEvent(popupWebViewEvent.eventId)
                return
            }
            i--
        }
    }

    /**
     * Finds and removes the last event whose url matches, using the same backward scan as
     * onFailed. If no event matches, nothing happens.
     */
    override fun onSuccess(str: String) {
        val it = (target as PopupManager).stickyEvents
        var i = it.size - 1
        var popupWebViewEvent: PopupWebViewEvent? = null
        while (true) {
            if (i < 0) {
                break
            }
            if (TextUtils.equals((it[i] as PopupWebViewEvent).url, str)) {
                popupWebViewEvent = it.removeAt(i) as PopupWebViewEvent
                break
            }
            i--
        }
        if (popupWebViewEvent != null) {
            val dispatcher = Dispatcher.getInstance()
            val eventEnum = popupWebViewEvent.eventEnum
            val eventId = popupWebViewEvent.eventId
            dispatcher.clearExpiredEvents()
            // If the news detail screen is not resumed, the event is dropped from the dispatcher
            // but is still shown below.
            if (!Dispatcher.isNewsDetailResumed(popupWebViewEvent)) {
                dispatcher.removeEvent(popupWebViewEvent.eventId)
            } else {
                val map = dispatcher.target as HashMap<Any?, Any?>
                // For example, an event whose record is in PULL is re-stamped as OFFLINE with the
                // current time. A missing record, or one in any other stage, removes the event
                // instead.
                val record = map[popupWebViewEvent.eventId] as StageRecord?
                if (record != null && AdLoadStage.PULL == record.type) {
                    System.currentTimeMillis()
                    val stage = AdLoadStage.OFFLINE
                    stage.name
                    val stageRecord = StageRecord(
                    stage, System.currentTimeMillis())
                    map[popupWebViewEvent.eventId] = stageRecord
                } else {
                    dispatcher.removeEvent(popupWebViewEvent.eventId)
                }
            }
            // The matched event is shown whatever happened to its dispatcher record.
            val url = popupWebViewEvent.url
            (target as PopupManager).showEvent(popupWebViewEvent)
        }
    }

    /**
     * A response counts as filled only when success is true and the status equals "fill". In that
     * case it goes to the SDK together with the request's context, slot, user id and listener, and
     * the method returns.
     */
    override fun onTaskDone(success: Boolean, data: Any?, loadYouTube: Boolean) {
        val task = (target as ApiRequestHolder).target as RequestTask
        if (success) {
            val videoResponse = data as VideoResponseMessage
            if (videoResponse.status != null
                    && videoResponse.status == "fill") {
                val videoTask = task.extra as VideoTaskState
                val chain = videoTask.request as VideoRequest
                val context = chain.context as Context?
                val str = videoTask.adSlot as String?
                val listener = chain.listener as VideoResponseListener?
                AyetSdk.Ԩ(context, chain.callbackAdapter as VideoCallbackAdapter?, data, chain.userId, str, listener)
                return
            }
        }
        // On any other outcome, every queued VAST tag request is marked as already sent, so
        // success with a status such as "nofill" also ends here.
        val sendArrayList = AyetSdk.ރ
        if (sendArrayList != null && sendArrayList.size != 0) {
            for (i in sendArrayList.indices) {
                val sendVastTagSave = sendArrayList[i] as VastTagReqData
                sendVastTagSave.setAlreadySend(true)
            }
        }
        AyetSdk.ރ = sendArrayList
        val chain = (task.extra as VideoTaskState).request as VideoRequest
        // The request's listener must also be a NoFillHandler, or this cast throws before onNoFill
        // is reported.
        val quit = (chain.listener as VideoResponseListener) as NoFillHandler
        quit.onNoFill()
    }

    /**
     * Forwards the reward to the BaseAd and ignores the reward item.
     */
    override fun onUserEarnedReward(pagRewardItem: PAGRewardItem?) {
        val ad: BaseAd = target as BaseAd
        ad.onAdRewarded(ad)
    }

    override fun onUserEarnedRewardFail(errorCode: Int, errorMessage: String?) {
    }

    /**
     * Notifies the VAST request's callbacks first and only then clears its disposable.
     */
    override fun run() {
        val request = target as VastRequest
        request.notifyCallbacks()
        request.disposable = null
    }

    /**
     * Kind 0 reports the cancellation flag of its source, kind 19 appends the fragment, and other
     * kinds use the default form.
     */
    override fun toString(): String {
        return when (kind) {
            0 -> {
                val locale = Locale.US
                MultiCallback::class.java.name + "@" + Integer.toHexString(hashCode()) + "[cancellationRequested=" +
                        (target as CancellationSource).isCancellationRequested().toString() + "]"
            }
            19 -> super.toString() + "{fragment=" + (target as SupportRequestManagerFragment?) + "}"
            else -> super.toString()
        }
    }

    /**
     * Kind 4 forwards the error to the API callback bridge. Kind 7 reports it as onUserFailure on
     * the wrapped MultiCallback, and other kinds ignore it.
     */
    override fun onError(code: Int, message: String?) {
        when (kind) {
            4 -> {
                (target as com.facebook.internal.ApiCallbackBridge).Ϳ(code, message)
            }
            7 -> {
                (target as MultiCallback).onUserFailure(code, message)
            }
            else -> {
            }
        }
    }

    override fun onResult(obj: Any?) {
        when (kind) {
            4 -> {
                (target as com.facebook.internal.ApiCallbackBridge).Ԩ(obj)
            }
            // The wrapped callback is told about the migration before the new login token and the
            // old uid are stored as the current user.
            7 -> {
                val migrateFbBean = obj as MigrateFbBean
                (target as MultiCallback).onUserSuccess(migrateFbBean)

                UserSession.setLoginToken(migrateFbBean.accessToken)
                PrefUtils.putString("user_id", migrateFbBean.oldUid.toString())
                com.calvedor.app.onLoginSuccess()
            }
            else -> {
                // Any other kind updates the read reward dialog with the bonus, and a null result
                // still resets the receive button.
                val result = obj as CumulativeRewardBonus?
                val readRewardDialog = target as ReadRewardDialog
                val activity: Activity? = readRewardDialog.activity
                // Skips all UI work once the dialog's activity is finishing or destroyed, so views
                // of a dead screen are not touched.
                if (activity != null && !activity.isFinishing) {
                    val fragmentActivity: FragmentActivity = readRewardDialog.activity
                    if (!fragmentActivity.isDestroyed) {
                        if (result != null && !TextUtils.isEmpty(result.bonusValue)) {
                            val toastText: TextView = readRewardDialog.toastText
                            toastText.visibility = View.VISIBLE
                            toastText.text = fragmentActivity.resources.getString(R.string.get_read_rewarded_tisps, result.bonusValue)
                            // Posts a DeferredActions built from this instance to run on the toast
                            // view after 3000 ms.
                            toastText.postDelayed(com.bumptech.glide.DeferredActions(this, 16), 3000L)
                            try {
                                // For example, 20 already rewarded plus a bonus of "5" shows 25. A
                                // bonus that is not numeric makes parseInt throw, and the tips
                                // text then keeps its previous value.
                                readRewardDialog.readTips1Text.text = fragmentActivity.resources.getString(R.string.read_rewarded_pop_tips1, readRewardDialog.rewardBean.alreadyRewardedValue + Integer.parseInt(result.bonusValue))
                            } catch (e: Exception) {
                            }
                        }
                        // The receive button gets its received background and loses its click
                        // handler.
                        val receiveText: View = readRewardDialog.receiveText
                        receiveText.setBackgroundResource(R.drawable.recceive_cumulative_reward_tv_bg)
                        receiveText.setOnClickListener(null)
                    }
                }
            }
        }
    }

    /**
     * The target is either a CommentEditorDialog, which returns early when it has no activity, or
     * the editor activity itself. The rule link opens only when the activity is alive and a link
     * is configured.
     */
    override fun onModifyClicked() {
        val owner = target
        val activity: Activity = if (owner is CommentEditorDialog) owner.activity ?: return else owner as CommentEditorActivity
        if (!activity.isDestroyed) {
            val commentRuleLink: CommentRuleLink? = CommentConfigHelper.currentCommentRuleLink()
            if (commentRuleLink != null) {
                AdEventHelper.openWebPage(activity,
                        null, commentRuleLink.url, true)
                return
            }
        }
    }

    /**
     * Forwards the event to the wrapper's listener with the wrapper, not the loaded request, as
     * the source. Without a listener the event is dropped.
     */
    override fun onAdLoaded(ad: AdRequest2?) {
        val wrapper = target as ConcurrentAd
        val listener = wrapper.listener
        if (listener != null) {
            listener.onAdLoaded(wrapper)
        }
    }

    override fun onStart(shareContent: ShareContent?) {
        target as ShareHelper
    }

    override fun onSuccess(destination: ShareDestination?, shareContent: ShareContent?) {
        target as ShareHelper
    }

    override fun onCancel(destination: ShareDestination?, shareContent: ShareContent?) {
        target as ShareHelper
    }

    /**
     * Kind 5 shows the force-user tip only while the fragment is added. Other kinds close the
     * settings progress dialog and confirm the binding, unless the activity is already destroyed.
     */
    override fun onUserSuccess(result: Any?) {
        when (kind) {
            5 -> {
                val migrateFbBean = result as MigrateFbBean?
                if ((target as MigrateFbAccountClickListener).fragment.isAdded) {
                    Toast.makeText((target as MigrateFbAccountClickListener).fragment.context,
                            R.string.force_user_tv_tips, Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val emptyResult = result as EmptyResult?
                if (!(target as SettingsActivity).mDestoryed) {
                    (target as SettingsActivity).dismissProgressDialog()
                    Toast.makeText((target as SettingsActivity).applicationContext,
                            R.string.bind_success, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Copies the keys while holding the KeysMap's own lock and wraps the copy as read-only, so
     * later changes to the map do not show in the snapshot.
     */
    fun getKeysSnapshot(): Map<*, *> {
        val keysMap = (target as AtomicMarkableReference<*>).reference as KeysMap
        val map = synchronized(keysMap) {
            Collections.unmodifiableMap(HashMap(keysMap.keys))
        }
        return map
    }

    override fun onLoad() {
        (target as ReplyListFragment).fetchComments()
    }

    /**
     * Reports the ad being shown to the wrapper's listener as an impression.
     */
    override fun onAdShown(ad: AdRequest2?) {
        val wrapper = target as ConcurrentAd
        val listener = wrapper.listener
        if (listener != null) {
            listener.onAdImpression(wrapper)
        }
    }

    override fun onFail(destination: ShareDestination?, shareContent: ShareContent?) {
        target as ShareHelper
    }

    override fun onUnknown(destination: ShareDestination?, shareContent: ShareContent?) {
        target as ShareHelper
    }

    // takes a pooled entry, or creates one when the pool is empty
    fun acquire(): PoolEntry {
        // Locks the deque itself, the same lock release uses, so the two see a consistent pool.
        // When the pool is empty, poll returns null and a new entry is created.
        synchronized((target as ArrayDeque<PoolEntry>)) {
            val entry = (target as ArrayDeque<PoolEntry>).poll()
            return entry ?: PoolEntry()
        }
    }

    // returns an entry to the pool, keeping at most 10
    fun release(entry: PoolEntry) {
        synchronized((target as ArrayDeque<PoolEntry>)) {
            // The pool keeps at most 10 entries. For example, with 10 already stored, the returned
            // entry is simply discarded.
            if ((target as ArrayDeque<PoolEntry>).size < 10) {
                (target as ArrayDeque<PoolEntry>).offer(entry)
            }
        }
    }

    /**
     * Passes the asset error through unchanged to the wrapper's listener.
     */
    override fun onAdFailed(ad: AdRequest2?, error: AdAssetError?) {
        val wrapper = target as ConcurrentAd
        val listener = wrapper.listener
        if (listener != null) {
            listener.onAdFailed(wrapper, error)
        }
    }

    /**
     * Kind 5 shows the failure text only when it is non-empty. Other kinds close the progress
     * dialog and show the text, or the generic bind failure message when the text is empty.
     */
    override fun onUserFailure(code: Int, exc: String?) {
        when (kind) {
            5 -> {
                if (!TextUtils.isEmpty(exc)) {
                    ToastUtils.show((target as MigrateFbAccountClickListener).fragment.context, exc, Toast.LENGTH_SHORT)
                }
            }
            else -> {
                if (!(target as SettingsActivity).mDestoryed) {
                    (target as SettingsActivity).dismissProgressDialog()
                    if (!TextUtils.isEmpty(exc)) {
                        Toast.makeText((target as SettingsActivity).applicationContext,
                                exc, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText((target as SettingsActivity).applicationContext,
                                R.string.bind_failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Asks the registry for a Uri to AssetFileDescriptor loader and wraps it with the target's
     * Resources in a ResourceUriLoader.
     */
    override fun build(registry: LoaderRegistry): Loader {
        val loader = registry.build(Uri::class.java, AssetFileDescriptor::class.java)
        val resources = target as Resources
        return ResourceUriLoader(resources, loader)
    }

    override fun onAdClicked(ad: AdRequest2?) {
        val wrapper = target as ConcurrentAd
        val listener = wrapper.listener
        if (listener != null) {
            listener.onAdClicked(wrapper)
        }
    }

    /**
     * Kind 17 gets an empty pool deque for acquire and release. Kind 24 leaves target null. Every
     * other kind stores the named private SharedPreferences file from the Facebook SDK's
     * application context.
     */
    constructor(i: Int) {
        kind = i
        when (i) {
            17 -> {
                target = ArrayDeque<PoolEntry>()
            }
            24 -> {
            }
            else -> {
                val sharedPreferences: SharedPreferences = FacebookSdk.getApplicationContext()
                        .getSharedPreferences("com.facebook.AuthenticationTokenManager.SharedPreferences", Context.MODE_PRIVATE)
                target = sharedPreferences
            }
        }
    }

    /**
     * Always uses kind 10. The flag picks a KeysMap capacity of 8192 or 1024, and the map is held
     * unmarked in an AtomicMarkableReference that getKeysSnapshot reads.
     */
    constructor(z: Boolean) {
        kind = 10
        AtomicReference<Any?>(null)
        val keysMap = KeysMap(if (z) 8192 else 1024)
        target = AtomicMarkableReference(keysMap, false)
    }

    /**
     * Sets kind 7, so onError and onResult forward to the given MultiCallback.
     */
    constructor(userApi: UserApi?, target: MultiCallback?) {
        kind = 7
        this.target = target
    }
}
