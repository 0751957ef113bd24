/*
 * Bundles many unrelated callback roles into one class. Each instance serves a single role: it
 * records a numeric kind and keeps the object it acts on in target. Methods that several
 * interfaces share, such as onError and onSuccess(Any?), branch on kind. The other methods cast
 * target straight to the type their role needs, so a method works only on an instance whose target
 * holds that type. The one-argument constructor fills target according to kind; the other
 * constructors take target from the caller or from the animation backend they are given.
 */
package app.dispatch4

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil

import androidx.core.util.ObjectsCompat
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.applovin.sdk.AppLovinAd
import com.applovin.sdk.AppLovinAdClickListener
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.PersistedEvents
import com.facebook.appevents.SessionEventsState
import com.facebook.imagepipeline.producers.StateHolderCallbacks
import com.google.android.material.appbar.CollapsingToolbarInsets
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.mbridge.msdk.out.SDKInitStatusListener
import com.thtopnews.app.R
import com.calvedor.app.AppInstalledChecker as AppInstallTasks
import com.calvedor.app.CheckAppInstalledTask
import com.calvedor.app.AdEventHelper as NewsLauncher
import com.xb.topnews.ad.baseplugin.bean.XbPlacementItem
import com.xb.topnews.ad.baseplugin.bean.frequency.ReqIntervalItem
import com.xb.topnews.ad.ssp.rewardedvideo.SspVideoShowActivity
import com.xb.topnews.adapter.CommentActionListener
import com.xb.topnews.adapter.OnCommentActionListener
import com.xb.topnews.adapter.OnHistoryActionListener
import com.xb.topnews.debug.CheckServiceActivity
import com.xb.topnews.net.api.StatisticsAPI.ReadSource
import com.xb.topnews.net.bean.Comment
import com.xb.topnews.net.bean.EmptyResult
import com.xb.topnews.net.bean.NewsDetail
import com.xb.topnews.net.bean.VideoFeedBackBean
import com.xb.topnews.service.BackgroundService
import com.xb.topnews.statsevent.adevent.SspAdLoadStat
import com.xb.topnews.statsevent.adevent.SspAdStat
import com.xb.topnews.views.account.ModifyUserInfoActivity
import com.xb.topnews.views.comment.CommentDetailActivity
import com.xb.topnews.views.comment.CommentEditorActivity
import com.xb.topnews.views.comment.CommentListActivity
import com.xb.topnews.views.personal.HistoryActivity

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.IdentityHashMap

import adbase.BaseAd
import adcontrol.AdManager
import ads.mintegral.MintegralNetworkAdapter
import adplacement.PlacementAdLoader
import adplacement.PlacementGroup
import adplacement.PlacementManager
import animated.AnimatedDrawableBackend
import animation.AnimationInformation
import animation.FrameDurations
import rewardedads.AppLovinRewardedAd as AppLovinAdWrapper
import com.google.zxing.BarcodeFormat
import barcode.BarcodeWriter as Writer
import barcode.EncodeHint
import com.google.zxing.common.BitMatrix
import barcodeoned.Ean13Writer
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import callbacks.PresenterCallback
import app.advert.stat.CommentApi as CommentAPI
import app.advert.stat.ContentType
import app.comment.BaseListPresenter as CommentListPresenter
import contract.CollectTable
import guard.CrashGuard as CrashShieldHandler
import di.AppModule
import app.di.Provider
import fontrequest.AssetFontRequest
import fontrequest.FontRequest
import imageload.CacheKeyUpdater
import imageload.Encoder
import options.Options
import uikit.LikeAnimator
import app.rx.subscribe.AdRegistry as LinkCollector
import pool.BitmapPool as Pool
import netcallback.RequestCallback
import app.ads.core.ChannelStorage as ObjectPreferences
import reqinterval.ReqIntervalStore
import reactive.Emitter as ObservableEmitter
import reactive.OnSubscribe as ObservableOnSubscribe
import rxfunctions.Consumer
import rxcore.CreateEmitter
import sharebase.FacebookShareCallbackManager as ShareCallbackManager
import app.adcache.AdRequest2 as SspAd
import app.adcache.AdAssetError as SspAdError
import app.adcache.AdSdkBase as SspAdLoader
import app.adcache.AdClickTracker as SspAdUtils
import analytics.events.StatEvent
import stats.StatsReporter
import functional.Action as Task
import typeface.AssetTypefaceLoader
import typeface.FontRequestFactory
import typeface.TypefaceLoader
import typeface.TypefaceLoaderFactory
import typeface.TypefaceStyle
import unnamed.AllianceComparator
import userinfo.UpdateCallback as SuccessListener
import app.ads.MultiTypeCallback as UserInfoUpdate

