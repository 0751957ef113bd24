/*
 * Dispatcher packs many unrelated callbacks, providers and helpers into one class. The integer
 * kind picks a role, and the untyped first and second fields hold that role's collaborators, which
 * each method casts to the types it expects. Roles include an offline HTML loader and a resumable
 * ranged download that report through an emitter, share-result trackers that recycle shared
 * bitmaps, a size-bucketed bitmap pool, image memory-cache helpers, a Reed-Solomon
 * error-correction encoder, and a process-wide preference facade in the companion object. Only get
 * and subscribe branch on kind; every other method assumes the instance was built for its role and
 * usually fails at its first cast otherwise. The preference helpers need initPreferences to run
 * first; before that, reads return defaults or null and writes are dropped.
 */
package app.media

import adhost.AdHost
import ads.AdLoader
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.SparseArray
import androidx.collection.ArrayMap
import app.image.ResponseCallback
import bitmapload.AdVideoListener
import bitmappool.BitmapPoolEntry
import shareexec.ShareExecutor
import com.facebook.AccessToken
import com.facebook.FacebookException
import com.facebook.share.model.SharePhoto
import com.xb.topnews.mvp.MvpLceView
import com.xb.topnews.net.bean.Comment
import com.xb.topnews.net.bean.EmptyResult
import com.xb.topnews.net.bean.PublishedComment
import com.xb.topnews.net.bean.PublishedCommentWrapper
import com.xb.topnews.share.ShareContent
import com.xb.topnews.views.other.SettingsActivity
import com.xb.topnews.webview.offline.OfflineConfig
import com.xb.topnews.webview.offline.OfflineHtmlParser
import com.xb.topnews.webview.offline.OfflineManager
import personalpages.PublishedCommentsPresenter as CommentListPresenter
import app.config.PreferenceStore
import app.config.ProcessMode
import core.CoreDispatcher
import app.di.Provider
import app.image4.DispatchTask
import download.DownloadManager
import download.DownloadTask
import app.di.Provider as TaskProvider
import com.facebook.drawee.drawable.OrientedDrawable as RotatedDrawable
import drawfactory.AnimatedDrawableCreator
import app.media.EmitterResult as RedirectResult
import draft.CommentDraftStore
import fbshare.PhotoJsonProcessor
import filters.EntryPredicate
import galois.GfField
import galois.GfPoly
import imagecache.CacheClock
import imagecache.CacheEntry
import imagecache.CacheObserver
import imagecache.ImageCacheHolder
import imagecore.AnimatedImage
import imagecore.DecodedImage
import imagecore.StaticBitmapImage
import inject.Factory
import inject.InstanceHolder
import inject.LazyProvider
import keys.KeyStage
import app.image3.UriFilter
import lazyload.LazyValue
import listing.ListPresenter
import network.NetCallback as LoadCallback
import app.log.Logger
import app.account.LoginPlatform
import multiprocess.MultiProcessPreferences
import app.adcache.AdRequest2 as NativeAd
import okhttp3.OkHttpClient
import com.facebook.common.internal.Predicate
import com.facebook.imagepipeline.cache.MemoryCache
import unnamed.LoginSendCodeCallback
import okhttp3.Request
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import pairs.PairStage
import pipeline.Stage
import provider.ProviderStage
import provider.ValueProvider
import reactive.Emitter
import reactive.OnSubscribe as PlayerPosition
import refs.SharedReference
import registry.ClassTripleKey
import registry.LoadResult
import scheduling.Component
import scheduling.Dependency
import app.advert.stat.ShareDestination
import app.share.ShareListener
import tracing.Tracer
import jsbridge.ClickEvent
import jsbridge.ClickTracker
import transport.ImmediateScheduler
import transport.TransportEngine
import transport.Uploader
import app.common.BitmapCallback
import app.common.UrlUtils as CacheUtils
import util.TimeProvider
import app.widget.TabBarItemView
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference

/**
 * Multi-purpose callback and provider; [kind] selects which behaviour the shared members use.
 */
open class Dispatcher : TelegramClickListener, com.facebook.GraphJsonObjectCallback, LoadCallback, PlayerPosition, ResponseCallback<Any?>, PhotoJsonProcessor, ShareListener, BitmapCallback, Factory {
    /**
     * Role selector, fixed at construction. get and subscribe branch on it: 10 loads an offline
     * page, 16 runs a ranged download, 22 provides a Component, and any other value falls to the
     * default branch.
     */
    @JvmField
    val kind: Int

    /**
     * First collaborator slot, whose type depends on kind: the String URL for kind 10, the
     * pooled-bitmap HashSet for kind 12, the Context for kind 14, the GfField for kind 5, and the
     * ProcessMode for the preference instance.
     */
    @JvmField
    var first: Any? = null

