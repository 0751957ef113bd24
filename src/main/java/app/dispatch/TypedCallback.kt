/*
 * Packs many unrelated callbacks into one class whose behaviour depends on the integer kind and on
 * two untyped slots, primary and secondary. Each constructor fills those slots for one use, and
 * each interface method casts them to the types that use needs. Kind 15 turns the object into a
 * linked queue with separate producer and consumer ends, kind 24 into a grouped map of pool keys
 * to value lists kept in a circular list, and kind 3 into a holder of a random code verifier,
 * nonce and permission set. Kind 29 collects disk entries during a file walk. The companion keeps
 * one lazily built instance that holds an HTTP client and a callback executor. A method must only
 * be called on an object built for the matching kind, because a slot of another type makes its
 * cast throw ClassCastException.
 */
package app.dispatch

import app.adcache.AdRequestBuilder
import app.adcache.AdAssetError
import app.adcache.AdRequest2
import app.ads.core.AdError2
import app.ads.core.AdFactory
import ad.plugin.AdEventListener
import ad.plugin.AdHost
import ad.plugin.RewardVideoLoader
import ad.plugin.MediationAd
import ad.plugin.AdWaterfall
import plugin.MediaAd
import ad.plugin.AdWrapper
import analytics.EventLogger
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import android.graphics.drawable.BitmapDrawable
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.os.ParcelFileDescriptor
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.app.BundleCompat
import api.ApiCallback
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import prefs.Prefs
import crash.BreadcrumbHandler
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.dispatch4.CallbackDispatcher
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgChannel
import com.google.ads.interactivemedia.v3.impl.JavaScriptMessage.MsgType
import com.google.ads.interactivemedia.v3.impl.data.zzbs
import com.google.ads.interactivemedia.v3.internal.zzsf
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.floatingactionbutton.CallbackMarker
import com.google.gson.Gson
import com.thtopnews.app.R
import com.xb.topnews.ad.baseplugin.bean.AdSdkGroupItem
import com.xb.topnews.ad.baseplugin.bean.AllianceItem
import com.xb.topnews.net.bean.Comment
import com.xb.topnews.net.bean.CommentWrapper
import com.xb.topnews.views.account.LoginFacebookActivity
import com.xb.topnews.views.article.NewsDetailActivity
import com.xb.topnews.views.shortvideo.CommentPopupWindow as CommentPanel
import prefs.SharedPrefs
import crashreport.ReportController
import bridge.CallbackBridge
import delivery.FailureDelivery
import dialog.DialogShowListener
import diskcache.DiskEntry
import diskcache.DiskStorage
import download.FileCallback
import draft.CommentDraftStore
import rxcore.CreateEmitter
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.Resource
import event.LoginStateEvent
import files.FileRequest
import files.FileSource
import files.RangeRandom
import filewalk.FileVisitor
import functional.ValueConsumer
import imaging.SampleSizes
import install.InstallTask
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.Collections
import java.util.Objects
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicReference
import kotlin.text.CharSearch
import linked.LinkedQueueNode
import login.LoginType
import http.callback.HttpCallback
import notice.ToastQueue
import okhttp3.AppHttpClient
import playcore.ServiceConnector
import permission.PermissionDialogListener
import platform.CallbackExecutor
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import pool.LinkedEntry
import pool.PoolKey
import queue.SimpleQueue
import random.RandomSource
import reactive.ResolveCallback
import reactive.PlayerPosition
import app.check.ServiceCheckCallback
import app.net.task.GetRequest as RemoteRequest
import app.image.ResponseCallback
import result.ResultCallback
import session.UserSession
import signin.SignInPanel
import app.ads.AdHelper
import app.ads.MultiTypeCallback
import ui.ToastUtils
import unnamed.ObjectHolder