/**
 * Every interface method here reads target and casts it, so a call that reaches an instance built
 * for another role fails with a ClassCastException or a NullPointerException rather than being
 * ignored.
 */
class CallbackDispatcher : OnApplyWindowInsetsListener, ObservableOnSubscribe, Consumer, RequestCallback,
        AnimationInformation, Writer, FrameDurations, Pool, AppLovinAdClickListener, TypefaceLoaderFactory,
        FontRequestFactory, Encoder, CacheKeyUpdater, Task, OnCommentActionListener, CommentActionListener, SuccessListener,
        SDKInitStatusListener, OnHistoryActionListener, Provider {
    /**
     * Chooses the branch taken in onError and onSuccess(Any?), and the initial target in the
     * one-argument constructor; it cannot change after construction.
     */
    @JvmField
    val kind: Int

    /**
     * Holds the object the callbacks operate on: an activity, manager, buffer, pool, map or
     * wrapper, depending on the role.
     */
    @JvmField
    var target: Any? = null

    @JvmField
    var context: Context? = null

    /**
     * Stores only kind, and the Boolean has no effect. Target stays null until it is assigned
     * through the public field.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind at 19 and keeps the backend, which frameCount, loopCount and frameDurationAt
     * read.
     */
    constructor(animatedDrawableBackend: AnimatedDrawableBackend) {
        kind = 19
        target = animatedDrawableBackend
    }

    /**
     * Fills target according to kind. Kind 9 gets the EAN-13 writer that encode delegates to, and
     * kind 18 gets the 4-byte buffer updateDigest reuses for one Int. Kind 22 gets the bitmap set
     * for get and release, and every other kind gets a HashMap that the session methods use.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            9 -> target = Ean13Writer(0)
            18 -> target = ByteBuffer.allocate(4)
            22 -> {
                // Backed by an IdentityHashMap, so bitmaps are matched by reference: two distinct
                // bitmaps that compare equal are still tracked separately.
                val set: MutableSet<Bitmap> = Collections.newSetFromMap(IdentityHashMap<Bitmap, Boolean>())
                target = set
            }
            else -> target = HashMap<Any?, Any?>()
        }
    }

    private fun logEvent(code: Int, message: String?) {
        // no-op
    }

    override val frameCount: Int
        get() = (target as AnimatedDrawableBackend).animatedImage.frameCount

    /**
     * Keeps the insets only while the layout fits system windows, and stores null otherwise. A
     * layout pass is requested only when the stored value actually changes, so repeated identical
     * dispatches cause no relayout. The returned insets have their system-window part consumed.
     */
    override fun onApplyWindowInsets(v: View, rawInsets: WindowInsetsCompat): WindowInsetsCompat {
        val collapsingTextHelper = target as CollapsingToolbarLayout
        val newInsets = if (ViewCompat.getFitsSystemWindows(collapsingTextHelper)) rawInsets else null
        if (!ObjectsCompat.equals(CollapsingToolbarInsets.getLastInsets(collapsingTextHelper), newInsets)) {
            CollapsingToolbarInsets.setLastInsets(collapsingTextHelper, newInsets)
            collapsingTextHelper.requestLayout()
        }
        return rawInsets.consumeSystemWindowInsets()
    }

    companion object {
        @JvmField
        var instance: CallbackDispatcher? = null
    }

    /**
     * The ad passed in is not used; the click goes to the wrapper held in target, which is also
     * handed over as the clicked ad.
     */
    override fun adClicked(ad: AppLovinAd?) {
        val regHelper: BaseAd = target as AppLovinAdWrapper
        regHelper.onAdClicked(regHelper)
    }

    /**
     * For kinds 11, 13 and 14 the field that holds the in-flight request is cleared, so a later
     * request can be started. Kind 6 runs the collect-list sync action again instead, and every
     * other kind ignores the error.
     */
    override fun onError(errorCode: Int, errorMsg: String?) {
        when (kind) {
            6 -> (target as BackgroundService).runAction("action.sync_collect_list")
            11 -> (target as StateHolderCallbacks).`֏` = null
            13 -> (target as SspVideoShowActivity).feedbackRequest = null
            14 -> (target as PlacementManager).pendingRequest = null
        }
    }

    /**
     * With selections, the delete button is enabled and labelled with their count; for example, 3
     * selections format collection_delete_format with 3. With none, the button is disabled and
     * reverts to the plain label.
     */
    override fun onEditDone() {
        val historyActivity = target as HistoryActivity?
        val selections = historyActivity!!.mAdapter.selections
        if (selections.size > 0) {
            historyActivity.tvDelete.text = historyActivity.getString(R.string.collection_delete_format, selections.size)
            historyActivity.tvDelete.setTextColor(historyActivity.resources.getColor(R.color.colorPrimary))
            historyActivity.tvDelete.isEnabled = true
        } else {
            historyActivity.tvDelete.setText(R.string.collection_delete)
            // Reads the theme's secondary text colour and falls back to R.color.textcolor_second
            // when the attribute is not set. The TypedArray is recycled before the colour is
            // applied.
            val array = historyActivity.obtainStyledAttributes(intArrayOf(R.attr.textcolor_second))
            val gray = array.getResourceId(0, R.color.textcolor_second)
            array.recycle()
            historyActivity.tvDelete.setTextColor(historyActivity.resources.getColor(gray))
            historyActivity.tvDelete.isEnabled = false
        }
    }

    override fun onInitSuccess() {
        val initState = target as MintegralNetworkAdapter?
        initState!!.sdkInitialized = true
    }

    override fun onInitFail(message: String?) {
        // no-op
    }

    /**
     * Target here is a wrapper whose own target is the user-info activity; the progress dialog is
     * dismissed before the success toast shows.
     */
    override fun onSuccess() {
        val update = target as UserInfoUpdate
        (update.target as ModifyUserInfoActivity).dismissProgressDialog()
        (update.target as ModifyUserInfoActivity).showSuccessToast()
    }

    override fun onSuccess(message: Any?) {
        when (kind) {
            // The result value is not used. Passing null selection arguments deletes every row of
            // the collect table, and only then is the sync action run again.
            6 -> {
                val emptyResult = message as EmptyResult?
                val service = target as BackgroundService?
                val contentResolver = service!!.applicationContext.contentResolver
                contentResolver.delete(CollectTable.CONTENT_URI, null, null)
                service.runAction("action.sync_collect_list")
            }
            // Clears the pending request first, so a null or empty array still ends the request
            // but leaves ֈ and ׯ unchanged.
            11 -> {
                val items = message as Array<XbPlacementItem>?
                val placementConfig = target as StateHolderCallbacks?
                placementConfig!!.`֏` = null
                if (items != null && items.isNotEmpty()) {
                    placementConfig.ֈ = true
                    // Only the first item's sdkGroup is sorted in this branch.
                    Arrays.sort(items[0].sdkGroup, AllianceComparator(5))
                    val lastItems = placementConfig.ׯ as Array<XbPlacementItem>?
                    if (lastItems != null) {
                        try {
                            val gson = GsonBuilder()
                                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                            val newConfigStr = gson.toJson(items)
                            val oldConfigStr = gson.toJson(lastItems)
                            // The two arrays are compared by their JSON text, so element order and
                            // every serialized field count. An identical config returns early and
                            // the earlier ׯ is kept.
                            if (newConfigStr == oldConfigStr) {
                                return
                            }
                        } catch (e: Exception) {
                            // If serialization throws, the trace is printed and the new items are
                            // stored anyway.
                            e.printStackTrace()
                        }
                    }
                    placementConfig.ׯ = items
                }
            }
            13 -> {
                val list = message as Array<VideoFeedBackBean>?
                val videoShowActivity = target as SspVideoShowActivity?
                videoShowActivity!!.feedbackRequest = null
                // The request field is cleared even for a destroyed activity; the dialog opens
                // only when the activity is alive and at least one entry arrived.
                if (!videoShowActivity.mDestory && list != null && list.size >= 1) {
                    videoShowActivity.showFeedbackDia(list)
                }
            }
            14 -> {
                val items2 = message as Array<XbPlacementItem>?
                val items2Str = items2.contentToString()
                val placementManager = target as PlacementManager?
                placementManager!!.pendingRequest = null
                // A null or empty result clears the pending request but leaves configLoaded and
                // the stored items untouched.
                if (items2 == null || items2.isEmpty()) {
                    return
                }
                // Set before the duplicate check, so an unchanged config still marks the manager
                // as loaded.
                placementManager.configLoaded = true
                if (placementManager.placementItems != null) {
                    try {
                        val g1 = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
                        // An unchanged config returns here, before the cache is cleared, so
                        // existing prepared placements survive.
                        if (g1.toJson(items2) == g1.toJson(placementManager.placementItems)) {
                            return
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A changed config replaces the item array and empties placementCache before the
                // placements are rebuilt below.
                placementManager.placementItems = items2
                placementManager.placementCache.clear()
                val adManager = AdManager.getInstance()
                // The first item's frequency control is applied to every placement group in the ad
                // manager; when it is null, groups keep their current control.
                val frequencyControl = items2[0].placementFrequencyControl
                if (frequencyControl != null) {
                    val it = (adManager.placementGroups as HashMap<*, *>).iterator()
                    while (true) {
                        if (!it.hasNext()) {
                            break
                        }
                        val next = it.next() as Map.Entry<*, *>
                        val placementInfo = next.value as PlacementGroup
                        // Only groups whose control differs are touched, and each loader inside
                        // such a group receives the same control.
                        if (frequencyControl != placementInfo.frequencyControl) {
                            placementInfo.frequencyControl = frequencyControl
                            val adInfoIterator = placementInfo.adLoaders.entries.iterator()
                            while (adInfoIterator.hasNext()) {
                                val adInfoNext = adInfoIterator.next() as Map.Entry<*, *>
                                val adInfo = adInfoNext.value as PlacementAdLoader
                                adInfo.frequencyControl = frequencyControl
                            }
                        }
                    }
                }
                // For each item, its sdkGroup's request intervals are merged into the shared
                // interval list, then the item is registered under its xbPlacement.
                for (info in items2) {
                    val manager = AdManager.getInstance()
                    val sdkGroup = info.sdkGroup
                    if (sdkGroup != null && sdkGroup.isNotEmpty()) {
                        val loader = manager.reqIntervalStore as ReqIntervalStore
                        val itemList = loader.intervalItems as ArrayList<ReqIntervalItem>
                        for (newItem in sdkGroup) {
                            // An entry with a non-positive interval is skipped, and the scan goes
                            // on with the rest of that sdkGroup.
                            if (newItem.reqIntervalTime <= 0) continue
                            var hasSame = false
                            for (item in itemList) {
                                // A match needs the same source and either equal placements or
                                // both placements empty, since TextUtils.isEmpty treats null and
                                // "" alike. For example, an existing (A, null) entry and a new (A,
                                // "") entry match, and the old interval is overwritten.
                                if (item.source == newItem.source && (TextUtils.isEmpty(item.placement) && TextUtils.isEmpty(newItem.placement) || item.placement == newItem.placement)) {
                                    item.reqIntervalTime = newItem.reqIntervalTime
                                    hasSame = true
                                    break
                                }
                            }
                            // With no match, a new interval entry is appended; a group that
                            // repeats a source and placement pair therefore updates that one
                            // entry.
                            if (!hasSame) {
                                itemList.add(ReqIntervalItem(newItem.source, newItem.placement, newItem.reqIntervalTime))
                            }
                        }
                    }
                    // Sorting happens after the intervals are merged and uses a different
                    // comparator argument than the kind 11 branch.
                    Arrays.sort(info.sdkGroup, AllianceComparator(6))
                    // Keyed by xbPlacement, so a later item with the same key replaces an earlier
                    // one, while preparePlacement still runs once per item.
                    placementManager.placementMap[info.xbPlacement] = info
                    placementManager.preparePlacement(info.xbPlacement)
                }
                // The first item's placement becomes the default.
                placementManager.defaultPlacement = items2[0].xbPlacement
            }
            else -> {
                val newsDetail = message as NewsDetail?
                val commentDetailActivity = target as CommentDetailActivity?
                commentDetailActivity!!.mNews = newsDetail
                if (!commentDetailActivity.mDestoryed) {
                    // The author is filled in only once; later results do not replace an author
                    // already set.
                    if (commentDetailActivity.mAdapter.authorUser == null) {
                        commentDetailActivity.mAdapter.authorUser = commentDetailActivity.mNews.author
                        commentDetailActivity.mAdapter.notifyDataSetChanged()
                    }
                    commentDetailActivity.showArticle()
                }
            }
        }
    }

    /**
     * The frame index is used directly, so an index outside the durations array throws.
     */
    override fun frameDurationAt(frame: Int): Int {
        return (target as AnimatedDrawableBackend).frameDurationsMs[frame]
    }

    override val loopCount: Int
        get() = (target as AnimatedDrawableBackend).animatedImage.loopCount

    /**
     * Opens the delete-comment dialog for this comment's id; a null comment throws.
     */
    override fun onCommentLiked(comment: Comment?) {
        val commentListActivity = target as CommentListActivity?
        commentListActivity!!.showDeleteCommentDialog(comment!!.id)
    }

    override fun onCommentReply(comment: Comment?) {
        // A row's avatar, name or "more replies" replies to the comment, as a tap on the row does.
        val commentListActivity = target as CommentListActivity
        // The editor's result returns to the activity under request code 100, with the tapped
        // comment's id as the last argument.
        commentListActivity.startActivityForResult(CommentEditorActivity.newIntent(commentListActivity,
                ContentType.ARTICLE, 0, commentListActivity.mContentId, null, comment!!.id), 100)
    }

    /**
     * Only one deletion runs at a time: a call while isDeleting is true returns at once. This
     * method sets the flag before the request and never clears it.
     */
    override fun onDeleteComment(comment: Comment) {
        val presenter = (target as CommentListActivity).presenter as CommentListPresenter
        if (presenter.isDeleting) {
            return
        }
        presenter.isDeleting = true
        // The delete key is looked up by comment id and may be null, in which case null is passed
        // on to the delete call.
        val deleteKey = presenter.deleteKeys.get(comment.id) as String?
        CommentAPI.deleteComment(comment.id, deleteKey, PresenterCallback(13, presenter, comment))
    }

    override fun onChannelClick(v: View?, data: Long) {
        val historyActivity = target as HistoryActivity?
        historyActivity!!.showMomentsMenu(v, data)
    }

    /**
     * Does nothing when no content has this id. The share callback manager is created on first use
     * and then reused for later shares from the same activity.
     */
    override fun onChannelRemoved(channelId: Long) {
        val historyActivity = target as HistoryActivity?
        val news = historyActivity!!.findContentById(channelId)
        if (news != null) {
            if (historyActivity.mShareCallbackManager == null) {
                historyActivity.mShareCallbackManager = ShareCallbackManager(6)
            }
            com.facebook.imagepipeline.nativecode.ArticleShareHelper.Ԯ(historyActivity, historyActivity.mShareCallbackManager as ShareCallbackManager, news, null)
        }
    }

    override fun onChannelSelected(channelId: Long) {
        val historyActivity = target as HistoryActivity?
        val news = historyActivity!!.findContentById(channelId)
        if (news != null) {
            historyActivity.onNewsClicked(news)
        }
    }

    /**
     * Opens the found article marked with the history read source; unknown ids are ignored.
     */
    override fun onNewsOpen(newsId: Long) {
        val news = (target as HistoryActivity).findContentById(newsId)
        if (news != null) {
            val source = ReadSource.HISTORY
            NewsLauncher.openArticle(target as HistoryActivity, news, null, source, true, null, null)
        }
    }

    /**
     * Toggles the like state of the news item; the like animation plays only when liking, never
     * when unliking.
     */
    override fun onDeleteClick(view: View?, data: Long) {
        val historyActivity = target as HistoryActivity?
        val news = historyActivity!!.findContentById(data)
        if (news != null) {
            if (!news.isLiked) {
                historyActivity.postLike(news, true)
                LikeAnimator(view).start(0)
            } else {
                historyActivity.postLike(news, false)
            }
        }
    }

    /**
     * Updates the comment locally and refreshes the list before the request is sent, and no
     * callback is passed, so the request's result is not handled here. Unliking clamps the count
     * at zero: likeNum 0 stays 0 rather than becoming -1.
     */
    override fun onCommentMore(commentView: View?, comment: Comment?) {
        val commentListActivity = target as CommentListActivity?
        if (!comment!!.isLiked) {
            comment.isLiked = true
            comment.likeNum = comment.likeNum + 1
            commentListActivity!!.mCommentAdapter.notifyDataSetChanged()
            CommentAPI.likeComment(comment.id, true, null)
            LikeAnimator(commentView).play()
        } else {
            comment.isLiked = false
            comment.likeNum = Math.max(comment.likeNum - 1, 0)
            commentListActivity!!.mCommentAdapter.notifyDataSetChanged()
            CommentAPI.likeComment(comment.id, false, null)
        }
    }

    /**
     * Allocates a 1-pixel-wide RGB_565 bitmap of ceil(size / 2) rows, at two bytes per pixel. For
     * example, size 5 gives a 1x3 bitmap holding 6 bytes. Each bitmap is recorded in the identity
     * set.
     */
    override fun get(size: Int): Bitmap? {
        val bitmap = Bitmap.createBitmap(1, Math.ceil(size / 2.toDouble()).toInt(), Bitmap.Config.RGB_565)
        (target as MutableSet<Bitmap>).add(bitmap)
        return bitmap
    }

    /**
     * The bitmap is dropped from the set by reference and then recycled, so it must not be used
     * afterwards.
     */
    override fun release(value: Any) {
        val bitmap = value as Bitmap
        (target as MutableSet<Bitmap>).remove(bitmap)
        bitmap.recycle()
    }

    /**
     * trimIndent drops the blank first and last lines, so for 3 successes and 1 failure the text
     * is "success : 3 , fail : 1" followed by one newline.
     */
    override fun run() {
        val checkServiceActivity = target as CheckServiceActivity
        checkServiceActivity.showText("""
            success : ${checkServiceActivity.mSuccessNum} , fail : ${checkServiceActivity.mErrorNum}

        """.trimIndent())
    }

    /**
     * Only http and https URLs pass URLUtil.isNetworkUrl and are added to the collector's
     * secondary list. Adding them and reporting both happen under the collector's lock, so other
     * code locking on it cannot interleave.
     */
    override fun accept(value: Any?) {
        val urls = value as Array<String>
        val collector = target as LinkCollector
        synchronized(collector) {
            for (url in urls) {
                if (URLUtil.isNetworkUrl(url)) {
                    (collector.secondary as ArrayList<String>).add(url)
                }
            }
            collector.reportUrls()
        }
    }

    /**
     * Emits the stored task array once and then completes. When nothing is stored, neither onNext
     * nor onComplete is called.
     */
    override fun subscribe(emitter: ObservableEmitter) {
        val stored = ObjectPreferences.getObject((target as AppInstallTasks).context, Array<CheckAppInstalledTask>::class.java, "object.check_app_installed_tasks")
        if (stored != null) {
            val tasks = stored as Array<CheckAppInstalledTask>
            val createEmitter = emitter as CreateEmitter<*>
            createEmitter.onNext(tasks)
            createEmitter.onComplete()
        }
    }

    /**
     * A null value returns before anything is fed to the digest, including keyBytes. Otherwise
     * keyBytes go in first, then the Int as four big-endian bytes; for example, 258 adds 00 00 01
     * 02.
     */
    override fun updateDigest(keyBytes: ByteArray?, data: Any?, messageDigest: MessageDigest?) {
        val integer = data as Int? ?: return
        messageDigest!!.update(keyBytes)
        val integerBytes = target as ByteBuffer?
        synchronized(integerBytes!!) {
            integerBytes.position(0)
            messageDigest.update(integerBytes.putInt(integer).array())
        }
    }

    /**
     * Accepts only UPC-A and throws IllegalArgumentException for any other format.
     */
    override fun encode(contents: String?, format: BarcodeFormat?, width: Int, height: Int, hints: EnumMap<EncodeHint, *>?): BitMatrix? {
        if (format != BarcodeFormat.UPC_A) {
            throw IllegalArgumentException("Can only encode UPC-A, but got $format")
        }
        // A leading zero turns the UPC-A digits into an EAN-13 code; for example, "012345678905"
        // becomes "0012345678905".
        val ean13Contents = "0$contents"
        val ean13Format = BarcodeFormat.EAN_13
        return (target as Ean13Writer).encode(ean13Contents, ean13Format, width, height, hints)
    }

    /**
     * Uses target as the AssetManager and this instance as the factory that createFontRequest
     * serves.
     */
    override fun createTypefaceLoader(style: TypefaceStyle?): TypefaceLoader? {
        return AssetTypefaceLoader(target as AssetManager?, this)
    }

    override fun createFontRequest(assetManager: AssetManager?, dir: String?): FontRequest? {
        return AssetFontRequest(assetManager, dir, 0)
    }

    /**
     * Returns the HashMap's live key view, so later changes to the map show through it, and using
     * it after return is not covered by this lock.
     */
    @Synchronized
    fun getStateKeys(): Set<AccessTokenAppIdPair> {
        return (target as HashMap<AccessTokenAppIdPair, SessionEventsState>).keys
    }

    /**
     * Borrows a 65536-byte array from the pool and copies until read returns -1, returning true on
     * success and false on IOException. The finally block closes the file again and always returns
     * the array to the pool. The input stream is left open.
     */
    override fun writeStreamToFile(data: Any?, file: File?, options: Options?): Boolean {
        val inputStream = data as InputStream?
        val generatorType = target as ArrayPool?
        val buffer = generatorType!!.get(65536, ByteArray::class.java) as ByteArray
        var fos: OutputStream? = null
        return try {
            fos = FileOutputStream(file!!)
            var read: Int
            while ((inputStream!!.read(buffer)).also { read = it } != -1) {
                fos.write(buffer, 0, read)
            }
            fos.close()
            true
        } catch (e: IOException) {
            false
        } finally {
            try {
                fos?.close()
            } catch (e: IOException) {
            }

            generatorType.put(buffer)
        }
    }

    /**
     * Sums Ԩ() over every session; an empty map gives 0.
     */
    @Synchronized
    fun getAccumulatedEventCount(): Int {
        var result = 0
        for (session in (target as HashMap<AccessTokenAppIdPair, SessionEventsState>).values) {
            result += session.Ԩ()
        }
        return result
    }

    /**
     * Returns null when the pair has no session yet; nothing is created here.
     */
    @Synchronized
    fun getSessionForKey(accessTokenAppIdPair: AccessTokenAppIdPair): SessionEventsState? {
        return (target as HashMap<AccessTokenAppIdPair, SessionEventsState>)[accessTokenAppIdPair]
    }

    /**
     * A missing session is created only when attribution identifiers are available. Otherwise null
     * is returned and nothing is stored. An existing session is put back under the same key, which
     * leaves the map unchanged.
     */
    @Synchronized
    fun getOrCreateSession(accessTokenAppIdPair: AccessTokenAppIdPair?): SessionEventsState? {
        var session = (target as HashMap<AccessTokenAppIdPair?, SessionEventsState>)[accessTokenAppIdPair]
        if (session == null) {
            val context = FacebookSdk.getApplicationContext()
            val attributionIdentifiers = com.facebook.internal.AttributionIdentifiers.Ϳ(context)
            session = if (attributionIdentifiers != null) {
                SessionEventsState(attributionIdentifiers, com.facebook.appevents.AnonymousDeviceId.Ϳ(context))
            } else {
                return null
            }
        }
        (target as HashMap<AccessTokenAppIdPair?, SessionEventsState>)[accessTokenAppIdPair] = session
        return session
    }


    /**
     * A null argument is ignored. Keys and their event lists are read through the crash guard,
     * which records any Throwable against eventsToPersist.
     */
    @Synchronized
    fun flushEvents(eventsToPersist: PersistedEvents?) {
        if (eventsToPersist == null) {
            return
        }

        val keySet: Set<AccessTokenAppIdPair>? = if (!CrashShieldHandler.isObjectCrashing(eventsToPersist)) {
            try {
                eventsToPersist.events.keys
            } catch (e: Throwable) {
                CrashShieldHandler.handleThrowable(eventsToPersist, e)
                null
            }
        } else {
            null
        }

        for (accessTokenAppId in keySet!!) {
            // Keys for which no session can be created are skipped along with their events.
            // getOrCreateSession takes the same monitor again, which a synchronized method can do.
            val session = getOrCreateSession(accessTokenAppId) ?: continue

            val events: List<AppEvent>? = if (!CrashShieldHandler.isObjectCrashing(eventsToPersist)) {
                try {
                    eventsToPersist.events[accessTokenAppId]
                } catch (e: Throwable) {
                    CrashShieldHandler.handleThrowable(eventsToPersist, e)
                    null
                }
            } else {
                null
            }
            checkNotNull(events)
            // Events are added to the session in list order.
            for (event in events) {
                session.Ϳ(event)
            }
        }
    }

    /**
     * Reports only when the loader has a listener. Without an error the code is 0 and the message
     * null; an error supplies its own code and message.
     */
    fun logAdStat(ad: SspAd?, success: Boolean, error: SspAdError?, costTime: Long) {
        val listener = (target as SspAdLoader).listener
        if (listener != null) {
            val adInfo = SspAdStat.AdInfo(SspAdUtils.getSourceName(ad), ad)
            val code = if (error != null) error.code else 0
            val message = if (error != null) error.message else null
            val resultInfo = SspAdStat.ResultInfo(success, code, message, costTime)
            StatsReporter.report(arrayOf<StatEvent>(SspAdLoadStat(SspAdStat.AdAllInfo(adInfo, null, resultInfo))))
        }
    }

    /**
     * Returns the package name of the module's context and throws NullPointerException if it is
     * null.
     */
    override fun get(): Any {
        val packageName = ((target as AppModule).context as Context).packageName
                ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return packageName
    }
}