    /**
     * Second collaborator slot: the OfflineHtmlParser for kind 10, the ShareExecutor bucket list
     * for kind 12, the cached generator polynomials for kind 5, and the PreferenceStore that every
     * companion getter and setter reads.
     */
    @JvmField
    var second: Any? = null

    /**
     * General form that fills both slots directly; the two-cache constructor uses it to build its
     * kind-31 wrappers.
     */
    constructor(kind: Int, first: Any?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    /**
     * Leaves both slots null and ignores the flag; the caller fills the slots afterwards, as
     * initPreferences does for kind 15.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /** The image pipeline's memory caches: decoded images (primary) and encoded bytes (secondary). */
    constructor(bitmapCache: MemoryCache<*, *>, encodedCache: MemoryCache<*, *>) {
        this.kind = 30
        // Each cache gets its own kind-31 wrapper, so post() can clear the decoded and encoded
        // caches independently.
        this.primaryQueue = Dispatcher(31, bitmapCache, null)
        this.secondaryQueue = Dispatcher(31, encodedCache, null)
    }

    /**
     * Set only by the two-cache constructor; it wraps the decoded-image cache.
     */
    @JvmField
    var primaryQueue: Dispatcher? = null

    /**
     * Set only by the two-cache constructor; it wraps the encoded-bytes cache.
     */
    @JvmField
    var secondaryQueue: Dispatcher? = null

    /** The serial queue that view-state publish tasks of this publisher run on. */
    @JvmField
    val taskQueue: LoginSendCodeCallback = LoginSendCodeCallback()

    /** Kind 31: drops the memory-cache entries whose key the predicate picks; any other argument drops all. */
    fun post(filter: Any?) {
        // The unchecked cast assumes a kind-31 instance whose first slot holds the cache.
        val cache = this.first as MemoryCache<Any?, *>
        if (filter is Predicate<*>) {
            cache.removeAll(filter as Predicate<Any?>)
        } else {
            // This predicate returns true for every key, so any non-Predicate argument, including
            // null, empties the whole cache.
            cache.removeAll(Predicate<Any?> { true })
        }
    }

    /**
     * Kind 19 keeps the source in second and leaves first null.
     */
    constructor(source: unnamed.Source?) {
        this.kind = 19
        this.second = source
    }

    /**
     * Note the argument order: second comes before kind and first, and the flag is not stored.
     */
    constructor(second: Any?, kind: Int, first: Any?, flag: Boolean) {
        this.kind = kind
        this.second = second
        this.first = first
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 12 gets the bitmap-pool pair: a HashSet of pooled bitmaps used to reject
        // duplicates, and a ShareExecutor that holds the size buckets. Every other kind gets an
        // AtomicReference and an ArrayMap, the map that putCachedEntry fills.
        when (kind) {
            12 -> {
                first = HashSet<Any?>()
                second = ShareExecutor()
            }

            else -> {
                first = AtomicReference<Any?>()
                second = ArrayMap<Any?, Any?>()
            }
        }
    }

    constructor(context: Context) {
        // Kind 14 keeps the Context for createProducerSequence and builds the composite passed to
        // its stages, calling ރ on it with the installed APK path from applicationInfo.sourceDir.
        this.kind = 14
        this.first = context
        val composite = com.facebook.appevents.MultiRoleHolder(13)
        this.second = composite
        composite.ރ(context.applicationInfo.sourceDir)
    }

    constructor(field: GfField) {
        this.kind = 5
        this.first = field
        val generators = ArrayList<GfPoly>()
        this.second = generators
        // The cache is seeded with the constant polynomial 1, the generator for zero
        // error-correction bytes, so generators[k] holds the degree-k generator that correctErrors
        // looks up by index.
        generators.add(GfPoly(field, intArrayOf(1)))
    }

    override fun get(): Any? {
        when (this.kind) {
            22 -> {
                // Kind 22 builds a Component from the held Context and a dependency fetched fresh
                // from the provider on every call.
                val context = (this.first as InstanceHolder).instance as Context?
                val dependency = (this.second as ValueProvider).get()
                return Component(context, dependency as Dependency?)
            }

            else -> {
                // The default branch builds a new TransportEngine on each call, with two clocks,
                // the immediate scheduler and an uploader obtained from the first provider.
                val eventClock = TimeProvider(17)
                val uptimeClock = CacheClock(17)
                val scheduler = ImmediateScheduler.INSTANCE
                val uploader = (this.first as TaskProvider).get()
                val provider = this.second as Provider?
                val lazyValue: LazyValue = if (provider is LazyValue) provider else LazyProvider(provider)
                return TransportEngine(eventClock, uptimeClock, scheduler, uploader as Uploader?, lazyValue)
            }
        }
    }

    override fun onFailed(id: String?) {
        // The id, as transformed by CacheUtils.stripQuery, is removed from loadingUrls before the
        // optional wrapped callback is told. A null id only forwards the call.
        val manager = this.second as OfflineManager
        if (id != null) {
            manager.loadingUrls.remove(CacheUtils.stripQuery(id))
        }

        val callback = this.first as LoadCallback?
        callback?.onFailed(id)
    }

    override fun onSuccess(id: String?) {
        // Same bookkeeping as onFailed: loadingUrls is cleared first, then the wrapped callback,
        // if any, hears of the success.
        val manager = this.second as OfflineManager
        if (id != null) {
            manager.loadingUrls.remove(CacheUtils.stripQuery(id))
        }

        val callback = this.first as LoadCallback?
        callback?.onSuccess(id)
    }

    @Throws(IOException::class)
    override fun subscribe(callback: Emitter) {
        when (this.kind) {
            10 -> {
                Thread.currentThread().name
                // Kind 10 resolves one page into a parsed document, using the network when
                // possible and the stored copy otherwise.
                val parser = this.second as OfflineHtmlParser
                val fileStore = parser.fileStore
                val client = parser.fileUtil
                val context = parser.context
                val url = this.first as String
                val response = client.fetch(context, url, null, 10000L, null)
                var document: Any? = null

                if (response == null) {
                    // No network response: fall back to the cached page
                    document = parser.loadDocument(url)
                    if (document != null) {
                        // cacheEnabled is set only when a stored document was actually loaded, so
                        // a miss leaves the flag unchanged.
                        parser.cacheEnabled = true
                    }
                } else {
                    val body = response.body()
                    try {
                        val headers = response.headers()
                        val code = response.code()
                        // On 304 the stored copy is reloaded and the new headers are saved. Only
                        // the HTML config's update time is refreshed; its response time is kept.
                        if (code == 304) {
                            document = parser.loadDocument(url)
                            if (document != null) {
                                parser.cacheEnabled = true
                                fileStore.saveHeaders(url, headers)
                                parser.config.getHtml().setUpdateTime(System.currentTimeMillis())
                            }
                        } else if (code >= 200 && code < 300) {
                            if (body != null) {
                                val bytes: ByteArray? = try {
                                    body.bytes()
                                } catch (e: IOException) {
                                    // An unreadable body yields null, which skips saving and
                                    // leaves document null.
                                    null
                                }

                                if (bytes != null) {
                                    fileStore.saveHeaders(url, headers)
                                    val path = fileStore.saveBytes(url, bytes)
                                    val config = OfflineConfig.AssetConfig()
                                    config.setUrl(url)
                                    config.setPath(path)
                                    config.setResponseTime(System.currentTimeMillis())
                                    config.setUpdateTime(System.currentTimeMillis())
                                    parser.config.setHtml(config)

                                    val html: String? = try {
                                        String(bytes, Charset.forName("utf-8"))
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                        null
                                    }

                                    if (html != null) {
                                        document = Jsoup.parse(html)
                                    }
                                }
                            }
                        }
                    } catch (err: Throwable) {
                        // The body is closed on this error path and on the normal path below, and
                        // the original throwable is rethrown to the emitter's caller.
                        body?.close()
                        throw err
                    }

                    body?.close()
                }

                // Exactly one of onResult or onError is sent, and onComplete follows in both
                // cases.
                if (document != null) {
                    (callback as RedirectResult).onResult(document)
                } else {
                    val err = IOException("doc null")
                    (callback as RedirectResult).onError(err)
                }

                (callback as RedirectResult).onComplete()
                return
            }

            16 -> {
                val task = this.first as app.ads.VideoMeta
                // Kind 16 resumes a download. task.size is the byte count already on disk, and
                // task.width is set to 1 while the copy runs and to 4 once the stream is fully
                // copied. The task is emitted through onResult at the start and after every chunk.
                task.width = 1
                val url = task.title
                var downloaded = task.size
                val result = callback as RedirectResult
                result.onResult(task)

                val builder = Request.Builder()
                // The RANGE header value is built by ViewHelpers.ؠ from the downloaded offset and
                // the two literal pieces shown.
                val range = com.applovin.impl.adview.ViewHelpers.ؠ(downloaded, "bytes=", "-1048576")
                builder.header("RANGE", range)
                builder.url(url)
                val request = builder.build()
                val manager = this.second as app.ads.AdHelper
                val client = manager.second as OkHttpClient
                val call = client.newCall(request)
                (manager.first as HashMap<Any?, Any?>)[url] = call

                val response = call.execute()

                val file = File(app.ads.AdHelper.getSvCacheDir(), task.author)
                var input: InputStream? = null
                var output: FileOutputStream? = null
                try {
                    val stream = response.body()!!.byteStream()
                    input = stream
                    // Append mode keeps the bytes written by earlier attempts, so the file
                    // continues from the size recorded in task.size.
                    val fileOutput = FileOutputStream(file, true)
                    output = fileOutput
                    val buffer = ByteArray(2048)

                    while (true) {
                        val read = stream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        fileOutput.write(buffer, 0, read)
                        // Progress example: starting at 1000 bytes, reads of 2048 and then 512
                        // bytes emit sizes 3048 and 3560.
                        downloaded += read.toLong()
                        task.size = downloaded
                        result.onResult(task)
                    }

                    task.width = 4
                    fileOutput.flush()
                    // Download finished
                    (manager.first as HashMap<Any?, Any?>).remove(url)
                } catch (e: Throwable) {
                    // On any failure, each stream that was opened is closed and the error is
                    // rethrown, so no onComplete is sent.
                    input?.close()
                    output?.close()
                    throw e
                }

                input!!.close()
                output!!.close()

                result.onComplete()
                return
            }

            else -> {
                // Other kinds: if the loader has a host, the ad registered under the first slot's
                // key is looked up and its load started. Nothing is sent to the emitter.
                val host = (this.second as AdLoader).adHost as AdHost?
                if (host != null) {
                    val ad = (host.adListeners as HashMap<Any?, Any?>)[this.first as String?] as NativeAd?
                    ad?.loadAd()
                }
                return
            }
        }
    }

    override fun onFailure(code: Int, message: String?) {
        val presenter = this.second as CommentListPresenter
        // An error surfaces as a toast only while a view is attached and the message is non-empty.
        if (presenter.isViewAttached() && !TextUtils.isEmpty(message)) {
            (presenter.getView() as MvpLceView).showToast(message)
        }
    }

    override fun onSuccess(result: Any?) {
        result as EmptyResult?
        val presenter = this.second as CommentListPresenter
        if (presenter.isViewAttached()) {
            // The list is rebuilt without the comment held in first, matched by id; every entry
            // with that id is dropped. Example: ids [3, 7, 9] with first.id 7 become [3, 9].
            val newList = ArrayList<PublishedComment>()
            val comments = (presenter.data as PublishedCommentWrapper).list
            for (comment in comments) {
                if (comment.id != (this.first as Comment).id) {
                    newList.add(comment)
                }
            }
            (presenter.data as PublishedCommentWrapper).list = newList.toTypedArray()
            (presenter.getView() as MvpLceView).setData(presenter.data as PublishedCommentWrapper)
            // Once the filtered list is empty, for example after the only comment was deleted, the
            // empty view is shown as well.
            if (ListPresenter.isListEmpty(presenter.data as PublishedCommentWrapper)) {
                (presenter.getView() as MvpLceView).showEmptyView()
            }
        }
    }

    override fun onFail() {
    }

    override fun Ԫ(profile: JSONObject?, response: com.facebook.GraphResponse) {
        response.toString()
        // The Graph response binds the Facebook account on the settings screen only when it
        // carried a profile JSON; a null profile does nothing.
        if (profile != null) {
            val platform = LoginPlatform.FACEBOOK
            val token = (this.first as AccessToken).ؠ
            (this.second as SettingsActivity).bindSdk(platform, token, profile)
        }
    }

    override fun onBitmapLoaded(bitmap: Bitmap?, listener: AdVideoListener) {
        val err: IOException? = (this.second as LoadResult).error
        // With no stored error this does nothing. With one, a non-null bitmap is first handed to
        // the listener, and the stored IOException is then thrown either way.
        if (err != null) {
            if (bitmap != null) {
                listener.onSuccess(bitmap)
            }
            throw err
        }
    }

    override fun onShareCancel(content: ShareContent?) {
        // Every share outcome logs a ClickEvent and then recycles all bitmaps in second, so those
        // bitmaps cannot be drawn after the share ends.
        val event = ClickEvent.create(-1, "share cancel")
        (this.first as ClickTracker).track(event)
        for (bitmap in this.second as ArrayList<Bitmap?>) {
            bitmap?.recycle()
        }
    }

    override fun onCancel(destination: ShareDestination?, content: ShareContent?) {
        val event = ClickEvent.create(-1, "share is cancel")
        (this.first as ClickTracker).track(event)
        for (bitmap in this.second as ArrayList<Bitmap?>) {
            bitmap?.recycle()
        }
    }

    override fun toJsonPhoto(sharePhoto: SharePhoto): JSONObject? {
        // A null attachment from CommentDraftStore.toImage yields null JSON and records nothing.
        // Otherwise the attachment is kept in second before its JSON is built.
        val attachment = CommentDraftStore.toImage(this.first as UUID?, sharePhoto) ?: return null
        (this.second as ArrayList<Any?>).add(attachment)
        val photoJson = JSONObject()

        try {
            photoJson.put("url", attachment.Ϳ)
            // user_generated is written only when true; both branches return the same object.
            if (sharePhoto.userGenerated) {
                photoJson.put("user_generated", true)
                return photoJson
            }
            return photoJson
        } catch (e: JSONException) {
            // A JSONException is rethrown wrapped in a FacebookException, with the cause kept.
            throw FacebookException("Unable to attach images", e)
        }
    }

    override fun onFail(destination: ShareDestination?, content: ShareContent?) {
        // A missing content or a zero error code is reported as -1. Example: errorCode 0 logs
        // event(-1), while errorCode 5 logs event(5).
        val errorCode = content?.errorCode ?: 0
        val event = if (errorCode != 0) {
            ClickEvent.create(errorCode, "share is error")
        } else {
            ClickEvent.create(-1, "share is error")
        }
        (this.first as ClickTracker).track(event)
        for (bitmap in this.second as ArrayList<Bitmap?>) {
            bitmap?.recycle()
        }
    }

    override fun onUnknown(destination: ShareDestination?, content: ShareContent?) {
        val event = ClickEvent.create(-1, "onUnknow error")
        (this.first as ClickTracker).track(event)
        for (bitmap in this.second as ArrayList<Bitmap?>) {
            bitmap?.recycle()
        }
    }

    override fun resetCount() {
        val buffer = this.first as ItemBuffer
        // Under the buffer's lock, count is reset to the current item count, so both values agree
        // for other holders of that lock.
        synchronized(buffer) {
            buffer.count = buffer.items.size
        }
    }

    fun cacheUriEntry(filter: UriFilter?, entry: SharedReference?): SharedReference? {
        (this.second as CacheObserver).register(filter)
        return (this.first as ImageCacheHolder).store(filter, entry, null)
    }

    override fun onSuccess2(bitmap: Bitmap?) {
        if (bitmap != null) {
            val item = this.second as TabBarItemView
            val url = this.first as String?
            (item.bitmapCache as HashMap<Any?, Any?>)[url] = bitmap
            if (item.isViewAttached) {
                val iconView = item.iconView
                // The icon is set only if the item still shows this URL. A load that finishes
                // after the icon URL changed only fills the cache.
                if (iconView != null && TextUtils.equals(url, item.currentIconUrl)) {
                    item.mReloadBitmap = true
                    iconView.setImageBitmap(bitmap)
                    iconView.setAnimation(null)
                }
            }
        }
    }

    override fun onSuccess3(destination: ShareDestination?, content: ShareContent?) {
        val event = ClickEvent.create(null)
        (this.first as ClickTracker).track(event)
        for (bitmap in this.second as ArrayList<Bitmap?>) {
            bitmap?.recycle()
        }
    }

    fun hasPendingTargets(filter: androidx.constraintlayout.core.state.MultiRoleCallback?): Boolean {
        val cache = this.first as ImageCacheHolder
        return synchronized(cache) {
            // The lookup runs under the cache holder's lock, the same lock removeAllFor takes.
            !cache.cacheB.lookupAll(filter).isEmpty()
        }
    }

    fun toDrawable(image: DecodedImage?): Drawable? {
        try {
            Tracer.isTracing()
            if (image is StaticBitmapImage) {
                val drawable = BitmapDrawable(this.first as Resources?, image.bitmap)
                // A static bitmap is wrapped in a RotatedDrawable when either a rotation or an
                // EXIF orientation applies. Rotation 0 or -1 and orientation 0 or 1 count as none,
                // so rotation 90 with orientation 1 is wrapped, while rotation 0 with orientation
                // 1 is not.
                if (image.rotationAngle != 0 && image.rotationAngle != -1
                    || image.exifOrientation != 1 && image.exifOrientation != 0
                ) {
                    return RotatedDrawable(drawable, image.rotationAngle, image.exifOrientation)
                }
                return drawable
            }
            // A non-static image needs both an AnimatedDrawableCreator in second and an
            // AnimatedImage; any other case returns null.
            val creator = this.second as AnimatedDrawableCreator?
            if (creator == null || image !is AnimatedImage) {
                return null
            }
            return creator.create(image)
        } finally {
            Tracer.isTracing()
        }
    }

    /**
     * Replaces the last [ecBytes] entries of [toEncode] with Reed-Solomon error-correction bytes
     * computed over the data bytes before them.
     */
    fun correctErrors(ecBytes: Int, toEncode: IntArray) {
        // ecBytes must be non-zero and leave at least one data byte. Example: a 10-entry array
        // with ecBytes 4 has 6 data bytes, while ecBytes 10 or more is rejected.
        if (ecBytes == 0) {
            throw IllegalArgumentException("No error correction bytes")
        }
        val dataBytes = toEncode.size - ecBytes
        if (dataBytes <= 0) {
            throw IllegalArgumentException("No data bytes provided")
        }
        val generators = this.second as ArrayList<GfPoly>
        val cachedCount = generators.size
        val field = this.first as GfField
        // Generators are built lazily and cached in second. When index ecBytes is not cached yet,
        // each missing degree d comes from multiplying lastGenerator by (x +
        // α^(d-1+generatorBase)), with the power of α read from field.exp.
        if (ecBytes >= cachedCount) {
            var lastGenerator = android.support.v4.media.TextConcat.Ԩ(1, generators) as GfPoly
            var degree = generators.size
            // Example: with only [1] cached and ecBytes 2, degrees 1 and 2 are appended, the
            // second being (x + α^b)(x + α^(b+1)), where b is generatorBase.
            while (degree <= ecBytes) {
                var factor = IntArray(2)
                factor[0] = 1
                val expIndex = degree - 1 + field.generatorBase
                factor[1] = field.exp[expIndex]
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    if (firstNonZero == 2) {
                        factor = intArrayOf(0)
                    } else {
                        val length = 2 - firstNonZero
                        val stripped = IntArray(length)
                        System.arraycopy(factor, firstNonZero, stripped, 0, length)
                        factor = stripped
                    }
                }
                val polyField = lastGenerator.field
                if (!polyField.equals(field)) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val coefficients = lastGenerator.coefficients
                // Coefficients are stored highest degree first. A zero leading coefficient means
                // the zero polynomial, so the product is zero.
                if (coefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = polyField.zero
                } else {
                    val length = coefficients.size
                    val otherLength = factor.size
                    val product = IntArray(length + otherLength - 1)
                    // Schoolbook product in a field where addition is XOR: each pairwise product
                    // is XOR-accumulated into index i+j.
                    for (i in 0 until length) {
                        val coefficient = coefficients[i]
                        for (j in 0 until otherLength) {
                            product[i + j] = product[i + j] xor polyField.multiply(coefficient, factor[j])
                        }
                    }
                    lastGenerator = GfPoly(polyField, product)
                }
                generators.add(lastGenerator)
                degree++
            }
        }

        val generator = generators[ecBytes]
        // The data part becomes the message polynomial. Leading zero coefficients are stripped so
        // its degree is right, and all-zero data becomes the zero polynomial [0].
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            if (firstNonZero == dataBytes) {
                infoCoefficients = intArrayOf(0)
            } else {
                val length = dataBytes - firstNonZero
                val stripped = IntArray(length)
                System.arraycopy(infoCoefficients, firstNonZero, stripped, 0, length)
                infoCoefficients = stripped
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        val infoLength = infoCoefficients.size
        // Multiplying by x^ecBytes: the data coefficients are followed by ecBytes zeros, leaving
        // room for the remainder.
        val shifted = IntArray(infoLength + ecBytes)
        for (i in 0 until infoLength) {
            shifted[i] = field.multiply(infoCoefficients[i], 1)
        }
        var remainder = GfPoly(field, shifted)
        if (!field.equals(generator.field)) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val divisorCoefficients = generator.coefficients
        if (divisorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val divisorDegree = generator.getDegree()
        val leadingTerm = divisorCoefficients[divisorCoefficients.size - 1 - divisorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        // The inverse of the divisor's leading coefficient is α^(size-1-log(lead)), so each step's
        // scale cancels the remainder's leading term.
        val logValue = field.log[leadingTerm]
        val inverseIndex = field.size - logValue - 1
        val inverseLeading = field.exp[inverseIndex]
        val zero = field.zero
        var quotient = zero
        var term: GfPoly
        // Long division: each pass subtracts (XORs) scale·x^diff·generator from the remainder and
        // adds scale·x^diff to the quotient. It stops once the remainder's degree falls below the
        // generator's or the remainder becomes zero.
        while (remainder.getDegree() >= generator.getDegree()) {
            val remainderCoefficients = remainder.coefficients
            if (remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.getDegree() - generator.getDegree()
            val remainderDegree = remainder.getDegree()
            val scale = field.multiply(remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree], inverseLeading)
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val generatorField = generator.field
            if (scale == 0) {
                term = generatorField.zero
            } else {
                val length = divisorCoefficients.size
                val scaled = IntArray(length + degreeDifference)
                for (i in 0 until length) {
                    scaled[i] = generatorField.multiply(divisorCoefficients[i], scale)
                }
                term = GfPoly(generatorField, scaled)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: GfPoly
            if (scale == 0) {
                monomial = zero
            } else {
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = GfPoly(field, monomialCoefficients)
            }
            quotient = quotient.addOrSubtract(monomial)
            remainder = remainder.addOrSubtract(term)
        }

        // Only the remainder is used. Its coefficients become the error-correction bytes,
        // left-padded with zeros: ecBytes 4 and a 3-coefficient remainder write 0 at dataBytes,
        // followed by the three coefficients.
        val resultCoefficients = arrayOf(quotient, remainder)[1].coefficients
        val numZeroCoefficients = ecBytes - resultCoefficients.size
        for (i in 0 until numZeroCoefficients) {
            toEncode[dataBytes + i] = 0
        }
        System.arraycopy(resultCoefficients, 0, toEncode, dataBytes + numZeroCoefficients, resultCoefficients.size)
    }

    fun getBitmap(size: Int): Bitmap? {
        val buckets = this.second as ShareExecutor
        // Buckets are looked up by size. A hit pulls the bucket's first bitmap and moves the
        // bucket to the head of the list, leaving the least recently used bucket at the tail,
        // where removeLastBitmap evicts.
        val value: Any? = synchronized(buckets) {
            val entry = (buckets.map as SparseArray<*>).get(size) as BitmapPoolEntry?
            if (entry == null) {
                null
            } else {
                val polled = entry.videoTitleMap.pollFirst()
                // Move the bucket to the front of the list
                if (buckets.field as BitmapPoolEntry? !== entry) {
                    buckets.detachNode(entry)
                    val head = buckets.field as BitmapPoolEntry?
                    if (head == null) {
                        buckets.field = entry
                        buckets.tail = entry
                    } else {
                        // Otherwise the bucket is linked in front of the old head through
                        // subscribe and prev.
                        entry.subscribe = head
                        head.prev = entry
                        buckets.field = entry
                    }
                }
                polled
            }
        }

        // The polled bitmap leaves the membership set outside the bucket lock, so addToPool can
        // accept it again later.
        releaseFromSet(value)
        val bitmap = value as Bitmap?
        if (bitmap != null && canReuseBitmap(bitmap)) {
            bitmap.eraseColor(0)
            return bitmap
        }
        return null
    }

    fun createProducerSequence(): com.facebook.appevents.MultiRoleHolder {
        val keyStage = KeyStage(20)
        val context = this.first as Context?
        val composite = this.second as com.facebook.appevents.MultiRoleHolder?
        val stages = arrayOf<Stage>(
            keyStage,
            com.facebook.imagepipeline.producers.HttpResponseCallback(context, composite),
            PairStage(20),
            ProviderStage(20),
            KeyStage(20),
            DispatchTask(context, 8, composite, false)
        )
        return com.facebook.appevents.MultiRoleHolder(stages)
    }

    fun lookupCached(filter: UriFilter?): SharedReference? {
        // Every lookup reports a hit or a miss to the observer before returning the entry, which
        // is null on a miss.
        val entry = (this.first as ImageCacheHolder).lookup(filter)
        val observer = this.second as CacheObserver
        if (entry == null) {
            observer.onMiss(filter)
            return entry
        }
        observer.onHit(filter)
        return entry
    }

    fun releaseFromSet(bitmap: Any?) {
        if (bitmap != null) {
            // This takes the same lock on this instance as addToPool, so membership changes are
            // serialized across threads.
            synchronized(this) {
                (this.first as HashSet<Any?>).remove(bitmap)
            }
        }
    }

    fun removeLastBitmap(): Any? {
        val buckets = this.second as ShareExecutor
        val value: Any? = synchronized(buckets) {
            // Eviction takes the last entry of the tail bucket. A bucket emptied this way is
            // unlinked and removed from the size map, so later lookups miss it.
            val tail = buckets.tail as BitmapPoolEntry?
            if (tail == null) {
                null
            } else {
                val polled = tail.videoTitleMap.pollLast()
                if (tail.videoTitleMap.isEmpty()) {
                    buckets.detachNode(tail)
                    (buckets.map as SparseArray<*>).remove(tail.videoId)
                }
                polled
            }
        }

        releaseFromSet(value)
        return value
    }

    fun putCachedEntry(dataClass: Class<*>?, resourceClass: Class<*>?, transcodeClass: Class<*>?, entries: List<*>?) {
        // The entry list is stored under a key built from the three classes; a later call with the
        // same triple replaces the earlier list.
        synchronized(this.second as ArrayMap<*, *>) {
            (this.second as ArrayMap<Any?, Any?>).put(ClassTripleKey(dataClass, resourceClass, transcodeClass), entries)
        }
    }

    fun addToPool(value: Any?) {
        val bitmap = value as Bitmap
        // Only reusable bitmaps are pooled. The HashSet add doubles as a duplicate check: a bitmap
        // already pooled is not put into a bucket a second time.
        if (canReuseBitmap(bitmap)) {
            val added = synchronized(this) {
                (this.first as HashSet<Any?>).add(bitmap)
            }
            if (added) {
                val buckets = this.second as ShareExecutor
                // The bucket key comes from BitmapByteSize.Ԫ, and getBitmap must be asked for the
                // same key to find this bitmap.
                buckets.put(com.facebook.imageutils.BitmapByteSize.Ԫ(bitmap), bitmap)
                return
            }
        }
    }

    fun removeAllFor(filter: EntryPredicate?): Int {
        val cache = this.first as ImageCacheHolder
        // Both caches are scanned and the cacheB matches dropped under one lock. References are
        // released only after that lock is let go.
        val (exclusive, removed) = synchronized(cache) {
            val exclusiveEntries = cache.cacheA.collect(filter)
            val removedEntries = cache.cacheB.collect(filter)
            cache.drop(removedEntries)
            Pair(exclusiveEntries, removedEntries)
        }

        // Each removed cacheB entry releases its shared reference, while cacheA matches are
        // released through ImageCacheHolder.releaseEntry.
        for (entry in removed as ArrayList<CacheEntry?>) {
            SharedReference.release(cache.lookupEntry(entry))
        }

        for (entry in exclusive as ArrayList<CacheEntry?>) {
            ImageCacheHolder.releaseEntry(entry)
        }

        cache.trim()
        cache.reset()
        // The result counts only cacheB removals: 3 matches there and 2 in cacheA return 3.
        return removed.size
    }

    companion object {
        // Process-wide preference holder; null until initPreferences has run
        @JvmField
        var instance: Dispatcher? = null

        @JvmStatic
        fun isInstanceReady(): Boolean {
            return instance != null
        }

        @JvmStatic
        fun getBooleanPreference(key: String?, defaultValue: Boolean): Boolean {
            // A read before initPreferences returns defaultValue rather than throwing.
            if (!isInstanceReady()) {
                return defaultValue
            }
            return (instance!!.second as PreferenceStore).getBoolean(key, defaultValue)
        }

        @JvmStatic
        fun getIntPreference(key: String?, defaultValue: Int): Int {
            if (!isInstanceReady()) {
                return defaultValue
            }
            return (instance!!.second as PreferenceStore).getInt(key, defaultValue)
        }

        @JvmStatic
        fun getLongPreference(key: String?, defaultValue: Long): Long {
            if (!isInstanceReady()) {
                return defaultValue
            }
            return (instance!!.second as PreferenceStore).getLong(key, defaultValue)
        }

        @JvmStatic
        fun getObjectPreference(type: Class<*>?, key: String?): Any? {
            // Returns null before initialization.
            if (!isInstanceReady()) {
                return null
            }
            return (instance!!.second as PreferenceStore).getObject(type, key)
        }

        @JvmStatic
        fun readProcessName() {
            try {
                // Reads the first line of this process's /proc cmdline file. Any failure is caught
                // and printed, including an empty file, where readLine returns null and !! throws.
                val file = File("/proc/" + android.os.Process.myPid() + "/cmdline")
                val reader = BufferedReader(FileReader(file))
                reader.readLine()!!
                reader.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun getStringPreference(key: String?, defaultValue: String?): String? {
            if (!isInstanceReady()) {
                return null
            }
            return (instance!!.second as PreferenceStore).getString(key, defaultValue)
        }

        @JvmStatic
        fun initPreferences(context: Context, mode: ProcessMode) {
            val current = instance
            // A repeat call with the same ProcessMode, compared by identity, keeps the existing
            // instance. Only the first call or a different mode builds a new one.
            if (current != null && mode === current.first as ProcessMode?) {
                readProcessName()
                return
            }
            readProcessName()
            mode.name
            val preferences = Dispatcher(15, false)
            preferences.first = mode
            // Multi-process mode reads through MultiProcessPreferences bound to the context. Other
            // modes use the SharedPreferences file top_news.conf opened with mode 0, MODE_PRIVATE.
            if (mode == ProcessMode.MULTI_PROCESS) {
                val store = MultiProcessPreferences(23, false)
                store.context = context
                preferences.second = store
            } else {
                val store = CoreDispatcher(26, false)
                store.target = context.getSharedPreferences("top_news.conf", 0)
                preferences.second = store
            }
            // The instance is assigned only after both slots are filled.
            instance = preferences
        }

        @JvmStatic
        fun canReuseBitmap(bitmap: Bitmap?): Boolean {
            // Null, recycled and immutable bitmaps are rejected; the last two cases are logged
            // under the BitmapPoolBackend tag.
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                Logger.log("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            if (!bitmap.isMutable) {
                Logger.log("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            return true
        }

        @JvmStatic
        fun putBooleanPreference(key: String?, value: Boolean) {
            // A write before initPreferences is dropped silently, not queued.
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).putBoolean(key, value)
        }

        @JvmStatic
        fun putIntPreference(key: String?, value: Int) {
            // Same rule as the other setters: nothing is stored until an instance exists.
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).putInt(key, value)
        }

        @JvmStatic
        fun putLongPreference(key: String?, value: Long) {
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).putLong(key, value)
        }

        @JvmStatic
        fun putStringPreference(key: String?, value: String?) {
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).putString(key, value)
        }

        @JvmStatic
        fun removePreference(key: String?) {
            // Removal before initialization is a no-op.
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).remove(key)
        }

        @JvmStatic
        fun putObjectPreference(value: Any?, key: String?) {
            if (!isInstanceReady()) {
                return
            }
            (instance!!.second as PreferenceStore).putObject(value, key)
        }
    }
}