class TypedCallback : zzsf<Any?>, DialogShowListener, CallbackMarker, ApiCallback<Any?>, ResponseCallback<Any?>,
    PlayerPosition<Any?>, OnCompleteListener<Any?>, ResultCallback<Any?>, SimpleQueue, AdEventListener, PermissionDialogListener,
    SuccessContinuation<Any?, Any?>, ResourceEncoder<Any?>, FileCallback, FileVisitor, ValueConsumer
{
    // Fixed at construction; subscribe, then, toString, onFailure and onSuccess switch on it, and
    // the constructor taking only a kind switches on it to build the slots.
    @JvmField
    val kind: Int
    // Untyped first slot whose meaning follows the kind: the producer reference for 15, the list
    // head for 24, the permission set for 3, the entry list for 29, a Messenger for sendMessage.
    @JvmField
    var primary: Any? = null
    // Untyped second slot: the consumer reference for 15, the key-to-entry map for 24, the nonce
    // for 3, and the owning activity, panel, waterfall or storage for the callbacks that use it.
    @JvmField
    var secondary: Any? = null

    // Only kinds 15, 16 and 24 get their own slot setup; every other kind falls to the last branch
    // and gets a callback pair.
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            15 -> {
                // producer and consumer ends of a linked queue, both starting at one empty node
                val producer = AtomicReference<LinkedQueueNode>()
                primary = producer
                val consumer = AtomicReference<LinkedQueueNode>()
                secondary = consumer
                val node = LinkedQueueNode()
                // Both ends point at the same empty node, so isEmpty is true until offer links a
                // node after it.
                consumer.lazySet(node)
                producer.getAndSet(node)
            }
            16 -> {
                // The queue is given the same object that is stored in primary, so the two slots
                // share one instance.
                val toast = ToastUtils(9)
                primary = toast
                secondary = ToastQueue(toast, 9)
            }
            24 -> {
                // The head entry is the sentinel; removeLast and toString walk the list until they
                // come back to it, and the map finds an entry by key without walking.
                primary = LinkedEntry(null)
                secondary = HashMap<PoolKey, LinkedEntry>()
            }
            else -> {
                val callbacks = MultiTypeCallback(6)
                primary = callbacks
                secondary = CallbackDispatcher(callbacks, 5)
            }
        }
    }

    // The second argument goes to secondary and the third to primary, the reverse of the
    // four-argument constructor below.
    constructor(kind: Int, a: Any?, b: Any?) {
        this.kind = kind
        this.secondary = a
        this.primary = b
    }

    // The flag is not read and both slots stay null; getInstance fills them right after this call.
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    // Kind 5 only carries the error so that toString can print it.
    constructor(error: AdError?) {
        this.kind = 5
        this.primary = error
    }

    // Here a goes to primary and b to secondary; the flag is not read.
    constructor(a: Any?, kind: Int, b: Any?, flag: Boolean) {
        this.kind = kind
        this.primary = a
        this.secondary = b
    }

    // A target size is stored only when both sides are given: (640, 480) gives Pair(640, 480),
    // while (640, -1) or (-1, 480) leaves secondary null.
    constructor(width: Int, height: Int, colorSpace: ColorSpace?) {
        this.kind = 2
        this.primary = colorSpace
        this.secondary = if (width != -1 && height != -1) Pair(Integer.valueOf(width), Integer.valueOf(height)) else null
    }

    // builds a random code verifier and nonce, and keeps the permissions with "openid" added
    constructor(permissions: List<*>?) {
        this.kind = 3
        val nonce = UUID.randomUUID().toString()
        // The verifier length is drawn from 43 to 128 inclusive, and an invalid range error is
        // rethrown as NoSuchElementException.
        val range = IntRange(43, 128)
        val length = try {
            RangeRandom.randomIn(RandomSource.DEFAULT, range)
        } catch (e: IllegalArgumentException) {
            throw NoSuchElementException(e.message)
        }
        val lowercase = kotlin.ranges.InclusiveCharRange('a', 'z')
        val uppercase = kotlin.ranges.InclusiveCharRange('A', 'Z')
        val letters: List<Any?>
        // Either way, letters ends up holding a to z followed by A to Z; the second branch copies
        // both ranges into one list when the range is not already a Collection.
        if ((lowercase as Any) is Collection<*>) {
            letters = (lowercase as Collection<Any?>) + uppercase
        } else {
            val collected = ArrayList<Any?>()
            collected.addAll(lowercase)
            collected.addAll(uppercase)
            letters = collected
        }
        // The alphabet has 26 + 26 + 10 + 4 = 66 characters, the same set that the regex below
        // accepts.
        val alphabet = letters + kotlin.ranges.InclusiveCharRange('0', '9') + '-' + '.' + '_' + '~'
        val chars = ArrayList<Any?>(length)
        for (i in 0 until length) {
            if (alphabet.isEmpty()) {
                throw NoSuchElementException("Collection is empty.")
            }
            val size = alphabet.size
            // Each character is picked independently and uniformly from the alphabet, so a length
            // of 43 means 43 separate draws.
            val index = RandomSource.impl.nextInt(size)
            val character = alphabet[index] as Char
            chars.add(character)
        }
        val codeVerifier = chars.joinToString("")
        // The nonce must be non-empty and its search for a space must give a negative result.
        val nonceValid = nonce.length != 0 && CharSearch.ރ(nonce, ' ') < 0
        // The verifier is checked again for length 43 to 128 and for alphabet characters only; if
        // either check fails, construction throws IllegalArgumentException.
        val verifierValid = codeVerifier.length != 0 && codeVerifier.length >= 43 && codeVerifier.length <= 128 &&
            Regex("^[-._~A-Za-z0-9]+\$").matches(codeVerifier)
        if (!(nonceValid && verifierValid)) {
            throw IllegalArgumentException("Failed requirement.")
        }
        // Copying into a set removes duplicates and makes "openid" appear once; a null list gives
        // the set {"openid"}, which is then made read-only.
        val granted = if (permissions != null) HashSet<Any?>(permissions) else HashSet<Any?>()
        granted.add("openid")
        primary = Collections.unmodifiableSet(granted)
        secondary = nonce
    }

    constructor(storage: DiskStorage) {
        // Kind 29 starts with an empty list that visitFile fills while walking the storage.
        this.kind = 29
        this.secondary = storage
        this.primary = ArrayList<Any?>()
    }

    // The argument is an index into the request list in primary. The load time is stored first; if
    // the builder then reports a positive load duration, the request is failed as DELAYED instead
    // of loaded.
    override fun accept(t: Any?) {
        val index = t as Long
        val item = (primary as ArrayList<*>)[index.toInt()] as AdRequest2
        val cacheReqCtrl = secondary as AdRequestBuilder
        cacheReqCtrl.loadTimes.put(item, System.currentTimeMillis())
        if (cacheReqCtrl.getLoadDuration(item) > 0L) {
            cacheReqCtrl.onAdFailed(item, AdAssetError.DELAYED)
            return
        }
        item.loadAd()
    }

    // Polls repeatedly and stops once poll returns null or the queue reports empty.
    override fun clear() {
        while (poll() != null && !isEmpty()) {
        }
    }

    // The queue is empty when the consumer still sits on the node that the producer last linked.
    override fun isEmpty(): Boolean {
        return (secondary as AtomicReference<*>).get() === (primary as AtomicReference<*>).get()
    }

    // Null is refused because a null value in a node means there is nothing there to take.
    override fun offer(element: Any?): Boolean {
        if (element == null) {
            throw NullPointerException("Null is not a valid element")
        }
        val node = LinkedQueueNode()
        node.value = element
        (primary as AtomicReference<LinkedQueueNode>).getAndSet(node).lazySet(node)
        return true
    }

    // The pending source is removed under the connector's lock, so other users of that set see a
    // consistent view.
    override fun onComplete(task: Task<Any?>) {
        val registry = primary as ServiceConnector
        val source = secondary as TaskCompletionSource<*>
        synchronized(registry.lock) {
            registry.pendingSources.remove(source)
        }
    }

    // Takes the value of the node after the consumer's node, clears it so the node no longer holds
    // it, and makes that node the new empty head.
    override fun poll(): Any? {
        val consumer = secondary as AtomicReference<LinkedQueueNode>
        val first = consumer.get()
        val next = first.get()
        if (next != null) {
            val v = next.value
            next.value = null
            consumer.lazySet(next)
            return v
        }
        if (first !== (primary as AtomicReference<*>).get()) {
            // a producer is linking a node; wait until it becomes visible
            var node = first.get()
            while (node == null) {
                node = first.get()
            }
            val v = node.value
            node.value = null
            consumer.lazySet(node)
            return v
        }
        // The consumer and producer point at the same node, so nothing has been queued.
        return null
    }

    @Throws(FileNotFoundException::class)
    override fun subscribe(emitter: ResolveCallback<Any?>) {
        when (kind) {
            12 -> {
                val url = primary as String
                RemoteRequest(url, null, null, 0).build().enqueue(ServiceCheckCallback(this, emitter as java.io.Serializable, 0))
            }
            18 -> {
                val store = (secondary as ObjectHolder).value as AdHelper
                val taskId = (primary as InstallTask).id
                val context = store.first as Context
                // The persisted set holds install tasks as JSON. Entries that fail to parse, parse
                // to null or match the task id are dropped; with three entries and one match, two
                // are written back.
                val persisted = SharedPrefs.getInstance(context).getStringSet("key.persisted_ad_install_tasks")
                if (persisted != null) {
                    val remaining = HashSet<String>()
                    for (json in persisted as Set<String>) {
                        try {
                            val task = (store.second as Gson).fromJson(json, InstallTask::class.java)
                            if (task != null && !TextUtils.equals(task.id, taskId)) {
                                remaining.add(json)
                            }
                        } catch (e: Exception) {
                        }
                    }
                    // The set is rewritten only when an entry was removed.
                    if (remaining.size != persisted.size) {
                        SharedPrefs.getInstance(context).putStringSet("key.persisted_ad_install_tasks", remaining)
                    }
                }
            }
            else -> {
                val source = primary as String
                val uri = Uri.parse(source)
                val contentUrl = URLUtil.isContentUrl(source)
                var result: Any? = null
                if (contentUrl) {
                    val resolver = (secondary as Context).contentResolver
                    var boundsStream: InputStream? = null
                    var decodeStream: InputStream? = null
                    var bitmap: Bitmap? = null
                    var decoded: Any? = null
                    try {
                        // The first pass with inJustDecodeBounds reads only the size used to pick
                        // a sample size. Because that stream is used up, a second stream is opened
                        // for the real decode.
                        boundsStream = resolver.openInputStream(uri)
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeStream(boundsStream, null, options)
                        options.inSampleSize = SampleSizes.calculate(options)
                        options.inJustDecodeBounds = false
                        decodeStream = resolver.openInputStream(uri)
                        bitmap = BitmapFactory.decodeStream(decodeStream, null, options)
                        decoded = bitmap
                    } finally {
                        if (boundsStream != null) {
                            try {
                                boundsStream.close()
                            } catch (e: IOException) {
                            }
                        }
                        if (decodeStream != null) {
                            try {
                                decodeStream.close()
                            } catch (e: IOException) {
                            }
                        }
                    }
                    // apply the EXIF orientation of the content
                    if (decoded != null && Build.VERSION.SDK_INT >= 24) {
                        var oriented: Any? = null
                        try {
                            val descriptor: ParcelFileDescriptor? = try {
                                resolver.openFileDescriptor(uri, "r")
                            } catch (e: FileNotFoundException) {
                                null
                            }
                            if (descriptor != null) {
                                val orientation = com.applovin.impl.sdk.utils.ExifHelper.ԭ(descriptor.fileDescriptor)
                                    .getAttributeInt("Orientation", 1)
                                // EXIF orientation 1 or any value not listed here, such as 5 or 7,
                                // keeps the bitmap as decoded; 3, 6 and 8 rotate by 180, 90 and
                                // 270 degrees, and 2 and 4 flip it.
                                oriented = when (orientation) {
                                    2 -> CommentDraftStore.flip(bitmap, true, false)
                                    3 -> CommentDraftStore.rotate(bitmap, 180.0f)
                                    4 -> CommentDraftStore.flip(bitmap, false, true)
                                    6 -> CommentDraftStore.rotate(bitmap, 90.0f)
                                    8 -> CommentDraftStore.rotate(bitmap, 270.0f)
                                    else -> bitmap
                                }
                            } else {
                                oriented = bitmap
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        if (oriented != null) {
                            decoded = oriented
                        }
                    }
                    result = decoded
                } else if (URLUtil.isFileUrl(source)) {
                    val path = uri.path
                    var bitmap: Bitmap? = null
                    if (path != null) {
                        val options = BitmapFactory.Options()
                        options.inJustDecodeBounds = true
                        BitmapFactory.decodeFile(path, options)
                        options.inSampleSize = SampleSizes.calculate(options)
                        options.inJustDecodeBounds = false
                        bitmap = BitmapFactory.decodeFile(path, options)
                        result = bitmap
                    }
                    if (result != null) {
                        try {
                            val orientation = ExifInterface(path!!).getAttributeInt("Orientation", 1)
                            val oriented: Any? = when (orientation) {
                                2 -> CommentDraftStore.flip(bitmap, true, false)
                                3 -> CommentDraftStore.rotate(bitmap, 180.0f)
                                4 -> CommentDraftStore.flip(bitmap, false, true)
                                6 -> CommentDraftStore.rotate(bitmap, 90.0f)
                                8 -> CommentDraftStore.rotate(bitmap, 270.0f)
                                else -> result
                            }
                            if (oriented != null) {
                                result = oriented
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // An item is emitted only when a bitmap was produced, and completion is always
                // signalled, so a failed decode or a URL that is neither content nor file
                // completes with no item.
                if (result != null) {
                    emitter.onNext(result)
                }
                emitter.onComplete()
            }
        }
    }

    // Kind 21 sends the prepared reports on the executor in primary and returns a task that
    // finishes when all sends finish; a null input gives a completed null task right away.
    override fun then(t: Any?): Task<Any?> {
        return when (kind) {
            21 -> {
                if (t == null) {
                    Tasks.forResult<Any?>(null)
                } else {
                    val controller = (secondary as CallbackBridge).first as ReportController
                    ReportController.prepareReports(controller)
                    Tasks.whenAll(controller.reportSender.sendReports(primary as ExecutorService)) as Task<Any?>
                }
            }
            else -> {
                // Other kinds read the input as a Boolean, run the collection callable on the
                // worker, and flatten the nested task it returns.
                val enabled = t as Boolean
                val worker = secondary as Executor
                Tasks.call<Any?>(worker, com.google.ads.interactivemedia.v3.impl.ReportCollectionCallable(1, this, enabled))
                    .continueWithTask<Any?>(worker) { done -> done.result as Task<Any?> }
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            5 -> {
                "AdErrorEvent: [error=" + (primary as AdError?) + "]"
            }
            24 -> {
                // Prints each entry as {key:count}; two entries give "GroupedLinkedMap( {k1:2},
                // {k2:0} )", and an empty map gives "GroupedLinkedMap(  )".
                val result = StringBuilder("GroupedLinkedMap( ")
                val head = primary as LinkedEntry
                var current = head.next
                var hasEntries = false
                while (current != head) {
                    result.append('{')
                    result.append(current.key)
                    result.append(':')
                    val values = current.values
                    result.append(if (values != null) values.size else 0)
                    result.append("}, ")
                    current = current.next
                    hasEntries = true
                }
                // Removes the trailing ", " after the last entry.
                if (hasEntries) {
                    result.delete(result.length - 2, result.length)
                }
                result.append(" )").toString()
            }
            else -> {
                super.toString()
            }
        }
    }

    // Errors from this source are ignored.
    override fun zza(e: Throwable) {
    }

    // Wraps the response in a bridge message tagged with the id in primary and hands it to the
    // bridge held in secondary.
    override fun zzb(o: Any?) {
        val response = o as zzbs
        val msg = com.google.ads.interactivemedia.v3.impl.BridgeMessage(MsgChannel.nativeXhr, MsgType.nativeResponse,
            primary as String, response)
        ((secondary as ObjectHolder).value as com.google.ads.interactivemedia.v3.impl.SdkPageBridge).Ϳ(msg)
    }

    // Kind 0 goes to onLoginFailed, kind 9 clears the activity's fetching flag, and any other kind
    // clears the panel's pending flag, so another fetch can start.
    override fun onFailure(code: Int, message: String?) {
        when (kind) {
            0 -> {
                onLoginFailed(code, message)
            }
            9 -> {
                val activity = secondary as NewsDetailActivity
                activity.mFetchingReplys = false
            }
            else -> {
                (secondary as CommentPanel).pending = false
            }
        }
    }

    override fun onSuccess(data: Any?) {
        when (kind) {
            0 -> {
                onLoginSuccess(data)
            }
            9 -> {
                // The fetching flag is cleared even when the activity is destroyed, but no UI
                // state is touched in that case.
                val wrapper = data as CommentWrapper
                val activity = secondary as NewsDetailActivity
                activity.mFetchingReplys = false
                if (!activity.mDestoryed) {
                    // The page token is stored per comment id so the next page request can
                    // continue from it.
                    val replyPage = wrapper.pageToken
                    val comment = primary as Comment
                    activity.mReplyPageTokens.put(comment.id, replyPage)
                    var replys = comment.replys
                    if (replys == null) {
                        replys = ArrayList()
                        comment.setReplys(replys)
                    }
                    // add only replies not yet in the list
                    for (reply in wrapper.comments) {
                        var exists = false
                        for (existing in replys) {
                            if (reply.id == existing.id) {
                                exists = true
                                break
                            }
                        }
                        if (!exists) {
                            replys.add(reply)
                        }
                    }
                    // An empty token means there are no more pages, so the comment is marked fully
                    // loaded.
                    if (TextUtils.isEmpty(replyPage)) {
                        comment.setAllReplysLoaded(true)
                    }
                    activity.mCommentAdapter.notifyDataSetChanged()
                }
            }
            else -> {
                // Same merge as kind 9, applied to the panel and done only while it is shown.
                val wrapper = data as CommentWrapper
                val panel = secondary as CommentPanel
                panel.pending = false
                if (panel.shown) {
                    val replyPage = wrapper.pageToken
                    val comment = primary as Comment
                    panel.commentIndex.put(comment.id, replyPage)
                    var replys = comment.replys
                    if (replys == null) {
                        replys = ArrayList()
                        comment.setReplys(replys)
                    }
                    // add only replies not yet in the list
                    for (reply in wrapper.comments) {
                        var exists = false
                        for (existing in replys) {
                            if (reply.id == existing.id) {
                                exists = true
                                break
                            }
                        }
                        if (!exists) {
                            replys.add(reply)
                        }
                    }
                    if (TextUtils.isEmpty(replyPage)) {
                        comment.setAllReplysLoaded(true)
                    }
                    panel.adapter.notifyDataSetChanged()
                }
            }
        }
    }

    // Close, show and click events are passed on only when the waterfall has a listener.
    override fun onAdClosed(ad: MediationAd?) {
        val listener = (secondary as AdWaterfall).listener
        if (listener != null) {
            listener.onAdClosed(ad)
        }
    }

    // The reward is reported with the wrapper the listener targets, not with the mediation ad.
    override fun onAdRewarded(ad: MediationAd?) {
        val listener = (secondary as AdWaterfall).listener
        if (listener != null) {
            val wrapper = listener.target as AdWrapper
            wrapper.listener?.onAdRewarded(wrapper)
        }
    }

    override fun onAdShown(ad: MediationAd?) {
        val listener = (secondary as AdWaterfall).listener
        if (listener != null) {
            listener.onAdShown(ad)
        }
    }

    // Source and file are both set before onReady runs, so the callback sees a complete request.
    override fun onFileReady(file: File) {
        val request = primary as FileRequest
        request.source = secondary as FileSource
        request.file = file
        val onReady = request.onReady
        if (onReady != null) {
            onReady.run()
        }
    }

    // Posts the new login state, confirms with a toast, returns RESULT_OK and finishes the
    // activity; the progress dialog is dismissed only while the activity is not destroyed.
    fun onLoginSuccess(bean: Any?) {
        EventDispatcher.getDefault().post(LoginStateEvent(UserSession.getUser()))
        val activity = secondary as LoginFacebookActivity
        Toast.makeText(activity.applicationContext, R.string.login_success, Toast.LENGTH_SHORT).show()
        com.calvedor.app.onLoginSuccess()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        if (!activity.mDestoryed) {
            activity.dismissProgressDialog()
        }
    }

    // Directory enter and exit need no action; only files are collected.
    override fun exitDirectory(p0: File?) {
    }

    // Files that parse to info with the ".cnt" type are added with their resource id; any other
    // file is skipped.
    override fun visitFile(p0: File) {
        val info = DiskStorage.parseFileInfo(secondary as DiskStorage, p0)
        if (info != null && info.type === ".cnt") {
            (primary as ArrayList<Any?>).add(DiskEntry(p0, info.resourceId))
        }
    }

    override fun enterDirectory(p0: File?) {
    }

    // Fills the load macros of each URL. With a start time of 1000 in primary and an uptime of
    // 1250, %%LOAD_DURATION_MS%% becomes "250"; the result is URL-encoded. Gives null when there
    // are no URLs or no start time.
    fun buildTrackingUrls(result: String?, urls: List<String>?): ArrayList<String>? {
        if (urls != null && !urls.isEmpty() && primary as Long? != null) {
            val out = ArrayList<String>()
            for (url in urls) {
                out.add(url.replace("%%LOAD_DURATION_MS%%", (SystemClock.uptimeMillis() - (primary as Long)).toString())
                    .replace("%%LOAD_RESULT%%", Uri.encode(result)))
            }
            return out
        }
        return null
    }

    override fun onAdClicked(ad: MediationAd?) {
        val listener = (secondary as AdWaterfall).listener
        if (listener != null) {
            listener.onAdClicked(ad)
        }
    }

    // Shows the message only while the sign-in panel is active.
    override fun onMessage(p: String?) {
        if ((secondary as SignInPanel).active) {
            Toast.makeText(primary as Activity, p, Toast.LENGTH_LONG).show()
        }
    }

    // Wraps the drawable's bitmap in a resource tied to the pool in primary and lets the bitmap
    // encoder in secondary write it to the cache file.
    override fun encode(t: Resource<Any?>, cacheResult: File, options: Options): Boolean {
        val resource = t
        val keyBitmap = BitmapResource((resource.get() as BitmapDrawable).bitmap, primary as BitmapPool)
        return (secondary as BitmapEncoder).encode(keyBitmap, cacheResult, options)
    }

    // Finds the entry for the key or creates it, moves it right after the head, and pops its last
    // value. Values [a, b] return b; a new or empty entry returns null but stays in the map and
    // the list.
    fun removeLastFor(key: PoolKey): Any? {
        val map = secondary as HashMap<PoolKey, LinkedEntry>
        var node = map[key]
        if (node == null) {
            node = LinkedEntry(key)
            map[key] = node
        } else {
            key.offer()
        }
        // move the entry to the head of the list
        val prev = node.prev
        prev.next = node.next
        node.next.prev = prev
        val head = primary as LinkedEntry
        node.prev = head
        node.next = head.next
        node.next.prev = node
        node.prev.next = node
        val valueList = node.values
        val size = if (valueList != null) valueList.size else 0
        if (size > 0) {
            return node.values.removeAt(size - 1)
        }
        return null
    }

    // Does nothing once the activity is destroyed. For that login type, the first failure shows
    // the retry dialog; otherwise the server message is shown, or the default failure text when
    // the message is empty.
    fun onLoginFailed(code: Int, message: String?) {
        val activity = secondary as LoginFacebookActivity
        if (!activity.mDestoryed) {
            activity.dismissProgressDialog()
            if (!activity.haveShowRetryDia && LoginType.FACEBOOK == primary as LoginType?) {
                activity.showRetryDiaolog()
                return
            }
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT).show()
                return
            }
            Toast.makeText(activity.applicationContext, R.string.login_failed, Toast.LENGTH_SHORT).show()
        }
    }

    // the ad of this waterfall step loaded
    override fun onAdLoaded(ad: MediationAd?) {
        // Records the load time and a success for the placement under the ad's source name, or
        // under "" when the ad is not a MediaAd. It then logs the step and hands the ad with a
        // group item built from this alliance to the wrapper's listener.
        val alliance = primary as AllianceItem
        val waterfall = secondary as AdWaterfall
        val host = waterfall.owner.get() as AdHost?
        if (host != null) {
            val slot = host as RewardVideoLoader
            slot.updateLastLoadTime(waterfall.currentAd)
            val statsCenter = slot.statsReporter
            val source = (ad as? MediaAd)?.let { AdFactory.nameOf(it) }
            val stats = statsCenter.forName(source ?: "")
            if (ad != null) {
                stats.forPlacement(ad.placementId).recordAdSuccess()
            }
        }
        waterfall.addLog(waterfall.currentAd, true, null, 0)
        if (waterfall.listener != null) {
            val item = AdSdkGroupItem()
            item.setAppId(alliance.appId)
            item.setPlacement(alliance.placement)
            item.setSource(alliance.source)
            item.setPrice(alliance.price)
            val listener = waterfall.listener
            alliance.cacheValidTime
            val loaded = listener.target as AdWrapper
            loaded.innerAd = ad
            loaded.groupItem = item
            val callback = loaded.listener
            if (callback != null) {
                callback.onAdLoaded(loaded)
            }
        }
    }

    // NO_MORE_TRY skips the log and stats, but the listener is still told. Errors are counted only
    // when the host has frequency control.
    override fun onAdFailed(ad: MediationAd?, error: AdError2?) {
        Objects.toString(primary as AllianceItem?)
        Objects.toString(error)
        val waterfall = secondary as AdWaterfall
        if (error !== AdError2.NO_MORE_TRY) {
            waterfall.addLog(waterfall.currentAd, false, error, 0)
            val host = waterfall.owner.get() as AdHost?
            if (host != null) {
                val slot = host as RewardVideoLoader
                slot.updateLastLoadTime(waterfall.currentAd)
                val control = slot.frequencyControl
                if (control != null) {
                    val statsCenter = slot.statsReporter
                    val source = (ad as? MediaAd)?.let { AdFactory.nameOf(it) }
                    val stats = statsCenter.forName(source ?: "")
                    val sourceName = source
                    val items = control.getFrequencyControlItems(sourceName ?: "")
                    if (ad != null) {
                        stats.forPlacement(ad.placementId).recordAdError(items, error!!.code)
                    }
                }
            }
        }
        val listener = waterfall.listener
        if (listener != null) {
            listener.onAdLoadFailed(ad, error)
        }
        // Advancing the index before loadNext makes the waterfall try the next step after every
        // failure.
        waterfall.index++
        waterfall.loadNext()
    }

    // Stores when the reminder was added and switches the sign-in button to its new text and
    // background.
    override fun onCalendarReminderAdded() {
        Prefs.putLong("key.calendarevent.time", System.currentTimeMillis())
        val panel = secondary as SignInPanel
        val button = panel.signinButton
        if (button != null) {
            button.setText(R.string.signin_get_btn3)
            panel.signinButton.setBackgroundResource(R.drawable.bg_sign_in_btn)
        }
    }

    // Glide writes the transformed resource to the disk cache.
    override fun getEncodeStrategy(options: Options): EncodeStrategy {
        return EncodeStrategy.TRANSFORMED
    }

    // Events without a name are dropped, and a missing params bundle is replaced by an empty one.
    fun dispatchEvent(event: Int, bundle: Bundle) {
        bundle.toString()
        val name = bundle.getString("name")
        if (name != null) {
            var params: Bundle? = bundle.getBundle("params")
            if (params == null) {
                params = Bundle()
            }
            // events tagged "clx" go to the holder, the rest to the breadcrumb handler
            val listener: EventLogger? = if ("clx" == params.getString("_o")) {
                primary as EventLogger?
            } else {
                secondary as EventLogger?
            }
            if (listener != null) {
                listener.logEvent(params, name)
            }
        }
    }

    // A new key is linked just before the head, at the tail of the list. An existing key keeps its
    // place, and the value is appended to its list.
    fun putValue(key: PoolKey, value: Any?) {
        val map = secondary as HashMap<PoolKey, LinkedEntry>
        var node = map[key]
        if (node == null) {
            node = LinkedEntry(key)
            node.prev = node
            // link the new entry at the tail of the list
            val head = primary as LinkedEntry
            node.prev = head.prev
            node.next = head
            head.prev = node
            node.prev.next = node
            map[key] = node
        } else {
            key.offer()
        }
        // The value list is created on first use.
        if (node.values == null) {
            node.values = ArrayList()
        }
        node.values.add(value)
    }

    // Walks back from the tail and returns the last value of the first entry that has one. Empty
    // entries met on the way are unlinked and removed from the map; when the walk reaches the
    // head, it returns null.
    fun removeLast(): Any? {
        val head = primary as LinkedEntry
        var node = head.prev
        while (true) {
            if (node == head) {
                return null
            }
            var value: Any? = null
            val valueList = node.values
            val size = if (valueList != null) valueList.size else 0
            if (size > 0) {
                value = node.values.removeAt(size - 1)
            }
            if (value != null) {
                return value
            }
            // drop the empty entry and continue with the previous one
            val prev = node.prev
            prev.next = node.next
            node.next.prev = prev
            val map = secondary as HashMap<PoolKey, LinkedEntry>
            val key = node.key
            map.remove(key)
            key.offer()
            // The removed node still points at its predecessor, so the walk goes on from there.
            node = node.prev
        }
    }

    // Sends the media id and callback token as message 4, with replies going to the given
    // messenger.
    @Throws(RemoteException::class)
    fun sendMediaId(mediaId: String?, callbackToken: IBinder?, callbackMessenger: Messenger?) {
        val bundle = Bundle()
        bundle.putString("data_media_item_id", mediaId)
        BundleCompat.putBinder(bundle, "data_callback_token", callbackToken)
        sendMessage(4, bundle, callbackMessenger)
    }

    // A null callback means nobody is waiting, so nothing is posted; otherwise the failure is
    // delivered on the callback executor.
    fun postFailure(code: Int, error: Exception?, call: okhttp3.HttpCall?, callback: HttpCallback?) {
        if (callback == null) {
            return
        }
        val delivery = FailureDelivery(code, error, call, callback)
        (secondary as CallbackExecutor).executor().execute(delivery)
    }

    // arg1 is always 1 and the message goes to the Messenger in primary, which throws
    // RemoteException if the other side is gone.
    @Throws(RemoteException::class)
    fun sendMessage(what: Int, bundle: Bundle?, replyTo: Messenger?) {
        val obtain = Message.obtain()
        obtain.what = what
        obtain.arg1 = 1
        obtain.setData(bundle)
        obtain.replyTo = replyTo
        (primary as Messenger).send(obtain)
    }

    companion object {
        @JvmField
        @Volatile
        var instance: TypedCallback? = null

        @JvmStatic
        fun getInstance(client: AppHttpClient?): TypedCallback? {
            // Double-checked locking on the volatile field builds the instance once. The client
            // argument counts only on that first call, and without one a new AppHttpClient is
            // made.
            if (instance == null) {
                synchronized(TypedCallback::class.java) {
                    if (instance == null) {
                        val created = TypedCallback(0, false)
                        if (client == null) {
                            created.primary = AppHttpClient()
                        } else {
                            created.primary = client
                        }
                        val executor = CallbackExecutor.DEFAULT
                        created.secondary = executor
                        instance = created
                    }
                }
            }
            return instance
        }
    }
}
