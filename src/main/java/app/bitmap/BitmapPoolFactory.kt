/*
 * Hands out pooled bitmaps resized to the requested dimensions and config, wrapped in a
 * CloseableReference whose releaser is the same pool.
 */
package app.bitmap

import android.graphics.Bitmap
import app.cache.ReferenceLeakHandler
import app.ui.MultiTargetHandler
import pool.BitmapPool
import com.facebook.common.references.CloseableReference
import com.facebook.imageutils.BitmapUtil

class BitmapPoolFactory(private val bitmapPool: BitmapPool,
                        private val closeableReferenceFactory: MultiTargetHandler) : DialogShowListener() {

    override fun createBitmap(width: Int, height: Int, bitmapConfig: Bitmap.Config): CloseableReference<Bitmap> {

        val size = BitmapUtil.getSizeInByteForBitmap(width, height, bitmapConfig)
        val bitmap = bitmapPool.get(size)
        // The byte count requested from the pool may exceed the pixel bytes, so this only requires
        // the bitmap to be large enough; for example, 100×50 in ARGB_8888 needs 100×50×4 = 20000
        // bytes, and a smaller bitmap throws IllegalStateException.
        check(bitmap.allocationByteCount >= width * height * BitmapUtil.getPixelSizeForBitmapConfig(bitmapConfig))
        bitmap.reconfigure(width, height, bitmapConfig)
        return CloseableReference.of(bitmap, bitmapPool, closeableReferenceFactory.target as ReferenceLeakHandler) as CloseableReference<Bitmap>
    }
}
