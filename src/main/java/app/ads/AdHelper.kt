/*
 * A single class, AdHelper, plays many unrelated roles, and the integer kind set by each
 * constructor picks the role. Each constructor fills first and second with that role's state, such
 * as a Matcher, a keyset manager, lock maps, host-flag tables, listener pairs or a loader and
 * request. The interface callbacks and helper methods then cast those two fields back to the types
 * their role expects. Calling a method on an instance of another kind throws at the first cast.
 * The companion object keeps lazily created or externally assigned instances for the HTTP,
 * duplicate-filter, crypto, host-flag, ad-view and SDK roles.
 */
package app.ads

import aderror.AdErrorListener
import adholder.AdViewFactory
import adholder.FacebookFeedHolder
import adholder.FacebookRecommendHolder
import adholder.MintegralFeedHolder
import adholder.MintegralRecommendHolder
import adholder.PangleAdHolder
import adplatform.AdPlatform
import adview.AdViewHolder
import adview.AdViewPool
import adwrap.AdUnwrapper
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import bridge.CallbackBridge
import app.image.ResponseCallback as ResultCallback
import com.facebook.AccessToken
import com.facebook.imagepipeline.producers.HttpResponseCallback
import com.facebook.GraphJsonObjectCallback
import com.google.ads.interactivemedia.v3.impl.data.zzbg
import com.google.ads.interactivemedia.v3.impl.data.zzbk
import com.google.ads.interactivemedia.v3.impl.data.zzbq
import com.google.ads.interactivemedia.v3.impl.data.zzbr
import com.google.ads.interactivemedia.v3.impl.data.zzbs
import com.google.ads.interactivemedia.v3.internal.zzeg
import com.google.ads.interactivemedia.v3.internal.zzls
import com.google.ads.interactivemedia.v3.internal.zzlt
import com.google.ads.interactivemedia.v3.internal.zzly
import com.google.ads.interactivemedia.v3.internal.zzoa
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApi
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.api.internal.TaskApiCall
import com.google.android.gms.internal.firebase_auth_api.zzao
import com.google.android.gms.internal.firebase_auth_api.zzas
import com.google.android.gms.internal.firebase_auth_api.zzdy
import com.google.android.gms.internal.firebase_auth_api.zzed
import com.google.android.gms.internal.firebase_auth_api.zzew
import com.google.android.gms.internal.firebase_auth_api.zzey
import com.google.android.gms.internal.firebase_auth_api.zzs
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.internal.PaddingInsetsListener
import com.google.android.material.internal.RelativePadding
import com.google.android.play.core.review.ReviewException
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.shizhefei.view.indicator.ScrollIndicatorView
import com.thtopnews.app.R
import com.calvedor.app.AdEventHelper as Navigator
import com.calvedor.app.NewsApplication
import com.xb.topnews.net.bean.Comment
import com.xb.topnews.net.bean.CommentWrapper
import com.xb.topnews.share.ShareContent
import com.xb.topnews.views.account.LoginFacebookActivity
import com.xb.topnews.views.community.CommunityDetailsActivity
import config.RemoteConfig
import core.LoadRequest
import prefs.SharedPrefs as PrefStore
import crash.StackTraceTrimmer
import crashreport.ReportController
import app.config.AppSettings
import crashtrim.RepeatTrimmer
import fetcher.DataCallback
import history.KeywordHistory
import hosts.HostConfig
import com.shizhefei.view.indicator.Indicator.OnItemSelectedListener
import install.InstallTask
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URL
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.nio.charset.Charset
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Hashtable
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import java.util.regex.Matcher
import kotlin.text.MatchResult
import loader.SourceLoader
import lockpool.LockPool
import locks.WriteLock
import login.LoginType
import app.adcache.AdClickTracker as AdPlatforms
import app.adcache.AdRequest2 as NativeAd
import network.RequestCallback
import rxcore.CreateEmitter
import okhttp3.ClientSettings
import okhttp3.AppHttpClient
import org.json.JSONObject
import playcore.PlayLogger
import playcore.ServiceTask
import rate.RateDialog
import review.ReviewClient
import reviewerror.ReviewErrors
import reactive.Emitter
import reactive.OnSubscribe
import sharepanel.SharePanelListener
import com.xb.topnews.net.api.StatisticsAPI.SharePlatform
import sharepanel.SharePanelListener as ShareListener
import sharing.ShareObserver
import app.share.ShareListener as ShareOutcomeListener
import app.advert.stat.ShareDestination
import unnamed.InstallTaskSource
import urlutil.UrlHosts
import com.bumptech.glide.util.Preconditions

/**
 * Multi-purpose helper whose role is selected by [kind]; [first] and [second] hold the state of that role.
 */
