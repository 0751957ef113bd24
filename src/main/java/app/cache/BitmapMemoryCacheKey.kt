/*
 * Memory-cache key built from a source string plus resize, rotation and decode options. The hash
 * is computed once in the constructor, and equality compares the same four values. The key also
 * acts as a UriFilter that matches any URI whose text appears inside the source string.
 */
package app.cache

import android.net.Uri
import app.image3.UriFilter
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.common.RotationOptions
import com.facebook.common.time.RealtimeSinceBootClock

class BitmapMemoryCacheKey(private val sourceString: String, private val resizeOptions: ResizeOptions?, private val rotationOptions: RotationOptions, private val imageDecodeOptions: ImageDecodeOptions) : UriFilter {
    /**
     * The hash is fixed at construction, so it relies on the four option values not changing
     * afterwards.
     */
    private val cachedHashCode: Int
    /**
     * This is left out of both equals and hashCode, so keys that differ only here are equal.
     */
    var callerContext: Any? = null

    init {

        var hashcode = sourceString.hashCode()
        // A null resizeOptions contributes 0 here, so keys without resizing still hash
        // consistently.
        hashcode = hashcode * 31 + (resizeOptions?.hashCode() ?: 0)
        hashcode = hashcode * 31 + rotationOptions.hashCode()
        hashcode = hashcode * 31 + imageDecodeOptions.hashCode()
        // the absent postprocessor key and name only add two factors of 31
        hashcode = hashcode * 31 * 31
        cachedHashCode = hashcode
        RealtimeSinceBootClock.get().now()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // An exact class match is required, so a subclass instance never equals this key.
        if (BitmapMemoryCacheKey::class.java != other?.javaClass) {
            return false
        }
        val that = other as BitmapMemoryCacheKey
        return sourceString == that.sourceString &&
                resizeOptions == that.resizeOptions &&
                rotationOptions == that.rotationOptions &&
                imageDecodeOptions == that.imageDecodeOptions
    }

    override fun hashCode(): Int {
        return cachedHashCode
    }

    override fun toString(): String {
        return "BitmapMemoryCacheKey(sourceString=" + sourceString +
                ", resizeOptions=" + resizeOptions +
                ", rotationOptions=" + rotationOptions +
                ", imageDecodeOptions=" + imageDecodeOptions +
                ", postprocessorCacheKey=null, postprocessorName=null)"
    }

    override fun accepts(uri: Uri): Boolean = sourceString.contains(uri.toString())

}
