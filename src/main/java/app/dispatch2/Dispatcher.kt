/*
 * Routes many unrelated callbacks and small services through one adapter class: each instance
 * plays a single role picked by its type code and by the object stored in target. Every method
 * casts target to the type its role needs, so a call made on an instance built for another role
 * throws ClassCastException. Ad callbacks pass per-source load results, frequency records and log
 * entries up to a group loader. The preference methods wrap SharedPreferences, the account
 * callbacks finish a login or logout, and the task methods complete a ManualTask. The companion
 * holds a lazily created shared instance whose map stores pending events, plus helpers for logger
 * tags, event JSON and device parameters.
 */
package app.dispatch2

import account.AccountCallback
import app.adcache.AdRequest2 as Ad
import app.adcache.AdAssetError as AdError
import ad.cache.ConcurrentLoaderCallback as AdListener
import app.adcache.AdClickTracker as AdUtils
import ad.cache.ConcurrentLoader as AdGroupLoader
import ad.cache.PlacementAdCache as AdManager
import ad.cache.ConcurrentAd as AdSlot
import ad.cache.SourceAdLoader as AdSlotLoader
import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import uikit.LikeAnimator
import app.advert.stat.CommentApi
import breadcrumb.BreadcrumbRegistrar
import com.facebook.internal.ApiCallbackBridge as CallbackBridge
import org.greenrobot.eventbus.EventBus
import com.facebook.AccessToken
import com.facebook.AuthenticationToken
import com.facebook.Profile
import com.facebook.imagepipeline.producers.HttpResponseCallback
import com.facebook.internal.CallbackMarker
import com.facebook.share.model.SharePhoto
import com.facebook.AccessTokenManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.ExtendedFabSize
import com.google.firebase.messaging.FourSlotHolder
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.thtopnews.app.R
import com.calvedor.app.AdEventHelper
import com.calvedor.app.NewsApplication
import com.xb.topnews.ad.baseplugin.bean.AdSdkLogGroupInfoItem
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControl
import com.xb.topnews.ad.baseplugin.bean.frequency.FrequencyControlItem
import com.xb.topnews.adapter.CommentActionListener2 as CommentActionListener
import com.xb.topnews.afevent.StageRecord as PendingEvent
import com.xb.topnews.localevent.PopupWebViewEvent
import com.xb.topnews.net.bean.Comment
import com.xb.topnews.net.bean.CommentWrapper
import com.xb.topnews.views.article.NewsDetailActivity
import com.xb.topnews.views.comment.CommentDetailActivity
import com.xb.topnews.views.comment.ReplyListFragment
import com.xb.topnews.views.community.CommunityDetailsActivity
import com.xb.usermanager.bean.UserBean
import app.ads.AdHelper as ObjectPair
import app.config.PreferenceStore as KeyValueStore
import app.config.AppSettings as UserConfig
import construct.InstanceFactory
import crash.BreadcrumbHandler
import crash.LogTask
import event.LoginStateEvent
import app.net.task.RequestCall as RequestHandle
import http.ArrayParser
import http.FetchListener
import http.HttpListener
import http.HttpClient as HttpCall
import httputil.TimeoutUtil
import loadmore.LoadMoreListener
import logging.NamedLogger
import app.dispatch2.ProxyCacheLogger as TagLogger
import logging.Logger
import logging.LoggerFactory
import mapping.IndexEntry
import messaging.MessageListener
import modelloader.LoaderFactory
import modelloader.LoaderRegistry
import modelloader.ModelCache
import modelloader.ModelLoader
import netutil.NetUtils
import okhttp3.ClientSettings
import okhttp3.AppHttpClient
import okhttp3.ClientCall
import okhttp3.HttpRequestBuilder
import okhttp3.CallResponse
import org.json.JSONException
import org.json.JSONObject
import netcallback.RequestCallback as PlacementCallback
import prefs.PrefUtils
import app.net.callback.ResultCallback
import response.ResponseHandler as ResponseAdapter
import session.SessionManager
import settings.LogoutHandler
import share.ShareAttachments
import app.ui.MultiTargetHandler as StatsRecorder
import storage.FileStore
import taskkit.ManualTask
import ui.ToastUtils
import tracking.RequestTracker
import transcode.IdentityTranscoder
import transcode.Transcoder
import transcode.TranscoderEntry
import transform.Transformer
import io.reactivex.functions.Consumer as ItemConsumer
import urlloader.CachedModelLoader
import request.UrlBuilder
import java.io.File
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.Objects
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Only type is fixed at construction. Type 7 sends the request callbacks to an AccountCallback,
 * and any other type sends them to a ReplyListFragment. The other roles depend only on what target
 * holds.
 */
