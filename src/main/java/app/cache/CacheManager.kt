/*
 * Implements a set of callback, provider and builder interfaces in one class whose constructor
 * type selects behaviour: accept and buildIntent branch on it, while several other overrides are
 * empty or return null. The companion keeps a lazily created shared instance of type 0, along with
 * static helpers for reading an index from a request path and cloning an inner reference.
 * createCacheKey builds BitmapMemoryCacheKey values from image requests, and buildIntent turns
 * deep-link query parameters into activity intents.
 */
package app.cache

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.advert.stat.ContentType
import app.colors.ColorMath
import app.colors.ColorResult
import app.colors.ResultCallback
import app.components.Component
import app.image3.UrlContainsFilter
import app.images.CountingReference
import app.images.ReferenceHolder
import app.listener.registry.Listener
import utils.PermissionUtils
import app.pools.VastCallback
import app.providers.Provider
import com.facebook.common.references.CloseableReference
import imagerequest.ImageRequest
import app.common.UrlUtils
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.CallbackInfoEncoder
import com.tapjoy.TJSetUserIDListener
import com.calvedor.app.NewsApplication
import com.calvedor.views.CallbackTask
import com.calvedor.views.MainTabActivity
import com.calvedor.views.ReceiveRewardActivity
import com.xb.topnews.views.comment.CommentDetailActivity
import deeplink2.UrlIntentBuilder
import functional.Condition
import functional.ValueConsumer
import unnamed.ValueProvider
import java.security.MessageDigest
import java.util.TreeMap

class CacheManager(private val type: Int) : ValueProvider, ValueConsumer, TJSetUserIDListener, UrlIntentBuilder,
    ResultCallback, FacebookCallback<Any?>, Provider, AdClickListener, Listener,
    Condition {

    companion object {

        @JvmField
        var instance: CacheManager? = null

        @JvmField
        var secondaryInstance: CacheManager? = null

        @JvmStatic
        fun parseIndexFromPath(request: ImageRequest) = checkNotNull(request.sourceUri.path).substring(1).toInt()

        @JvmStatic
        @Synchronized
        fun getInstance(): CacheManager? {
            if (instance == null) {
                instance = CacheManager(0)
            }
            return instance
        }

        @JvmStatic
        fun cloneCloseableReference(ref: CloseableReference<*>?): CloseableReference<*>? {
            var clonedRef: CloseableReference<*>? = null
            try {
                if (CloseableReference.isValid(ref)) {
                    if (ref!!.get() is ReferenceHolder) {
                        val countingRef = ref.get() as CountingReference
                        // Cloning while holding the holder's lock keeps the inner reference from
                        // being swapped or closed halfway through.
                        synchronized(countingRef) {
                            clonedRef = CloseableReference.cloneOrNull(countingRef.reference)
                        }
                    }
                }
            } finally {
                CloseableReference.closeSafely(ref)
            }
            return clonedRef
        }
    }

    override fun get(input: String?): CallbackTask? {
        return null
    }

    override fun put(key: String?, value: CallbackTask?) {
    }

    override fun onSuccess(obj: Any?) {
    }

    override fun onError(exception: FacebookException) {
    }

    override fun onCancel() {}

    override fun onSetUserIDSuccess() {
    }

    override fun onSetUserIDFailure(error: String?) {
    }

    override fun accept(result: Any?) {
        // Type 3 expects a Throwable and type 9 ignores the value. Every other type, including 0
        // and 19, expects a String array, and a value of the wrong type throws ClassCastException.
        when (type) {
            3 -> {
                val error = result as Throwable
                val tag = NewsApplication.TAG
            }
            9 -> {

            }
            else -> {
                // the pair is only read; nothing is done with its values
                val pair = result as Array<String>
                if (pair.size == 2) {
                    val key = pair[0]
                    if (pair[1] == null) Thread.currentThread().name
                    else Thread.currentThread().name
                }
            }
        }
    }

    /**
     * A null result throws NullPointerException instead of returning false.
     */
    override fun test(permissionResult: Any?): Boolean = (permissionResult as PermissionUtils.PermissionResult?)!!.granted

    override fun colorFor(lightness: Float, saturation: Float, hue: Float): ColorResult {

        // The parameters reach computeColor in the order saturation, hue, lightness, not in their
        // declared order.
        return ColorResult(255, ColorMath.computeColor(0, saturation, hue, 255, lightness), true)
    }

    override fun rankOf(value: Any?): Int {
        val notificationCount =  (value as VastCallback).getRank()
        return notificationCount
    }

    /**
     * A TreeMap orders keys naturally, so putting keys that aren't mutually Comparable throws
     * ClassCastException.
     */
    override fun createMap(): Any = TreeMap<Any, Any>()

    fun createCacheKey(request: ImageRequest, callerContext: Any?): BitmapMemoryCacheKey {
        val cacheKey = BitmapMemoryCacheKey(request.sourceUri.toString(), request.resizeOptions, request.rotationOptions, request.imageDecodeOptions)

        // The context is set after construction so it stays out of the key's hash and equality.
        cacheKey.callerContext = callerContext
        return cacheKey
    }

    override fun updateDigest(message: ByteArray?, key: Any?, messageDigest: MessageDigest?) {

    }

    fun fromUri(uri: Uri) = UrlContainsFilter(uri.toString())

    override fun buildIntent(context: Context?, data: Array<String>): Intent? {
        // Types 6 and 5 have their own branches, and every other type builds a comment-detail
        // intent.
        when (type) {
            6 -> {
                // This read sits outside the try, so an empty data array throws instead of
                // returning null.
                val link = data[0]
                return try {
                    val uri = Uri.parse(link)
                    val fromType = UrlUtils.getStringParam(uri, "from", null)
                    val rewardType = UrlUtils.getStringParam(uri, "reward_text", null)
                    val style = UrlUtils.getStringParam(uri, "style", null)
                    val continueText = UrlUtils.getStringParam(uri, "continue_text", null)
                    val bottomText = UrlUtils.getStringParam(uri, "bottom_tip_text", null)
                    // continue_link is encoded before it is passed on. Any parsing failure in this
                    // branch returns null.
                    ReceiveRewardActivity.createIntent(context, fromType, rewardType, continueText, bottomText, CallbackInfoEncoder.encode(UrlUtils.getStringParam(uri, "continue_link", null)), style)
                } catch (e: Exception) {
                    null
                }
            }
            5 -> {
                // This branch ignores data and always returns the personal-tab intent.
                val it = Intent(context, MainTabActivity::class.java)
                it.action = "com.xb.topnews.action.show_personal"
                return it
            }
            else -> {
                val link = data[0]
                return try {
                    val uri = Uri.parse(link)
                    val contentId = UrlUtils.getLongParam(uri, "content_id")
                    val docId = UrlUtils.getStringParam(uri, "doc_id", null)
                    val commentId = UrlUtils.getLongParam(uri, "comment_id")
                    // Both ids must be positive; for example, content_id=12 with comment_id=0
                    // returns null.
                    return if (contentId > 0 && commentId > 0) CommentDetailActivity.createWithArticleIntent(context, ContentType.ARTICLE, contentId, docId, commentId)
                    else null
                } catch (e: Exception) {
                    null
                }
            }
        }
    }

    /**
     * The component is not used; this constructor always gives type 19, which takes the default
     * branches in accept and buildIntent.
     */
    constructor(component: Component) : this(19)
}