@Suppress("UNCHECKED_CAST")
class AdHelper : com.google.ads.interactivemedia.v3.impl.NativeRequestHandler, OnApplyWindowInsetsListener, GraphJsonObjectCallback,
    ShareListener, RequestCallback, MatchResult, ResultCallback<Any?>, StackTraceTrimmer, OnSubscribe,
    OnItemSelectedListener, SuccessContinuation<Any?, Any?>, DataCallback, ShareOutcomeListener,
    popup.DialogShowListener {

    /**
     * Fixed at construction; subscribe and toString branch on it, and the constructors taking a
     * kind choose how to fill first and second.
     */
    @JvmField
    val kind: Int

    /**
     * Primary state of the role; its runtime type depends on kind, for example a RelativePadding,
     * a HashMap of write locks, a keyset manager or a RateDialog.
     */
    @JvmField
    var first: Any? = null

    /**
     * Secondary state of the role; for the share listeners it is the object notified before first.
     */
    @JvmField
    var second: Any? = null

    /** The text a match (kind 11) was found in; the next match is searched in it. */
    private var matchInput: String? = null

    /** The serial queue that view-state publish tasks of this publisher run on. */
    @JvmField
    val taskQueue: unnamed.LoginSendCodeCallback = unnamed.LoginSendCodeCallback()

    /**
     * General form: stores all three values as given, with no checks on their types.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * The flag is ignored and both fields stay null, so the caller must fill them, as
     * obtainHttpHelper, obtainDuplicateFilter and obtainHostFlags do right after construction.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Only first is set; second stays null, which the callbacks that null-check second (such as
     * onItemSelected) tolerate.
     */
    constructor(first: Any?, kind: Int) {
        this.kind = kind
        this.first = first
    }

    /**
     * The argument order differs from the three-value constructor only to give a distinct
     * signature; acquireLock passes the channel as second and the lock as first, which is the
     * order release() casts them in.
     */
    constructor(second: Any?, kind: Int, first: Any?, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    /**
     * Kind 4 request handler: second is the client built with the default API settings, and first
     * is the config that ֈ checks before each request.
     */
    constructor(context: Context, config: zzbg) {
        kind = 4
        val settings = GoogleApi.Settings.DEFAULT_SETTINGS
        second = zzly(context, zzly.Ϳ, null, settings)
        first = config
    }

    /**
     * Kind 14 crypto: builds a keyset manager whose preference and keystore names are suffixed
     * with keyId. If either exception is thrown, first is left null, and decrypt and getPublicKey
     * then return null. second keeps keyId so obtainCrypto can tell whether a cached helper
     * matches.
     */
    constructor(context: Context, keyId: String) {
        kind = 14
        second = keyId
        var keysetManager: zzey?
        try {
            zzdy.zza()
            val builder = zzew()
            builder.zzf(context, "GenericIdpKeyset", "com.google.firebase.auth.api.crypto.$keyId")
            builder.zzd(zzed.zza)
            builder.zze("android-keystore://firebear_master_key_id.$keyId")
            keysetManager = builder.zzg()
        } catch (e: GeneralSecurityException) {
            "Exception encountered during crypto setup:\n".plus(e.message)
            keysetManager = null
        } catch (e: IOException) {
            "Exception encountered during crypto setup:\n".plus(e.message)
            keysetManager = null
        }
        // May be null here; every reader of first in this role null-checks it before use.
        first = keysetManager
    }

    /**
     * Kind 3 error-listener support: an empty listener list sized for one entry, plus a reporter
     * that dispatchError null-checks.
     */
    constructor(reporter: zzeg) {
        kind = 3
        second = ArrayList<AdErrorListener>(1)
        first = reporter
    }

    /**
     * Kind 13 stack trimmer: the strategies array is kept in second, and a RepeatTrimmer built
     * with 4 is the fallback in trim.
     */
    constructor(strategies: Array<StackTraceTrimmer>) {
        kind = 13
        second = strategies
        first = RepeatTrimmer(4)
    }

    /**
     * Kind 22 keeps a Gson that writes lower_case_with_underscores field names, so persisted
     * InstallTask JSON uses snake_case keys; subscribe's persistence branch reads the Context from
     * first and the Gson from second. Every other kind gets the context in second and a null
     * first.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            22 -> {
                second = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
                first = context
            }
            else -> {
                second = context
                first = null
            }
        }
    }

    /**
     * Kind 11 MatchResult: the matcher must already hold a successful find, because range, value
     * and groupValues read its current match. matchInput keeps the searched text for next().
     */
    constructor(matcher: Matcher, input: String) {
        kind = 11
        second = matcher
        first = kotlin.text.MatcherGroups(this)
        matchInput = input
    }

    /**
     * Kind 29 holds a per-key map of write locks and a LockPool constructed with 17, both used by
     * releaseLock; any other kind gets two empty Rects.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            29 -> {
                first = HashMap<String, WriteLock>()
                second = LockPool(17)
            }
            else -> {
                second = Rect()
                first = Rect()
            }
        }
    }

    /**
     * The stored initial padding is copied into a fresh RelativePadding on each call, so whatever
     * the listener in second does to it never changes the saved values. Each insets pass therefore
     * starts from the original padding.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val padding = RelativePadding()
        val initial = first as RelativePadding
        padding.Ϳ = initial.Ϳ
        padding.Ԩ = initial.Ԩ
        padding.ԩ = initial.ԩ
        padding.Ԫ = initial.Ԫ
        return (second as PaddingInsetsListener).ԯ(view, insets, padding)
    }

    /**
     * The end is exclusive: a match with start 3 and end 6 gives 3 until 6, that is indices 3, 4
     * and 5.
     */
    override val range: IntRange
        get() {
            val matcher = second as Matcher
            return matcher.start() until matcher.end()
        }

    override val value: String
        get() = (second as Matcher).group()

    override val groups: MatchGroupCollection
        get() = first as MatchGroupCollection

    /**
     * Index 0 is the whole match; a group that did not take part becomes "". For example, (a)(b)?
     * on "a" gives ["a", "a", ""].
     */
    override val groupValues: List<String>
        get() {
            val matcher = second as Matcher
            return (0..matcher.groupCount()).map { matcher.group(it) ?: "" }
        }

    /**
     * Each call restarts the search on the same input with a fresh matcher from the pattern, so
     * this result's matcher is never advanced.
     */
    override fun next(): MatchResult? {
        val matcher = second as Matcher
        val input = matchInput ?: return null
        // An empty match moves one character on, so the search never stays in place.
        val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
        // A start equal to the input length is still tried, so an empty match at the very end can
        // be found; only a start past the end stops the search.
        if (nextIndex > input.length) {
            return null
        }
        val nextMatcher = matcher.pattern().matcher(input)
        // A successful find is wrapped in a new kind-11 instance; no further match gives null,
        // which ends a Kotlin match sequence.
        return if (nextMatcher.find(nextIndex)) AdHelper(nextMatcher, input) else null
    }

    /**
     * Kind 16 and the persistence role (any other kind) share this entry point, and kind alone
     * chooses the branch.
     */
    override fun subscribe(emitter: Emitter) {
        when (kind) {
            16 -> {
                val history = first as app.rx.subscribe.AdRegistry
                val keywords = history.secondary as ArrayList<String>
                val keyword = second as String
                // A tracker already in the failed list emits nothing and does not complete the stream.
                synchronized(history) {
                    // The check, the add and the emission all run under the history's monitor, so
                    // two concurrent subscribers cannot both add the same keyword. Only the
                    // subscriber that adds it receives the array snapshot and the completion.
                    if (!keywords.contains(keyword)) {
                        keywords.add(keyword)
                        keywords.size
                        val array = keywords.toTypedArray()
                        val createEmitter = emitter as CreateEmitter<*>
                        createEmitter.onNext(array)
                        createEmitter.onComplete()
                    }
                }
                return
            }
            else -> {
                // first is an InstallTaskSource whose owner is the kind-22 helper, and the owner
                // supplies the Context and Gson used below.
                val owner = (first as InstallTaskSource).owner as AdHelper
                val task = second as InstallTask
                val taskId = task.id
                val context = owner.first as Context
                val saved = PrefStore.getInstance(context)
                    .getStringSet("key.persisted_ad_install_tasks") as Set<String>?
                val gson = owner.second as Gson
                // A task whose id equals that of any stored entry is not written again; entries
                // that fail to parse are skipped rather than aborting the scan.
                if (saved != null && saved.size != 0) {
                    for (json in saved) {
                        try {
                            val savedTask = gson.fromJson(json, InstallTask::class.java)
                            // Already persisted, nothing to add
                            if (savedTask != null && TextUtils.equals(savedTask.id, taskId)) {
                                return
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                // The set is read again for writing; a missing set starts a new HashSet, so the
                // first task creates the key.
                var tasks = PrefStore.getInstance(context)
                    .getStringSet("key.persisted_ad_install_tasks") as MutableSet<String>?
                if (tasks == null) {
                    tasks = HashSet()
                }
                // A failure while serialising or storing is swallowed, and the task simply stays
                // unpersisted.
                try {
                    val json = gson.toJson(task)
                    Arrays.toString(arrayOf(task.id))
                    tasks.add(json)
                    PrefStore.getInstance(context).putStringSet("key.persisted_ad_install_tasks", tasks)
                } catch (e: Exception) {
                }
                return
            }
        }
    }

    /**
     * Success continuation: a null AppSettings result completes at once with null and sends
     * nothing.
     */
    override fun then(result: Any?): Task<Any?> {
        if (result as AppSettings? == null) {
            return Tasks.forResult<Any?>(null)
        }
        val bridge = (first as com.google.ads.interactivemedia.v3.impl.ReportCollectionCallable).`֏` as CallbackBridge
        // Reports are prepared before sending; they go out on the executor held in second, and
        // then reportsHandled is completed. trySetResult does not throw if that task was already
        // completed.
        ReportController.prepareReports(bridge.first as ReportController)
        val controller = bridge.first as ReportController
        controller.reportSender.sendReports(second as ExecutorService)
        controller.reportsHandled.trySetResult(null)
        return Tasks.forResult<Any?>(null)
    }

    /** Kind 12 (the page's rate popup): the pressed button is the chosen rate option. */
    override fun onResponseBtn(code: Int) {
        handleRateOption(code)
    }

    /** The HTTP helper: cancels the running call of [url], if any. */
    fun cancelCall(url: String?) {
        ((first as HashMap<Any?, Any?>).remove(url) as? okhttp3.Call)?.cancel()
    }

    /**
     * Kind 3 lists its registered error listeners; every other kind uses the default Object text.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> android.support.v4.media.TextConcat.`ׯ`(
                "ErrorListenerSupport [errorListeners=",
                (second as ArrayList<*>).toString(), "]"
            )
            else -> super.toString()
        }
    }

    /**
     * Clears the in-flight flag so another reply page can be requested; the parent's replies are
     * left unchanged.
     */
    override fun onFailure(code: Int, message: String?) {
        val activity = first as CommunityDetailsActivity
        activity.mFetchingReplys = false
    }

    /**
     * Handles one page of replies for the parent comment held in second; the activity in first
     * owns the paging state and the adapter.
     */
    override fun onSuccess(result: Any?) {
        val wrapper = result as CommentWrapper?
        val activity = first as CommunityDetailsActivity
        activity.mFetchingReplys = false
        // After the activity is destroyed, only the flag above is reset, and nothing is merged or
        // redrawn.
        if (!activity.mDestoryed) {
            // A null result throws here, because the wrapper is asserted non-null.
            val pageToken = wrapper!!.pageToken
            val parent = second as Comment
            // The token is kept per parent id, so the next request for this parent continues from
            // the following page.
            activity.mReplyPageTokens.put(parent.id, pageToken)
            var replys = parent.replys
            if (replys == null) {
                replys = ArrayList()
                parent.setReplys(replys)
            }
            // Append only replies that are not already in the list
            for (comment in wrapper.comments) {
                // Deduplication is by id with a linear scan, so a reply already in the list (for
                // example from a refresh) is not added twice.
                var exists = false
                for (reply in replys) {
                    if (comment.id == reply.id) {
                        exists = true
                        break
                    }
                }
                if (!exists) {
                    replys.add(comment)
                }
            }
            // An empty or null token means the last page was reached, so the parent is marked
            // fully loaded.
            if (TextUtils.isEmpty(pageToken)) {
                parent.setAllReplysLoaded(true)
            }
            activity.mCommentAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A null Graph object does nothing; otherwise login proceeds with the token read from the
     * AccessToken in second.
     */
    override fun Ԫ(obj: JSONObject?, response: com.facebook.GraphResponse) {
        response.toString()
        if (obj != null) {
            val token = (second as AccessToken).`ؠ`
            (first as LoginFacebookActivity).loginWithSdk(LoginType.FACEBOOK, token, obj, null)
        }
    }

    /**
     * The failure is forwarded only when this request is still the loader's current load, compared
     * by identity, so a callback from an abandoned request is dropped.
     */
    override fun onLoadFailed(e: Exception) {
        val loader = first as SourceLoader
        val request = second as LoadRequest
        val current = loader.currentLoad
        if (current != null && current === request) {
            val originalKey = loader.originalKey
            val fetcher = request.fetcher
            val dataSource = fetcher.dataSource
            loader.callback.onFetchFailed(originalKey, e, fetcher, dataSource)
        }
    }

    /**
     * Only the panel listener in first sees the prepare step; the other share callbacks notify
     * second before first.
     */
    override fun onPrepareShare(content: ShareContent?) {
        (first as SharePanelListener).onPrepareShare(content)
    }

    /**
     * Share-panel fan-out: the ShareObserver in second is told before the panel listener in first.
     */
    override fun onShareStart(platform: SharePlatform?, content: ShareContent?) {
        (second as ShareObserver).onShareStart(platform, content)
        (first as SharePanelListener).onShareStart(platform, content)
    }

    /**
     * Outcome fan-out: second is notified before first, and the same order holds for every outcome
     * below.
     */
    override fun onStart(shareContent: ShareContent?) {
        (second as ShareOutcomeListener).onStart(shareContent)
        (first as ShareOutcomeListener).onStart(shareContent)
    }

    override fun onSuccess(destination: ShareDestination?, shareContent: ShareContent?) {
        (second as ShareOutcomeListener).onSuccess(destination, shareContent)
        (first as ShareOutcomeListener).onSuccess(destination, shareContent)
    }

    override fun onCancel(destination: ShareDestination?, shareContent: ShareContent?) {
        (second as ShareOutcomeListener).onCancel(destination, shareContent)
        (first as ShareOutcomeListener).onCancel(destination, shareContent)
    }

    override fun onFail(destination: ShareDestination?, shareContent: ShareContent?) {
        (second as ShareOutcomeListener).onFail(destination, shareContent)
        (first as ShareOutcomeListener).onFail(destination, shareContent)
    }

    override fun onUnknown(destination: ShareDestination?, shareContent: ShareContent?) {
        (second as ShareOutcomeListener).onUnknown(destination, shareContent)
        (first as ShareOutcomeListener).onUnknown(destination, shareContent)
    }

    /**
     * The indicator moves to position only while its `ހ` field is 0; the wrapped listener in
     * second, when present, is called either way.
     */
    override fun onItemSelected(position: Int, view: View?, oldPosition: Int) {
        val indicator = first as ScrollIndicatorView
        if (indicator.`ހ` == 0) {
            indicator.Ϳ(position)
        }
        val listener = second as OnItemSelectedListener?
        if (listener != null) {
            listener.onItemSelected(position, view, oldPosition)
        }
    }

    override fun onShareSuccess(platform: SharePlatform?, content: ShareContent?) {
        (second as ShareObserver).onShareSuccess(platform, content)
        (first as SharePanelListener).onShareSuccess(platform, content)
    }

    override fun onShareFailure(platform: SharePlatform?, content: ShareContent?) {
        (second as ShareObserver).onShareFailure(platform, content)
        (first as SharePanelListener).onShareFailure(platform, content)
    }

    /**
     * Builds a remote read for the request and maps every failure to an error response instead of
     * throwing.
     */
    override fun ֈ(request: zzbr): zzbs {
        try {
            // Method code 0 for GET and 1 for every other method.
            val method = if (request.ԫ() == zzbq.GET) 0 else 1
            val client = second as zzly
            val url = request.Ԭ()
            val body = request.Ԩ()
            // When the config's Ԭ() is true, the call is not made at all and the task fails with
            // zzls(8), which the catch below turns into error code 8.
            val task: Task<String> = if ((first as zzbg).Ԭ()) {
                Tasks.forException(zzls(8))
            } else {
                val remoteCall = zzlt(client, url, method, body)
                        as RemoteCall<Api.AnyClient, TaskCompletionSource<String>>
                client.doRead(
                    TaskApiCall.builder<Api.AnyClient, String>().setFeatures(*zzoa.Ϳ)
                        .setAutoResolveMissingFeatures(false).run(remoteCall).build()
                )
            }
            // Blocks for at most the sum of request.Ϳ() and request.Ԫ() milliseconds; for example,
            // 3000 plus 2000 waits 5000 ms.
            val response = Tasks.await(task, (request.Ϳ() + request.Ԫ()).toLong(), TimeUnit.MILLISECONDS)
            return zzbs.ԫ(request.ԩ(), response, "unknown")
        } catch (e: TimeoutException) {
            // A timeout and an interrupted wait both give error 101.
            return zzbs.Ԫ(101, request.ԩ())
        } catch (e: InterruptedException) {
            return zzbs.Ԫ(101, request.ԩ())
        } catch (e: ExecutionException) {
            // The cause chooses the code: a zzls carries its own code, an ApiException maps to
            // 102, and anything else maps to 100.
            val cause = e.cause
            if (cause is zzls) {
                return zzbs.Ԫ(cause.ՠ, request.ԩ())
            }
            if (cause is ApiException) {
                return zzbs.Ԫ(102, request.ԩ())
            }
            return zzbs.Ԫ(100, request.ԩ())
        }
    }

    /**
     * Arrays of at most 1024 frames are returned unchanged.
     */
    override fun trim(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        if (elements.size <= 1024) {
            return elements
        }
        // strategies must hold at least one entry once the limit is exceeded, because index 0 is
        // read.
        val strategies = second as Array<StackTraceTrimmer>
        var trimmed = elements
        // Only the first strategy is tried before falling back to repeat removal
        for (i in 0 until 1) {
            val strategy = strategies[i]
            if (trimmed.size <= 1024) {
                break
            }
            trimmed = strategy.trim(elements)
        }
        // If the result is still over the limit, repeat removal runs on it. For example, 2000
        // frames cut to 1500 by the first strategy then go to the RepeatTrimmer.
        if (trimmed.size > 1024) {
            return (first as RepeatTrimmer).trim(trimmed)
        }
        return trimmed
    }

    /**
     * As in onLoadFailed, only the loader's current request is handled.
     */
    override fun onDataReady(data: Any?) {
        val loader = first as SourceLoader
        val request = second as LoadRequest
        val current = loader.currentLoad
        if (current != null && current === request) {
            val strategy = loader.helper.cacheStrategy
            // Cacheable non-null data is parked in pendingData and the loader is rescheduled
            // instead of delivering now; null or non-cacheable data is handed straight to
            // onFetchReady.
            if (data != null && strategy.isDataCacheable(request.fetcher.dataSource)) {
                loader.pendingData = data
                loader.callback.reschedule()
                return
            }
            val key = request.key
            val fetcher = request.fetcher
            val dataSource = fetcher.dataSource
            val originalKey = loader.originalKey
            loader.callback.onFetchReady(key, data, fetcher, dataSource, originalKey)
        }
    }

    /**
     * As with the other share callbacks, the observer in second is told before the panel listener
     * in first.
     */
    override fun onShareCancel(platform: SharePlatform?, content: ShareContent?) {
        (second as ShareObserver).onShareCancel(platform, content)
        (first as SharePanelListener).onShareCancel(platform, content)
    }

    /** Remembers a normalized message for [id]; the store is reset when it grows large or goes stale. */
    fun recordMessage(id: Long, text: String) {
        // Normalisation trims characters at or below space from both ends and deletes the listed
        // ASCII and full-width punctuation. For example, "  Hello, world! " becomes "Hello world".
        // containsMessage applies the same rule, so lookups match.
        val normalized = text.trim { it <= ' ' }
            .replace(Regex("[,.><';\":!@#=+\$%^&*(){}\\[\\]\u3002\uff08\uff09\u3001\uff0c]"), "")
        val messages = first as HashMap<Long, HashSet<String>>
        val size = messages.size
        val times = second as HashMap<Long, Long>
        // The size check runs before inserting, so the map can hold 31 ids; the next call then
        // empties both maps.
        if (size > 30) {
            messages.clear()
            times.clear()
        }
        // Finds the most recent record time across all ids. If over an hour (3600000 ms) has
        // passed since then, the whole store is dropped as stale.
        var latest = 0L
        for (entry in times.entries) {
            if (entry.value > latest) {
                latest = entry.value
            }
        }
        if (latest > 0L && System.currentTimeMillis() - latest > 3600000L) {
            messages.clear()
            times.clear()
        }
        if (messages.containsKey(id)) {
            messages[id]!!.add(normalized)
        } else {
            val set = HashSet<String>()
            set.add(normalized)
            messages[id] = set
        }
        // The per-id time is refreshed on each record, and isRecentlyRecorded reads it.
        times[id] = System.currentTimeMillis()
    }

    /** The same as [recordMessage]. */
    fun recordKeyword(id: Long, text: String) = recordMessage(id, text)

    /** The same as [containsMessage]. */
    fun containsKeyword(id: Long, text: String): Boolean = containsMessage(id, text)

    /** The same as [addUrlFlags]. */
    fun recordUrlHash(flags: Long, url: String?) = addUrlFlags(flags, url)

    /** The same as [putHostFlags]. */
    fun putLongsFromJson(element: JsonElement?) = putHostFlags(element)

    /** The same as [obtainAdView]. */
    fun createAdView(group: ViewGroup?, ad: NativeAd, type: Int): View? = obtainAdView(group, ad, type)

    /**
     * Merges flags into the defaults map under the URL's host. For example, flags 4 with existing
     * flags 1 stores 5. An empty URL or a null host changes nothing.
     */
    fun addUrlFlags(flags: Long, url: String?) {
        if (!TextUtils.isEmpty(url)) {
            val combined = flags or getUrlFlags(url)
            val host = UrlHosts.getHost(url)
            if (host != null) {
                val value = combined
                val map = first as HashMap<String, Long>
                map[host] = value
                return
            }
        }
    }

    /**
     * Binds only when the ad has a platform, the view carries both a holder tag and an integer
     * type tag, and the ad reports it is loaded.
     */
    fun bindAdView(view: View, ad: NativeAd) {
        val unwrapped = AdUnwrapper.unwrap(ad)
        if (AdPlatforms.getPlatform(unwrapped) != null) {
            val tag = view.getTag(R.id.nativead_view_tag)
            val viewType = view.getTag(R.id.nativead_view_type)
            if (tag is AdViewHolder && viewType is Int) {
                first as AdViewFactory
                if (unwrapped.isAdLoaded()) {
                    tag.bind(unwrapped)
                }
            }
        }
    }

    /**
     * Returns the body length of the response when response.ԩ() is true and the length is nonzero;
     * any other outcome, including an IOException, returns -1.
     */
    fun fetchContentLength(url: String): Long {
        val builder = okhttp3.HttpRequestBuilder()
        builder.Ԫ(url)
        val request = builder.Ϳ()
        try {
            val client = second as AppHttpClient
            val response = okhttp3.ClientCall.Ԫ(client, request).Ԩ()
            if (response.ԩ()) {
                val body = response.`ށ`
                val contentLength = if (body != null) {
                    body.contentLength()
                } else {
                    0L
                }
                response.close()
                if (contentLength != 0L) {
                    return contentLength
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return -1L
    }

    /** Returns the flags of the first host level of [url] that has any. */
    fun getUrlFlags(url: String?): Long {
        // Host candidates are checked in the order UrlHosts gives them; for each one, the flags
        // from second and first are ORed (own 1 and default 4 give 5). The first positive value
        // wins, and a URL that throws MalformedURLException gives 0.
        var hosts: Array<String>? = null
        try {
            hosts = UrlHosts.getHostCandidates(URL(url))
            for (host in hosts) {
                val overrides = second as Hashtable<String, Long>
                val own = if (overrides.containsKey(host)) overrides[host]!! else 0L
                val defaults = first as HashMap<String, Long>
                val flags = own or (if (defaults.containsKey(host)) defaults[host]!! else 0L)
                if (flags > 0L) {
                    return flags
                }
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }
        return 0L
    }

    /** Reuses a pooled ad view for the platform and type, or inflates a new one. */
    fun obtainAdView(group: ViewGroup?, ad: NativeAd, type: Int): View? {
        val platform = AdPlatforms.getPlatform(AdUnwrapper.unwrap(ad))
        // For example, a platform hash of 7 and type 2 give key 7002.
        val viewType = platform.hashCode() * 1000 + type
        val pool = (second as razerdp.util.animation.PopupAnimationBuilder).Ϳ.get(viewType) as AdViewPool?
        val recycled: AdViewHolder?
        if (pool != null && !(pool.holders as ArrayList<Any?>).isEmpty()) {
            val holders = pool.holders as ArrayList<Any?>
            recycled = holders.removeAt(holders.size - 1) as AdViewHolder?
        } else {
            recycled = null
        }
        if (recycled != null) {
            return recycled.itemView
        }
        first as AdViewFactory
        // Type 1 selects feed layouts and type 2 recommend layouts; an unknown platform or type
        // returns null and inflates nothing.
        val holder: AdViewHolder? = when (type) {
            1 -> when {
                AdPlatform.FACEBOOK.value == platform -> FacebookFeedHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_facebook_ad, group, false)
                )
                AdPlatform.MINTEGRAL.value == platform -> MintegralFeedHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_mintegral_ad, group, false)
                )
                AdPlatform.PANGLE.value == platform -> PangleAdHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_pangle_ad_feeds, group, false)
                )
                else -> null
            }
            2 -> when {
                AdPlatform.FACEBOOK.value == platform -> FacebookRecommendHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_recommend_facebook_ad, group, false)
                )
                AdPlatform.MINTEGRAL.value == platform -> MintegralRecommendHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_recommend_mintegral_ad, group, false)
                )
                AdPlatform.PANGLE.value == platform -> PangleAdHolder(
                    com.applovin.impl.adview.ViewHelpers.ԭ(group, R.layout.listitem_pangle_ad_recommend, group, false)
                )
                else -> null
            }
            else -> null
        }
        if (holder != null) {
            val view = holder.itemView
            // The type tag lets isViewOfType and bindAdView recognise the view later.
            view.setTag(R.id.nativead_view_type, viewType)
            return view
        }
        return null
    }

    /**
     * Read-only: unlike recordMessage, it applies no size or age reset, so stale entries still
     * match until the next record.
     */
    fun containsMessage(id: Long, text: String): Boolean {
        val messages = first as HashMap<Long, HashSet<String>>
        if (!messages.containsKey(id)) {
            return false
        }
        return messages[id]!!.contains(
            text.trim { it <= ' ' }
                .replace(Regex("[,.><';\":!@#=+\$%^&*(){}\\[\\]\u3002\uff08\uff09\u3001\uff0c]"), "")
        )
    }

    /**
     * True only when the id was recorded less than 3000 ms ago; a record 2 s old is recent, and
     * one 3 s old is not.
     */
    fun isRecentlyRecorded(id: Long): Boolean {
        val times = second as HashMap<Long, Long>
        if (times.containsKey(id)) {
            val time = times[id]!!
            if (time > 0L && System.currentTimeMillis() - time < 3000L) {
                return true
            }
        }
        return false
    }

    /** 1 starts the in-app review flow, 2 opens the feedback page; other options go to the dialog. */
    fun handleRateOption(option: Int) {
        // Option 1 starts the in-app review, and the flow returns here without reaching the
        // dialog.
        if (option == 1) {
            val activity = second as Activity
            val applicationContext = activity.applicationContext
            // The application context is preferred, and the activity is used only when it is null.
            val context = applicationContext ?: activity
            val reviewClient = ReviewClient(context)
            val manager = com.google.android.play.core.review.ReviewFlowManager(reviewClient)
            val client = manager.Ϳ
            val logger = ReviewClient.LOGGER
            logger.info("requestInAppReview (%s)", client.packageName)
            val task: Task<Any?>
            // With no service connection, the task fails at once with a ReviewException whose
            // status code is -1.
            if (client.connection == null) {
                val args = arrayOfNulls<Any>(0)
                if (Log.isLoggable("PlayCore", 6)) {
                    PlayLogger.formatMessage(
                        logger.tag,
                        "Play Store app is either not installed or not the official version",
                        args
                    )
                }
                val locale = Locale.getDefault()
                val code = -1
                val messages = ReviewErrors.MESSAGES
                val errorCode = -1
                // The message adds the mapped text and reference anchor for code -1 only when
                // ReviewErrors has an entry for it; otherwise the detail is empty.
                val message = String.format(
                    locale, "Review Error(%d): %s", code,
                    if (!messages.containsKey(errorCode)) ""
                    else androidx.media2.exoplayer.external.ConcatAndCastHelpers.`ހ`(
                        messages[errorCode] as String,
                        " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                        ReviewErrors.ANCHORS[errorCode] as String, ")"
                    )
                )
                val status = Status(-1, message)
                task = Tasks.forException(ReviewException(status))
            } else {
                val source = TaskCompletionSource<Any?>()
                val connector = client.connection
                val requestTask = ServiceTask(client, source, source, 2)
                // The source is registered in pendingSources under the connector lock, together
                // with a completion listener built from the connector and source.
                synchronized(connector.lock) {
                    connector.pendingSources.add(source)
                    source.task.addOnCompleteListener(CallbackBridge(connector, 13, source, false))
                }
                synchronized(connector.lock) {
                    // The increment happens on every request, and the log line appears only when a
                    // connection was already counted.
                    if (connector.connectionCount.getAndIncrement() > 0) {
                        val connectorLogger = connector.logger
                        val args = arrayOfNulls<Any>(0)
                        if (Log.isLoggable("PlayCore", 3)) {
                            PlayLogger.formatMessage(connectorLogger.tag, "Already connected to the service.", args)
                        }
                    }
                }
                // A connect task wrapping the request task is posted to the connector's handler,
                // and the caller only receives source.task.
                val connectTask = ServiceTask(connector, source, requestTask, 0)
                connector.getHandler().post(connectTask)
                task = source.task
            }
            // Both the failed and the connected paths end with the same completion listener, given
            // this helper, the manager and the option.
            task.addOnCompleteListener(HttpResponseCallback(this, manager, option, 1))
            return
        }
        // Option 2 opens the remote-config feedback URL when one is set; every option other than
        // 1, including 2, is then passed to the RateDialog in first.
        if (option == 2) {
            val url = RemoteConfig.getString("feedback_url", null)
            if (!TextUtils.isEmpty(url)) {
                Navigator.openUrl(second as Activity, null, url, true)
            }
        }
        (first as RateDialog).onOptionSelected(option, null)
    }

    /**
     * Decrements the key's interest count under this helper's monitor. At zero, it removes the
     * entry and returns the lock to the pool, and it unlocks only after the monitor is released.
     */
    fun releaseLock(safeKey: String) {
        val writeLock = synchronized(this) {
            val value = (first as HashMap<String, WriteLock>)[safeKey]
            Preconditions.checkNotNull(value, "Argument must not be null")
            val held = value as WriteLock
            val count = held.interestedThreads
            // Releasing a key with no interested threads throws, instead of driving the count
            // negative.
            if (count < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                            ", interestedThreads: " + held.interestedThreads
                )
            }
            held.interestedThreads = count - 1
            if (held.interestedThreads == 0) {
                val removed = (first as HashMap<String, WriteLock>).remove(safeKey) as WriteLock
                // The map entry must be the same instance whose count reached zero; anything else
                // throws before it is pooled.
                if (removed != held) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + held +
                                ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                (second as LockPool).offer(removed)
            }
            held
        }
        writeLock.lock.unlock()
    }

    /**
     * Releases the lock before closing its channel, and any IOException from either step is
     * ignored.
     */
    fun release() {
        try {
            (first as FileLock).release()
            (second as FileChannel).close()
        } catch (e: IOException) {
        }
    }

    /**
     * Each entry of a JSON object is stored as a long in the defaults map; a null or non-object
     * element is ignored.
     */
    fun putHostFlags(element: JsonElement?) {
        if (element != null && element.isJsonObject) {
            try {
                for ((key, value) in element.asJsonObject.entrySet()) {
                    val flags = value.asLong
                    val map = first as HashMap<String, Long>
                    map[key] = flags
                }
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The input is URL-safe Base64 (flag 8), decrypted with null associated data and decoded as
     * UTF-8; a missing keyset or a security or encoding exception gives null.
     */
    fun decrypt(encrypted: String?): String? {
        val keysetManager = first as zzey?
        if (keysetManager != null) {
            val error: Exception
            try {
                synchronized(keysetManager) {
                    val aead = (first as zzey).zza().zze(zzas::class.java) as zzas
                    return String(aead.zza(Base64.decode(encrypted, 8), null), Charsets.UTF_8)
                }
            } catch (e: GeneralSecurityException) {
                error = e
            } catch (e: UnsupportedEncodingException) {
                error = e
            }
            "Exception encountered while decrypting bytes:\n".plus(error.message)
        }
        return null
    }

    /**
     * Serialises the keyset through the writer that zzao wraps around the stream, under the
     * manager's monitor, and returns it as URL-safe Base64; any listed exception gives null.
     */
    fun getPublicKey(): String? {
        if (first as zzey? == null) {
            return null
        }
        val stream = ByteArrayOutputStream()
        val writer = zzao.zza(stream)
        try {
            synchronized(first as zzey) {
                (first as zzey).zza().zzb().zzg(writer)
            }
        } catch (e: GeneralSecurityException) {
            "Exception encountered when attempting to get Public Key:\n".plus(e.message)
            return null
        } catch (e: IOException) {
            "Exception encountered when attempting to get Public Key:\n".plus(e.message)
            return null
        }
        return Base64.encodeToString(stream.toByteArray(), 8)
    }

    /**
     * Every listener is called in registration order, and then the reporter, if set, gets a record
     * stamped with the current time.
     */
    fun dispatchError(event: CallbackBridge) {
        for (listener in second as ArrayList<AdErrorListener>) {
            listener.onAdError(event)
        }
        val reporter = first as zzeg?
        if (reporter != null) {
            reporter.Ϳ(zzbk.Ԫ(System.currentTimeMillis(), null, null, event, null))
        }
    }

    /**
     * Shared role instances; the ad-view and SDK managers are only read here and must be assigned
     * elsewhere before their require methods are called.
     */
    companion object {
        @Volatile
        @JvmField
        var httpHelper: AdHelper? = null

        @JvmField
        var duplicateFilter: AdHelper? = null

        @JvmField
        var cryptoHelper: AdHelper? = null

        @JvmField
        var nativeAdViewManager: AdHelper? = null

        @JvmField
        var hostFlags: AdHelper? = null

        @JvmField
        var sdkAdManager: AdHelper? = null

        @JvmField
        var instance: Any? = null

        /** Locks the FID file; returns null when the lock cannot be taken. */
        @JvmStatic
        fun acquireLock(context: Context): AdHelper? {
            var lock: FileLock? = null
            var channel: FileChannel? = null
            try {
                val file = File(context.filesDir, "generatefid.lock")
                channel = RandomAccessFile(file, "rw").channel
                lock = channel.lock()
                // Kind 20 with the channel in second and the lock in first, the order release()
                // expects.
                return AdHelper(channel, 20, lock, false)
            } catch (e: IOException) {
            } catch (e: Error) {
            } catch (e: OverlappingFileLockException) {
            }
            if (lock != null) {
                try {
                    lock.release()
                } catch (e: IOException) {
                }
            }
            if (channel != null) {
                try {
                    channel.close()
                } catch (e: IOException) {
                }
            }
            return null
        }

        /**
         * Lowercase hex, two digits per byte, so the result is always 32 characters; a byte of -1
         * formats as "ff".
         */
        @JvmStatic
        fun md5(text: String): String {
            try {
                val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charset.defaultCharset()))
                val buffer = StringBuffer()
                for (b in digest) {
                    buffer.append(String.format("%02x", b))
                }
                return buffer.toString()
            } catch (e: NoSuchAlgorithmException) {
                throw IllegalStateException(e)
            }
        }

        /**
         * Creates only the last directory level under the app cache directory, and returns the
         * path even if mkdir fails.
         */
        @JvmStatic
        fun getSvCacheDir(): String {
            val path = android.support.v4.media.TextConcat.`ގ`(NewsApplication.getInstance().cacheDir.path, "/sv")
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdir()
            }
            return path
        }

        /**
         * first maps URLs to calls for cancelCall, and second is the client that
         * fetchContentLength uses.
         */
        @JvmStatic
        fun obtainHttpHelper(): AdHelper? {
            if (httpHelper == null) {
                synchronized(AdHelper::class.java) {
                    val helper = AdHelper(0, false)
                    helper.first = HashMap<Any, Any>()
                    val builder = ClientSettings()
                    helper.second = AppHttpClient(builder)
                    httpHelper = helper
                }
            }
            return httpHelper
        }

        /**
         * Kind 7 duplicate filter: messages per id in first and last record times in second.
         */
        @JvmStatic
        fun obtainDuplicateFilter(): AdHelper? {
            if (duplicateFilter == null) {
                val helper = AdHelper(7, false)
                helper.first = HashMap<Long, HashSet<String>>()
                helper.second = HashMap<Long, Long>()
                duplicateFilter = helper
            }
            return duplicateFilter
        }

        /**
         * Throws until some other code assigns nativeAdViewManager.
         */
        @JvmStatic
        fun requireNativeAdViewManager(): AdHelper {
            val helper = nativeAdViewManager
            if (helper == null) {
                throw IllegalArgumentException("NativeAdViewManager not initialize.")
            }
            return helper
        }

        /**
         * Kind 19: the defaults map in first is seeded with the default host at 255, and the
         * overrides Hashtable in second starts empty, so getUrlFlags is nonzero for that host from
         * the start.
         */
        @JvmStatic
        fun obtainHostFlags(): AdHelper? {
            if (hostFlags == null) {
                val helper = AdHelper(19, false)
                helper.first = HashMap<String, Long>()
                helper.second = Hashtable<String, Long>()
                val host = HostConfig.getDefaultHost()
                val flags = 255L
                val map = helper.first as HashMap<String, Long>
                map[host] = flags
                hostFlags = helper
            }
            return hostFlags
        }

        /** The host-flags (keyword stats) instance, created on first use. */
        @JvmStatic
        fun getKeywordStatsInstance(): AdHelper = obtainHostFlags()!!

        /** The initialised SDK ad manager; throws when it has not been set up. */
        @JvmStatic
        fun getSdkAdManager(): AdHelper = requireSdkAdManager()

        /** The same as [requireSdkAdManager]. */
        @JvmStatic
        fun getInstance(): AdHelper = requireSdkAdManager()

        /** The duplicate-message filter of posted comments, created on first use. */
        @JvmStatic
        fun getAdStatsInstance(): AdHelper = obtainDuplicateFilter()!!

        /** The HTTP helper (short-video cache), created on first use. */
        @JvmStatic
        fun getHttpClientInstance(): AdHelper = obtainHttpHelper()!!

        /** The same as [requireNativeAdViewManager]. */
        @JvmStatic
        fun getNativeAdViewManager(): AdHelper = requireNativeAdViewManager()

        /** The same as [isViewOfType]. */
        @JvmStatic
        fun matchesViewTag(view: View, ad: NativeAd, type: Int): Boolean = isViewOfType(view, ad, type)

        /** The same as [md5]. */
        @JvmStatic
        fun md5Hex(text: String): String = md5(text)

        /**
         * Throws until sdkAdManager has been assigned elsewhere.
         */
        @JvmStatic
        fun requireSdkAdManager(): AdHelper {
            val helper = sdkAdManager
            if (helper == null) {
                throw RuntimeException("SdkAdManager need init")
            }
            return helper
        }

        /**
         * True only when the view's type tag equals the key obtainAdView would compute for this ad
         * and type.
         */
        @JvmStatic
        fun isViewOfType(view: View, ad: NativeAd, type: Int): Boolean {
            val platform = AdPlatforms.getPlatform(AdUnwrapper.unwrap(ad))
            val tag = view.getTag(R.id.nativead_view_type)
            return tag is Int && tag == platform.hashCode() * 1000 + type
        }

        /**
         * The cached helper is kept while zzs.zza reports its stored key id and keyId as matching;
         * otherwise a new crypto helper replaces it.
         */
        @JvmStatic
        fun obtainCrypto(context: Context, keyId: String): AdHelper? {
            val helper = cryptoHelper
            if (helper == null || !zzs.zza(helper.second as String?, keyId)) {
                cryptoHelper = AdHelper(context, keyId)
            }
            return cryptoHelper
        }
    }
}