class Dispatcher : LoggerFactory, ItemConsumer<Any?>, ExtendedFabSize, InstanceFactory, LoadMoreListener,
    OnFailureListener, AdListener, EventLogger, BreadcrumbRegistrar, ResultCallback<Any?>,
    Transformer, Continuation<Any?, Any?>, LoaderFactory, AccountCallback, CallbackMarker , KeyValueStore ,
    CommentActionListener, HttpListener  {
    // 区分当前实例的用途，target 的类型随之不同
    @JvmField
    val type: Int
    /**
     * Stays mutable so that getInstance and setBreadcrumbHandler can set or replace the role
     * object after construction.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so the caller has to assign it before any method that casts it is used,
     * as getInstance does.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    constructor(target: Any?, type: Int) {
        this.type = type
        this.target = target
    }

    /**
     * Picks a default target from the code. 13 gives a ManualTask for the task methods, 18 a
     * ModelCache built with 500, and 19 a nested Dispatcher of type 18 for build(). 20 gives an
     * empty list for the transcoder lookups, 29 a filled SparseArray, and any other code a
     * ConcurrentHashMap that getLogger uses as its tag cache.
     */
    constructor(type: Int) {
        this.type = type
        target = when (type) {
            13 -> ManualTask()
            18 -> ModelCache(500L)
            19 -> Dispatcher(18)
            20 -> ArrayList<Any>()
            // The also block assigns target to the same array that the when expression returns, so
            // the double assignment changes nothing. The array has capacity 10 and holds seven
            // IndexEntry values under keys 0 to 6.
            29 -> SparseArray<Any>(10).also {
                target = it
                it.put(0, IndexEntry(0))
                it.put(1, IndexEntry(2))
                it.put(2, IndexEntry(6))
                it.put(3, IndexEntry(4))
                it.put(4, IndexEntry(3))
                it.put(5, IndexEntry(1))
                it.put(6, IndexEntry(5))
            }
            else -> ConcurrentHashMap<Any, Any>()
        }
    }

    /**
     * Type 11. The target is a settings JSON file inside the store's directory, which must be a
     * File or the cast throws.
     */
    constructor(jsonGetAccessTokenFileDirectory: FileStore) {
        type = 11
        target = File(jsonGetAccessTokenFileDirectory.directory as File, "com.crashlytics.settings.json")
    }

    constructor(fragment: Fragment) {
        type = 2
        target = fragment
    }

    /**
     * Builds an object from a no-argument Constructor held in target. When the constructor itself
     * throws, its own exception becomes the cause of the RuntimeException, not the reflection
     * wrapper. An access failure is raised as AssertionError because the constructor is expected
     * to be accessible.
     */
    override fun createInstance(): Any? {
        val constructor = target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            throw AssertionError(e)
        }
    }

    /**
     * Saves the given tracker strings as a string array under a fixed preference key. The argument
     * must be an Array<String>.
     */
    override fun accept(o: Any?) {
        val trackers = o as Array<String>
        Thread.currentThread().name
        PrefUtils.putStringArray(NewsApplication.getInstance(), "object.report_failed_trackers", trackers)
    }

    /**
     * Builds a share attachment for one photo, grouped under the UUID held in target, so every
     * photo passed to one instance shares that UUID.
     */
    override fun apply(o: Any?): Any? {
        val photo = o as SharePhoto
        return ShareAttachments.createAttachment(target as UUID, photo)
    }

    /**
     * Reads straight from the SharedPreferences target and returns defValue when the key is
     * missing.
     */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean {
        return (target as SharedPreferences).getBoolean(key, defValue)
    }

    /**
     * Height, width and both layout-params dimensions all use the collapsed size, so the button
     * lays out as a square. For example, a collapsed size of 56 gives 56 by 56.
     */
    override fun getHeight(): Int {
        return ExtendedFabSize.collapsedSize(target as ExtendedFloatingActionButton)
    }

    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val button = target as ExtendedFloatingActionButton
        return ViewGroup.LayoutParams(ExtendedFabSize.collapsedSize(button), ExtendedFabSize.collapsedSize(button))
    }

    /**
     * Start and end padding both come from the collapsed padding, so the content stays centred
     * horizontally.
     */
    override fun getPaddingEnd(): Int {
        return ExtendedFabSize.collapsedPadding(target as ExtendedFloatingActionButton)
    }

    override fun getPaddingStart(): Int {
        return ExtendedFabSize.collapsedPadding(target as ExtendedFloatingActionButton)
    }

    override fun getString(key: String?, defValue: String?): String? {
        return (target as SharedPreferences).getString(key, defValue)
    }

    override fun getWidth(): Int {
        return ExtendedFabSize.collapsedSize(target as ExtendedFloatingActionButton)
    }

    /**
     * Failure listener for a task. The pair read from the callback must hold a StatsRecorder first
     * and an Activity second. The click is reported with the label failure first, and then the
     * market page for the app's own package name is opened as a fallback.
     */
    override fun onFailure(e: Exception) {
        val producer = target as HttpResponseCallback
        val pair = producer.ׯ as ObjectPair
        (pair.first as StatsRecorder).reportButtonClick(producer.ֈ, "failure")
        val activity: Context = pair.second as Activity
        HttpCall.openMarket(activity, activity.packageName)
    }

    /**
     * Every put opens its own editor and calls apply(), so the value can be read back in memory at
     * once while the disk write happens later. Several puts are separate commits, not one batch.
     */
    override fun putBoolean(key: String?, value: Boolean) {
        (target as SharedPreferences).edit().putBoolean(key, value).apply()
    }

    override fun putInt(key: String?, value: Int) {
        (target as SharedPreferences).edit().putInt(key, value).apply()
    }

    override fun putLong(key: String?, value: Long) {
        (target as SharedPreferences).edit().putLong(key, value).apply()
    }

    override fun putString(key: String?, value: String?) {
        (target as SharedPreferences).edit().putString(key, value).apply()
    }

    override fun remove(key: String?) {
        (target as SharedPreferences).edit().remove(key).apply()
    }

    /**
     * Passes the outcome of the finished task into the TaskCompletionSource taken from the holder:
     * a result on success, the exception on failure. The continuation itself returns null.
     * TaskCompletionSource rejects a second completion, so each holder source can take only one
     * outcome.
     */
    override fun then(task: Task<Any?>): Any? {
        val successful = task.isSuccessful
        val holder = target as com.facebook.DeferredStepRunnable
        if (successful) {
            (holder.`֏` as TaskCompletionSource<Any?>).setResult(task.result)
        } else {
            (holder.`֏` as TaskCompletionSource<Any?>).setException(task.exception!!)
        }
        return null
    }

    /**
     * In type 7 the failure goes to the AccountCallback and is dropped when target is null.
     * Otherwise the fragment's fetching flag is cleared even when the fragment is detached, so a
     * later fetch can start.
     */
    override fun onRequestFail(code: Int, message: String?) {
        when (type) {
            7 -> {
                val callback = target as AccountCallback?
                callback?.onError(code, message)
            }
            else -> {
                val fragment = target as ReplyListFragment
                fragment.mFetchingComments = false
                if (fragment.isAdded) {
                    fragment.mLoadListViewProxy.ensureTapState()
                    fragment.mProgressBar.visibility = View.GONE
                    // The error view replaces the list only when nothing has loaded yet. With 0
                    // hot and 3 ordinary comments and the message "timeout", a toast shows
                    // "timeout" and the list stays visible. An empty message falls back to the
                    // string resource for connection errors.
                    if (fragment.mHotComments.size == 0 && fragment.mAllComments.size == 0) {
                        fragment.showErrorView()
                    } else if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(fragment.context, message)
                    } else {
                        ToastUtils.showToastRes(fragment.context, R.string.str_connect_error_text)
                    }
                }
            }
        }
    }

    /**
     * In type 7 the session user is updated before the callback runs, so the callback already sees
     * the new user. The other branch merges one page of replies into the fragment.
     */
    override fun onRequestSuccess(result: Any?) {
        when (type) {
            7 -> {
                val bean = result as UserBean?
                SessionManager.updateUser(bean)
                val callback = target as AccountCallback?
                callback?.onSuccess(bean)
            }
            else -> {
                val wrapper = result as CommentWrapper
                val fragment = target as ReplyListFragment
                var i = 0
                fragment.mFetchingComments = false
                fragment.mCommentsFetched = true
                if (fragment.isAdded) {
                    // An empty page token means the last page: footer state 2 is set and the end
                    // text is shown. Any other token puts the footer back into its tap-to-load
                    // state for the next page.
                    fragment.mPageToken = wrapper.pageToken
                    fragment.mProgressBar.visibility = View.GONE
                    if (TextUtils.isEmpty(fragment.mPageToken)) {
                        fragment.mLoadListViewProxy.footerState = 2
                        fragment.mLoadListViewProxy.showEndText()
                    } else {
                        fragment.mLoadListViewProxy.ensureTapState()
                    }
                    // New comments are appended to the lists, never replacing them, so each call
                    // adds one page. Each array is appended only when the helper check on it
                    // returns false.
                    if (!com.facebook.imageutils.ArrayHelpers.`֏`(wrapper.hotComments)) {
                        fragment.mHotComments.addAll(Arrays.asList(*wrapper.hotComments))
                    }
                    if (!com.facebook.imageutils.ArrayHelpers.`֏`(wrapper.comments)) {
                        fragment.mAllComments.addAll(Arrays.asList(*wrapper.comments))
                    }
                    fragment.mAdapter.notifyDataSetChanged()
                    // Every group is expanded after the adapter refresh, so both the hot and the
                    // ordinary sections show their children without a tap.
                    while (i < fragment.mAdapter.groupCount) {
                        fragment.mListView.expandGroup(i)
                        i++
                    }
                    fragment.hideErrorView()
                    fragment.refreshCommentHeaderUI()
                }
            }
        }
    }

    /**
     * Group 0 points at the hot list only while that list is non-empty; otherwise the position
     * indexes the full list, even for group 0. A child position outside the chosen list leaves the
     * comment null and nothing happens.
     */
    override fun onLikeClick(groupPosition: Int, view: View?, childPosition: Int) {
        val activity = target as CommentDetailActivity
        val comment: Comment?
        if (groupPosition == 0 && activity.mHotComments.size > 0) {
            comment = if (childPosition >= 0 && childPosition < activity.mHotComments.size) {
                activity.mHotComments.get(childPosition) as Comment
            } else {
                null
            }
        } else if (childPosition >= 0 && childPosition < activity.mAllComments.size) {
            comment = activity.mAllComments.get(childPosition) as Comment
        } else {
            comment = null
        }
        if (comment == null) {
            return
        }
        // The like is applied locally and redrawn before the request is sent, and no callback is
        // passed, so a failed request does not undo the change. Only liking plays the animation.
        if (!comment.isLiked()) {
            comment.setLiked(true)
            comment.setLikeNum(comment.getLikeNum() + 1)
            activity.mAdapter.notifyDataSetChanged()
            CommentApi.likeComment(comment.getId(), true, null)
            LikeAnimator(view).start()
            return
        }
        comment.setLiked(false)
        // Unliking clamps the count at zero: a count of 0 stays 0, and a count of 5 becomes 4.
        comment.setLikeNum(Math.max(comment.getLikeNum() - 1, 0))
        activity.mAdapter.notifyDataSetChanged()
        CommentApi.likeComment(comment.getId(), false, null)
    }

    /**
     * Clears the slot's loading flag and passes the click up to the owning group loader. Without
     * an owner the click is only recorded as the end of loading.
     */
    override fun onAdClicked(ad: Ad?) {
        val slotLoader = target as AdSlotLoader
        slotLoader.loading = false
        val listener = slotLoader.owner
        if (listener != null) {
            (listener as AdGroupLoader).onAdClicked(ad)
        }
    }

    /**
     * Builds a logger tag of at most 23 characters. Longer dotted names have each package segment
     * cut to its first letter plus '*', and the last segment is kept whole if it still fits.
     */
    override fun getLogger(name: String?): Logger {
        // 日志tag最长23个字符，超长时缩写包名
        var tag: String
        if (name == null) {
            tag = "null"
        } else {
            tag = name
            val length = name.length
            if (length > 23) {
                tag = run abbreviate@{
                    // Worked example: "com.example.app.MainActivityX" has 29 characters. The
                    // segments become "c*.e*.a*." with 9 characters, and 9 plus 13 for the last
                    // segment gives 22, which is at most 23, so the tag is
                    // "c*.e*.a*.MainActivityX".
                    val builder = StringBuilder(26)
                    var start = 0
                    var built = 0
                    do {
                        val dot = name.indexOf('.', start)
                        if (dot == -1) {
                            // A name with no dot leaves built at 0 and goes straight to
                            // shortenName. A last segment that does not fit also falls back to it.
                            // For "com.example.network.HttpClientManager", 9 + 17 = 26 is over 23,
                            // so the tag becomes "HttpClientManager".
                            if (built != 0 && built + (length - start) <= 23) {
                                return@abbreviate builder.append(name, start, length).toString()
                            }
                            return@abbreviate shortenName(name)
                        }
                        builder.append(name[start])
                        // A one-letter segment such as "a" becomes just "a." with no '*', because
                        // nothing was cut from it.
                        if (dot - start > 1) {
                            builder.append('*')
                        }
                        builder.append('.')
                        start = dot + 1
                        built = builder.length
                    } while (built <= 23)
                    shortenName(name)
                }
            }
        }
        // The cache maps tags to loggers, so names that abbreviate to the same tag share one
        // logger. putIfAbsent makes concurrent callers agree on a single instance, and a logger
        // built by a caller that loses the race is discarded.
        val loggers = target as ConcurrentHashMap<String, Logger>
        val logger = loggers[tag]
        if (logger == null) {
            val created: NamedLogger = TagLogger()
            created.name = tag
            val existing = loggers.putIfAbsent(tag, created)
            if (existing == null) {
                return created
            }
            return existing
        }
        return logger
    }

    override fun getLong(key: String?, defValue: Long): Long {
        return (target as SharedPreferences).getLong(key, defValue)
    }

    /**
     * Completes a logout. The SDK token and profile managers and AuthenticationToken are given
     * null, quick login is turned off, and a LoginStateEvent with no user is posted. The activity
     * redraws only when it is not destroyed. onError runs the same steps, so the local logout
     * finishes whether the server reports success or failure.
     */
    override fun onSuccess(result: Any?) {
        val loginManager = com.facebook.login.LoginPreferences.Ϳ()
        AccessToken.ކ
        AccessTokenManager.ԭ.ֈ().ԩ(null, true)
        AuthenticationToken.Ϳ(null)
        Profile.CREATOR
        com.facebook.ProfileManager.ԭ.`֏`().ԩ(null, true)
        val editor = loginManager.ԩ.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
        EventBus.getDefault().post(LoginStateEvent(null))
        val activity = (target as LogoutHandler).activity
        if (!activity.mDestoryed) {
            activity.refreshUserUI()
        }
    }

    override fun getInt(key: String?, defValue: Int): Int {
        val preferences = target as SharedPreferences
        preferences.all
        return preferences.getInt(key, defValue)
    }

    /**
     * Paging hook: each load-more request from the list asks the community detail screen to fetch
     * its next page of comments.
     */
    override fun onLoadMore() {
        (target as CommunityDetailsActivity).fetchComments()
    }

    /**
     * Records the success in the frequency tracker under the source name, or an empty key when
     * there is none, and the placement id. This happens before the duplicate check, so an ad
     * rejected below may also record an error in onAdFailed.
     */
    override fun onAdLoaded(ad: Ad?) {
        val slotLoader = target as AdSlotLoader
        val manager = slotLoader.ownerRef.get() as AdManager?
        if (manager != null) {
            val store = manager.frequencyTracker
            val key = AdUtils.getSourceName(ad)
            val recorder = store.getOrCreateEntry(key ?: "")
            if (ad != null) {
                recorder.getControl(ad.getPlacementId()).recordAdSuccess()
            }
        }
        if (manager != null) {
            val item = manager.placementItem
            // Unless the placement allows duplicates (duplicate == 1), a newly loaded ad whose
            // title matches another slot's loaded ad is turned into a DUPLICATE failure, and no
            // success is reported. TextUtils.equals treats two null titles as equal, so two
            // untitled ads also count as duplicates.
            if (item == null || item.getDuplicate() != 1) {
                for (slot in manager.ads as ArrayList<AdSlot?>) {
                    if (slot != null && slot.isAdLoaded() && slot.currentAd() !== ad) {
                        val other = slot.currentAd()
                        if (other != null && ad != null && TextUtils.equals(other.getTitle(), ad.getTitle())) {
                            onAdFailed(ad, AdError.DUPLICATE)
                            return
                        }
                    }
                }
            }
        }
        slotLoader.loading = false
        val listener = slotLoader.owner
        if (listener != null) {
            slotLoader.item.getPlacement()
            val group = listener as AdGroupLoader
            val source = slotLoader.item.getSource()
            // The elapsed time is measured from the slot's loadTime. For example, a loadTime of
            // 1000 and a current time of 1850 give 850 ms in the log entry.
            val elapsed = System.currentTimeMillis() - slotLoader.loadTime
            val item = AdSdkLogGroupInfoItem()
            val logAd = AdSdkLogGroupInfoItem.LogAd()
            logAd.setId(ad!!.getId())
            logAd.setPlacementId(ad.getPlacementId())
            logAd.setTitle(ad.getTitle())
            logAd.setDesc(ad.getDesc())
            logAd.setSource(source)
            val info = AdSdkLogGroupInfoItem.ResultInfo(true, 0, "", elapsed)
            item.setAd(logAd)
            item.setResult(info)
            group.groupInfos.add(item)
            // In concurrent mode the winner is chosen only once every loader has answered and not
            // all have failed: pending message 0 is removed and the best loaded ad is selected. In
            // sequential mode the first success goes straight to the group listener.
            if (group.concurrent) {
                if (!group.allFailed && group.allLoaded()) {
                    group.handler.removeMessages(0)
                    group.loadingDone = false
                    group.exhausted = true
                    group.selectBestLoaded()
                    return
                }
            } else {
                group.loadingDone = false
                group.exhausted = true
                val callback = group.listener
                if (callback != null) {
                    callback.onAdLoaded(ad)
                }
            }
        }
    }

    /**
     * Stores the object as a Gson JSON string. A null value removes the key instead, so getObject
     * on that key no longer finds stored JSON.
     */
    override fun putObject(value: Any?, key: String?) {
        val gson = Gson()
        if (value != null) {
            putString(key, gson.toJson(value))
            return
        }
        remove(key)
    }

    /**
     * Replaces target with the handler that logEvent later uses; null turns event logging off.
     */
    override fun setBreadcrumbHandler(handler: BreadcrumbHandler?) {
        target = handler
    }

    override fun onCommentClick(groupPosition: Int, childPosition: Int) {
        val activity = target as CommentDetailActivity
        if (groupPosition == 0 && activity.mHotComments.size > 0) {
            if (childPosition >= 0 && childPosition < activity.mHotComments.size) {
                val comment = activity.mHotComments.get(childPosition) as Comment
                return
            }
        } else if (childPosition >= 0 && childPosition < activity.mAllComments.size) {
            val comment = activity.mAllComments.get(childPosition) as Comment
        }
    }

    /**
     * Reads back the JSON written by putObject into the requested class. Malformed JSON gives null
     * instead of an exception, and the class must match what was stored or Gson may build the
     * wrong shape.
     */
    override fun getObject(clazz: Class<*>?, key: String?): Any? {
        val string = (target as SharedPreferences).getString(key, "")
        val gson = Gson()
        try {
            return gson.fromJson<Any>(string, clazz as Class<Any>?)
        } catch (e: JsonSyntaxException) {
            return null
        }
    }

    override fun onAdFailed(ad: Ad?, error: AdError) {
        val slotLoader = target as AdSlotLoader
        val manager = slotLoader.ownerRef.get() as AdManager?
        if (manager != null) {
            val placementItem = manager.placementItem
            // An error is recorded in the frequency tracker only when the placement defines
            // frequency control. The control items are looked up by source name, with an empty
            // name when there is none.
            if (placementItem != null && placementItem.getPlacementFrequencyControl() != null) {
                val placementFrequencyControl: FrequencyControl? = manager.placementItem.getPlacementFrequencyControl()
                val store = manager.frequencyTracker
                val key = AdUtils.getSourceName(ad)
                val empty = ""
                val recorder = store.getOrCreateEntry(key ?: "")
                val items: Array<FrequencyControlItem>?
                if (placementFrequencyControl == null) {
                    items = null
                } else {
                    val sdkName = AdUtils.getSourceName(ad)
                    items = placementFrequencyControl.getFrequencyControlItems(sdkName ?: empty)
                }
                if (ad != null) {
                    recorder.getControl(ad.getPlacementId()).recordAdError(items, error.code)
                }
            }
        }
        slotLoader.loading = false
        val listener = slotLoader.owner
        if (listener != null) {
            val placement = slotLoader.item.getPlacement()
            val group = listener as AdGroupLoader
            // The ad's listener is cleared first so no more callbacks arrive. Its fields are
            // logged before destroy() is called, because the log entry reads the id, title and
            // description.
            ad!!.setListener(null)
            val source = slotLoader.item.getSource()
            val elapsed = System.currentTimeMillis() - slotLoader.loadTime
            val item = AdSdkLogGroupInfoItem()
            val logAd = AdSdkLogGroupInfoItem.LogAd()
            logAd.setId(ad.getId())
            logAd.setPlacementId(ad.getPlacementId())
            logAd.setTitle(ad.getTitle())
            logAd.setDesc(ad.getDesc())
            logAd.setSource(source)
            val info = AdSdkLogGroupInfoItem.ResultInfo(false, error.code, error.message, elapsed)
            item.setAd(logAd)
            item.setResult(info)
            group.groupInfos.add(item)
            ad.destroy()
            // In concurrent mode this placement's loader entry is set to null, and once all
            // loaders have answered the best remaining ad is chosen. Nothing more happens when the
            // group has already failed.
            if (group.concurrent) {
                if (!group.allFailed) {
                    group.loaders.put(placement, null)
                    if (group.allLoaded()) {
                        group.handler.removeMessages(0)
                        group.loadingDone = false
                        group.exhausted = true
                        group.selectBestLoaded()
                        return
                    }
                }
            } else {
                // Sequential mode falls through to the next item. With three items, a failure at
                // index 1 loads index 2. A failure at index 2 gives 3, which is out of range, so
                // allFailed is set and the failure reaches the group listener.
                val next = group.itemIndex + 1
                if (next >= 0 && next < group.items.size) {
                    group.loadItem(next)
                    return
                }
                group.loadingDone = false
                group.allFailed = true
                val callback = group.listener
                if (callback != null) {
                    callback.onAdFailed(ad, error)
                }
            }
        }
    }

    /**
     * Same steps as onSuccess: a failed logout request still clears local login state and
     * refreshes the UI.
     */
    override fun onError(code: Int, message: String?) {
        val loginManager = com.facebook.login.LoginPreferences.Ϳ()
        AccessToken.ކ
        AccessTokenManager.ԭ.ֈ().ԩ(null, true)
        AuthenticationToken.Ϳ(null)
        Profile.CREATOR
        com.facebook.ProfileManager.ԭ.`֏`().ԩ(null, true)
        val editor = loginManager.ԩ.edit()
        editor.putBoolean("express_login_allowed", false)
        editor.apply()
        EventBus.getDefault().post(LoginStateEvent(null))
        val activity = (target as LogoutHandler).activity
        if (!activity.mDestoryed) {
            activity.refreshUserUI()
        }
    }

    /**
     * As an account-request callback (ResultCallback) the answer goes to onSuccess, a failure to
     * onError.
     */
    override fun onSuccess4(obj: Any?) {
        onSuccess(obj)
    }

    override fun onFailure2(i: Int, str: String?) {
        onError(i, str)
    }

    /**
     * Target must be a Dispatcher, such as the nested one made by type 19. Each call wraps it in a
     * new CachedModelLoader.
     */
    override fun build(registry: LoaderRegistry): ModelLoader {
        return CachedModelLoader(target as Dispatcher)
    }

    /**
     * Uses the same hot-or-full list selection as onLikeClick. The original group and child
     * positions go to the delete dialog, so it can find the row again.
     */
    override fun onDeleteClick(groupPosition: Int, childPosition: Int) {
        val activity = target as CommentDetailActivity
        val comment: Comment?
        if (groupPosition == 0 && activity.mHotComments.size > 0) {
            comment = if (childPosition >= 0 && childPosition < activity.mHotComments.size) {
                activity.mHotComments.get(childPosition) as Comment
            } else {
                null
            }
        } else if (childPosition >= 0 && childPosition < activity.mAllComments.size) {
            comment = activity.mAllComments.get(childPosition) as Comment
        } else {
            comment = null
        }
        if (comment != null) {
            activity.showDeleteCommentDialog(comment.getId(), groupPosition, childPosition)
        }
    }

    /**
     * Turns an analytics event into a breadcrumb string with the "$A$:" prefix and queues it on
     * the crash worker with its time since the core started. For example, a Bundle {id=5} named
     * "open" gives $A$:{"name":"open","parameters":{"id":5}}. A JSONException drops the event
     * silently.
     */
    override fun logEvent(params: Bundle, eventName: String) {
        val handler = target as BreadcrumbHandler?
        if (handler != null) {
            try {
                val breadcrumb = "\$A\$:" + bundleToJson(params, eventName)
                val core = handler.core
                val elapsed = System.currentTimeMillis() - core.startTime
                val worker = core.worker
                val task = LogTask(worker, elapsed, breadcrumb)
                worker.queue.submit(task)
            } catch (e: JSONException) {
            }
        }
    }

    /**
     * Same pattern as onAdClicked: loading ends and the impression is passed up to the owning
     * group loader, if there is one.
     */
    override fun onAdShown(ad: Ad?) {
        val slotLoader = target as AdSlotLoader
        slotLoader.loading = false
        val listener = slotLoader.owner
        if (listener != null) {
            (listener as AdGroupLoader).onAdShown(ad)
        }
    }

    /**
     * Cookies are synced into the request first. Caller headers are copied except User-Agent,
     * matched case-insensitively, so the client's own agent is kept. Every header value must be a
     * String. Cache-Control: max-age=0 is always added.
     */
    fun fetch(context: Context?, url: String, headers: HashMap<*, *>?, timeout: Long, listener: FetchListener?): CallResponse? {
        NetUtils.syncCookies(NetUtils.getCookieStore(context), url, true)
        val requestBuilder = HttpRequestBuilder()
        requestBuilder.Ԫ(url)
        if (headers != null) {
            for (entry in headers.entries) {
                val key = entry.key as String?
                if (key != null && !key.equals("User-Agent", ignoreCase = true)) {
                    val headerName = entry.key as String
                    val value = entry.value as String
                    requestBuilder.ԩ.Ԩ(headerName, value)
                }
            }
        }
        requestBuilder.ԩ.Ԩ("Cache-Control", "max-age=0")
        System.currentTimeMillis()
        try {
            // A new client is built from the shared target client, with the caller's timeout in
            // milliseconds applied to all three durations. The response comes back directly rather
            // than through a callback. After an IOException, null is returned, and
            // RequestTracker.finish runs on both paths.
            val client = target as AppHttpClient
            val builder = ClientSettings(client)
            builder.ބ = false
            builder.ރ = false
            val unit = TimeUnit.MILLISECONDS
            builder.ވ = TimeoutUtil.checkDuration("timeout", timeout, unit)
            builder.މ = TimeoutUtil.checkDuration("timeout", timeout, unit)
            builder.އ = TimeoutUtil.checkDuration("timeout", timeout, unit)
            if (listener != null) {
                builder.Ԭ = androidx.constraintlayout.core.state.MultiRoleCallback(listener, 12)
            }
            val response = ClientCall.Ԫ(AppHttpClient(builder), requestBuilder.Ϳ()).Ԩ()
            RequestTracker.finish(url)
            System.currentTimeMillis()
            return response
        } catch (e: IOException) {
            RequestTracker.finish(url)
            System.currentTimeMillis()
            e.localizedMessage
            return null
        }
    }

    /**
     * When to is already a supertype of from, no conversion is needed and the identity transcoder
     * is returned. Otherwise the first matching entry in registration order wins, so the order
     * entries are added in decides ties. No match throws.
     */
    @Synchronized
    fun getTranscoder(from: Class<*>, to: Class<*>): Transcoder {
        if (to.isAssignableFrom(from)) {
            return IdentityTranscoder.INSTANCE
        }
        for (entry in target as ArrayList<TranscoderEntry>) {
            if (entry.fromClass.isAssignableFrom(from) && to.isAssignableFrom(entry.toClass)) {
                return entry.transcoder
            }
        }
        throw IllegalArgumentException("No transcoder registered to transcode from $from to $to")
    }

    @Synchronized
    fun getTranscodeClasses(from: Class<*>, to: Class<*>): ArrayList<Any?> {
        val list = ArrayList<Any?>()
        if (to.isAssignableFrom(from)) {
            list.add(to)
            return list
        }
        for (entry in target as ArrayList<TranscoderEntry>) {
            if (entry.fromClass.isAssignableFrom(from) && to.isAssignableFrom(entry.toClass)) {
                list.add(to)
            }
        }
        return list
    }

    /**
     * Adds or removes under the holder's monitor. The set ignores duplicate adds and keeps
     * listeners in insertion order.
     */
    fun updateListener(listener: MessageListener?, add: Boolean) {
        val messaging = target as FourSlotHolder
        synchronized(messaging) {
            if (add) {
                (messaging.ׯ as LinkedHashSet<Any?>).add(listener)
            } else {
                (messaging.ׯ as LinkedHashSet<Any?>).remove(listener)
            }
        }
    }

    /**
     * Each params entry is added to the URL builder. The response is parsed into an array of
     * XbPlacementItem using the given keys, and the wrapped callback receives the result. The
     * returned handle belongs to the caller.
     */
    fun requestPlacements(url: String?, params: HashMap<*, *>, callback: PlacementCallback?, vararg keys: String): RequestHandle {
        val wrapped = CallbackBridge(callback, 13)
        val builder = UrlBuilder(url)
        for (entry in params.entries) {
            val key = entry.key as String?
            builder.addParam(entry.value, key)
        }
        val handler = ResponseAdapter(wrapped, 4)
        return HttpCall.request(builder.url, builder.buildParams().toString(),
            ArrayParser(Array<XbPlacementItem>::class.java, keys), handler)
    }

    /**
     * Target is the HashMap of pending events created by getInstance; a missing key is a no-op.
     */
    fun removeEvent(key: String?) {
        (target as HashMap<String?, Any?>).remove(key)
    }

    // 移除超过30分钟的事件
    fun clearExpiredEvents() {
        // Removal goes through the iterator so the map can shrink while it is walked without a
        // ConcurrentModificationException. The comparison is strict: an event exactly 1,800,000 ms
        // old is kept, and one 1,800,001 ms old is removed.
        val iterator = (target as HashMap<Any?, Any?>).entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val time = (entry.value as PendingEvent).timeMillis
            if (System.currentTimeMillis() - time > 1800000L) {
                Objects.toString((entry.value as PendingEvent).type)
                iterator.remove()
            }
        }
    }

    /**
     * The try-methods return false once the task is complete, and these wrappers turn that into
     * IllegalStateException. A task can therefore be finished only once, by cancel, result or
     * error.
     */
    fun setCancelled() {
        if (!(target as ManualTask).trySetCancelled()) {
            throw IllegalStateException("Cannot cancel a completed task.")
        }
    }

    fun setError(error: Exception?) {
        val task = target as ManualTask
        // Same rule done inline: the completion flag is checked and set under the task's lock,
        // waiting threads are woken, and continuations run while the lock is still held. A second
        // call throws.
        synchronized(task.lock) {
            if (!task.complete) {
                task.complete = true
                task.error = error
                (task.lock as java.lang.Object).notifyAll()
                task.runContinuations()
                return
            }
        }
        throw IllegalStateException("Cannot set the error on a completed task.")
    }

    fun setResult(value: Any?) {
        if (!(target as ManualTask).trySetResult(value)) {
            throw IllegalStateException("Cannot set the result of a completed task.")
        }
    }

      companion object {

          /**
           * Set by getInstance to a type 5 instance whose target is the pending-event HashMap used
           * by removeEvent and clearExpiredEvents.
           */
          @JvmField
          var instance: Dispatcher? = null


          /**
           * 检查popupwebview关联的screen和当前resume的页面是否一致
           */
          @JvmStatic
          fun isNewsDetailResumed(webViewEvent: PopupWebViewEvent): Boolean {
              // Only the "news_detail" screen is matched: any other screen value returns false,
              // whatever activity is resumed.
              if (TextUtils.equals(webViewEvent.screen, "news_detail")) {
                  val resumeActivity = NewsApplication.getInstance().resumeActivity
                  if (resumeActivity != null && resumeActivity is NewsDetailActivity) {
                      return true
                  }
              }
              return false
          }

          @Throws(JSONException::class)
          @JvmStatic
          fun bundleToJson(p: Bundle, eventName: String): String {
              val json = JSONObject()
              val parameterJson = JSONObject()
              for (key in p.keySet()) {
                  parameterJson.put(key, p.get(key))
              }
              json.put("name", eventName)
              json.put("parameters", parameterJson)
              return json.toString()
          }


          @JvmStatic
          fun getInstance(): Dispatcher  {
              if (instance == null) {
                  val created = Dispatcher(5, false)
                  created.target = HashMap<Any?, Any?>()
                  instance = created
              }
              return instance!!

          }

          /**
           * Keeps the last dotted segment when it has at most 23 characters. Otherwise it returns
           * "*" plus the last 22 characters, 23 in total; for example, a 30-character name without
           * dots keeps its last 22 characters behind the '*'. With no dot, the name must have at
           * least 22 characters, which holds for getLogger's callers because they pass names
           * longer than 23.
           */
          @JvmStatic
          fun shortenName(villaName: String): String {
              val length = villaName.length
              val start = villaName.lastIndexOf('.')
              return if (start == -1 || length - (start + 1) > 23) {
                  "*" + villaName.substring(length - 22)
              } else villaName.substring(start + 1)
          }

          /**
           * Collects device, user and app identifiers for requests. flavor, channel and app_ver
           * are fixed strings. The location keys are set only when a last location exists, with x
           * as longitude and y as latitude.
           */
          @JvmStatic
          fun buildDeviceParams(): HashMap<String, Any?> {
              val params = HashMap<String, Any?>()
              params["uid"] = UserConfig.getUid()
              params["manufacturer"] = Build.MANUFACTURER
              params["device_model"] = Build.MODEL
              params["product"] = UserConfig.getUserProduct()
              params["country_code"] = UserConfig.getCountryCode()
              params["flavor"] = "speedversion"
              params["channel"] = "google"
              params["os_ver"] = Build.VERSION.RELEASE
              params["app_ver"] = "1.2.47"
              params["network"] = NetUtils.getNetworkType(NewsApplication.getInstance())
              params["did"] = UserConfig.getDid()
              params["adid"] = UserConfig.getAdvertiserId()
              params["access_token"] = UserConfig.getLoginToken()
              params["reviewing"] = UserConfig.isReviewing2()
              val location = AdEventHelper.getLastLocation()
              if (location != null) {
                  params["x"] = location.longitude
                  params["y"] = location.latitude
              }
              return params
          }
      }
}
