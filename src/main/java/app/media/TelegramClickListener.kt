package app.media

import android.graphics.Bitmap
import app.advert.stat.ShareDestination
import app.common.BitmapCallback
import app.share.ShareListener
import bitmapload.AdVideoListener
import com.xb.topnews.share.ShareContent

/**
 * The callbacks of [Dispatcher] that none of its other supertypes name: share success and cancel
 * under the names Dispatcher overrides, a failed bitmap load, a bitmap handed on to a listener,
 * and a buffer count reset. Share success that dispatchers report through onSuccess reaches
 * onSuccess3, and a bitmap load failure reaches onFail.
 */
interface TelegramClickListener : ShareListener, BitmapCallback {
    /** A share ended with success. */
    fun onSuccess3(destination: ShareDestination?, content: ShareContent?)

    /** A share was cancelled before a destination was picked. */
    fun onShareCancel(content: ShareContent?)

    /** A load failed. */
    fun onFail()

    /** Hands a loaded bitmap to [listener]. */
    @Throws(java.io.IOException::class)
    fun onBitmapLoaded(bitmap: Bitmap?, listener: AdVideoListener)

    /** Resets the buffered item count. */
    fun resetCount()

    /** The start of a share needs no work. */
    override fun onStart(shareContent: ShareContent?) {
    }

    /**
     * Share success under the ShareListener name is forwarded to onSuccess3, so implementers
     * handle one method.
     */
    override fun onSuccess(destination: ShareDestination?, shareContent: ShareContent?) {
        onSuccess3(destination, shareContent)
    }

    /**
     * A failed bitmap load arrives here and is routed to onFail.
     */
    override fun onFailure() {
        onFail()
    }
}
