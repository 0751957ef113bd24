package com.calvedor.views

import android.graphics.drawable.Animatable
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.imagepipeline.image.ImageInfo

/**
 * Load events of the image of an [ImageViewFragment]: once the image is in, the zoom starts over
 * for its size, and an image taller than the view is scaled to fill the view's width.
 */
class ImageControllerListener(private val fragment: ImageViewFragment, private val kind: Int) :
    BaseControllerListener<ImageInfo>() {

    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        // With no image info or a detached fragment there is nothing to size.
        if (imageInfo == null || !fragment.isAdded) {
            return
        }
        val view = fragment.mPhotoView
        val width = imageInfo.width
        val height = imageInfo.height
        view.update(width, height)
        // The view's own size decides once it is laid out (ImageLayoutListener).
        if (view.width <= 0 || view.height <= 0 || width <= 0) {
            // The width is kept so ImageLayoutListener can scale once the view has a size.
            fragment.mImageWidth = width
            return
        }
        // The longs keep large sizes from overflowing. A 1000x3000 image in a 1080x1920 view gives
        // 3000*1080 > 1000*1920, so it is scaled.
        if (height.toLong() * view.width > width.toLong() * view.height) {
            fragment.mImageWidth = width
            fragment.initScale(width)
        }
    }
}
