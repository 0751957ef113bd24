package com.calvedor.views

import android.view.ViewTreeObserver

/**
 * Waits for a view to be laid out; kind picks the owner: 0 the photo view of an
 * [ImageViewFragment] (an image already loaded and taller than the view is then scaled to fill
 * the view's width), 1 the comment list of a [VideoPlayerActivity] (its first layout sizes the
 * padding footer).
 */
class ImageLayoutListener(private val target: Any, private val kind: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        when (kind) {
            1 -> {
                val activity = target as VideoPlayerActivity
                // This is removed at once, because only the first layout is wanted.
                activity.mListView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (activity.mFirstGlobalLayout) {
                    activity.mFirstGlobalLayout = false
                    activity.refreshFooterHeight()
                }
            }
            else -> {
                val fragment = target as ImageViewFragment
                val view = fragment.mPhotoView
                if (view.width <= 0 || view.height <= 0) {
                    // The view is not sized yet, so the listener stays registered and tries again
                    // on the next layout pass.
                    return
                }
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val rect = view.attacher.displayRect
                // This is the same taller-than-the-view test as ImageControllerListener, on the
                // shown rect; with mImageWidth 0 or less there is no width to scale to.
                if (fragment.mImageWidth > 0 && rect != null && rect.height() * view.width > rect.width() * view.height) {
                    fragment.initScale(fragment.mImageWidth)
                }
            }
        }
    }
}
