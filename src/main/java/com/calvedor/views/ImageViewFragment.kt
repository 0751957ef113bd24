/*
 * Shows one zoomable image loaded from a URL, with an optional cached thumbnail and a progress
 * pie, and gives its scale and fitted size to transition code through TransitionTarget.
 * newInstance stores the thumbnail key and the URL as arguments, and onCreate reads them back.
 * onCreateView builds the ZoomableDraweeView and its hierarchy. onViewCreated then fills the
 * thumbnail and progress layers and sets a controller that loads the URL. mPhotoView is set in
 * onCreateView, so every method that reads it needs the view to exist, except onDestroy, which
 * checks first.
 */
package com.calvedor.views

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.thtopnews.app.R
import common.ObjectUtils
import controllerbase.BaseDraweeController
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import hierarchy.HierarchyBuilder
import hierarchy.getScaleTypeDrawable
import hierarchy.setImage
import imageloader.PhoneValidator
import photoview.Attacher
import photoview.ZoomableDraweeView
import app.reward2.PieProgressDrawable
import app.image.CommonUtils as ImageCacheUtils

open class ImageViewFragment : Fragment(), TransitionTarget {

    private var mThumb: String? = null
    var mUrl: String? = null

    lateinit var mPhotoView: ZoomableDraweeView
    var mFirstOpenTime: Long = 0
    var mImageWidth: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments!! throws when the fragment was built without arguments, so it should be
        // created through newInstance.
        arguments!!.apply {
            mThumb = getString(EXTRA_THUMB)
            mUrl = getString(EXTRA_URL)
        }
        mFirstOpenTime = System.currentTimeMillis()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        var phvPhoto = ZoomableDraweeView(context)
        phvPhoto.isZoomable = true
        // A new Attacher replaces the existing one only when there is none or it has no scale
        // change listener.
        if (phvPhoto.mAttacher == null || phvPhoto.mAttacher.scaleChangeListener == null) {
            phvPhoto.mAttacher = Attacher(phvPhoto)
        }
        this.mPhotoView = phvPhoto
        mPhotoView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        )
        val res = getResources()
        val mGenericDraweeHierarchyBuilder = HierarchyBuilder(res)
        mGenericDraweeHierarchyBuilder.fadeDuration = 300
        mGenericDraweeHierarchyBuilder.actualImageScaleType = ScaleType.FIT_CENTER
        mGenericDraweeHierarchyBuilder.failureImage = res.getDrawable(R.mipmap.failure_img)
        mPhotoView.hierarchy = mGenericDraweeHierarchyBuilder.build()
        // Lets a parent view take over the touch when the image is at an edge.
        mPhotoView.setAllowParentInterceptOnEdge(true)
        mPhotoView.viewTreeObserver.addOnGlobalLayoutListener(ImageLayoutListener(this, 0))
        return mPhotoView
    }

    /**
     * Scales the image so that content of the given width spans the view. With a display rect,
     * targetScale reduces to view width divided by display width: for a 1080 px view and a 540 px
     * display rect, currentWidth is 1 and the target is 2. Without a rect it is view width over
     * width, giving the same 2 for width 540.
     */
    internal fun initScale(width: Int) {
        val screenWidth = mPhotoView.width.toFloat()
        val boundWidth = width.toFloat()
        val displayRect = mPhotoView.attacher.displayRect
        var targetScale: Float
        val attacher = mPhotoView.attacher
        if (displayRect != null && displayRect!!.width() > 0) {
            val currentWidth = displayRect!!.width() / boundWidth
            targetScale = screenWidth / boundWidth / currentWidth
        } else {
            targetScale = screenWidth / boundWidth
        }
        val targetScaleFinal = targetScale
        // The maximum zoom is raised so that the fitted scale is always reachable.
        Attacher.checkZoomLevels(
            attacher.minimumScale,
            attacher.mediumScale, java.lang.Math.max(targetScaleFinal, 10f)
        )
        // The maximum is at least 10: a target of 2 keeps it at 10, and a target of 12 raises it
        // to 12. The scale is then applied at focus 0,0 without animation.
        attacher.maximumScale = java.lang.Math.max(targetScaleFinal, 10f)
        mPhotoView.attacher.setScale(targetScaleFinal, 0f, 0f, false)
    }

    /**
     * Reads the view's own scaleX, not the attacher's zoom, matching setScaleX and setScaleY.
     */
    override fun getScale(): Float {
        return mPhotoView.scaleX
    }

    override fun setScaleY(scaleY: Float) {
        mPhotoView.scaleY = scaleY
    }

    override fun setScaleX(scaleX: Float) {
        mPhotoView.scaleX = scaleX
    }

    /**
     * Fits the intrinsic size into the bounds with the smaller of the two ratios. A 1000x500 image
     * in 1080x1920 bounds gives scaleW 1.08 and scaleH 3.84, so the width is 1080 and the height
     * is 540. current unwraps a container drawable to the one it shows.
     */
    override fun getDisplayWidth(): Int {
        var drawable = mPhotoView.drawable
        if (drawable != null) {
            drawable = drawable.current
        }
        if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val scaleW = drawable.bounds.width() / intrinsicWidth.toFloat()
            val scaleH = drawable.bounds.height() / intrinsicHeight.toFloat()
            if (scaleW < scaleH) {
                return (scaleW * intrinsicWidth).toInt()
            } else {
                return (scaleH * intrinsicWidth).toInt()
            }
        }
        return 0
    }

    /**
     * Same fitting as getDisplayWidth, applied to the intrinsic height. Both return 0 when there
     * is no drawable.
     */
    override fun getDisplayHeight(): Int {
        var drawable = mPhotoView.drawable
        if (drawable != null) {
            drawable = drawable.current
        }
        if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            val scaleW = drawable.bounds.width() / intrinsicWidth.toFloat()
            val scaleH = drawable.bounds.height() / intrinsicHeight.toFloat()
            if (scaleW < scaleH) {
                return (scaleW * intrinsicHeight).toInt()
            } else {
                return (scaleH * intrinsicHeight).toInt()
            }
        }
        return 0
    }

    /**
     * Turns the drawing cache on and leaves it on. The returned bitmap may be null.
     */
    override fun getTransitionImage(): Bitmap? {
        mPhotoView.isDrawingCacheEnabled = true
        return mPhotoView.drawingCache
    }

    /**
     * True only when the displayed image is taller than the view. It is false when there is no
     * display rect.
     */
    override fun isOutScreen(): Boolean {
        val displayRect = mPhotoView.attacher.displayRect
        if (displayRect != null) {
            return displayRect!!.height() > mPhotoView.height
        }
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val uri = Uri.parse(mUrl)
        val imagePipeline = PhoneValidator.getPipelineFactory()
        // The image counts as cached when the bitmap memory cache holds a key containing the URI,
        // or when isCached(uri) is already done.
        val isInCache = (uri != null && imagePipeline.bitmapMemoryCache.contains { key -> key.containsUri(uri) }) ||
                PhoneValidator.getPipelineFactory().isCached(uri).isDone

        if (!isInCache) {
            // A progress pie is shown only when the image still has to be loaded.
            val pieProgressDrawable = PieProgressDrawable()
            // Alpha 102 of 255 gives a 40% translucent black track under a 40% white arc. Each
            // setter invalidates only when the value actually changes.
            val trackColor = Color.argb(102, 0, 0, 0)
            if (pieProgressDrawable.trackColor != trackColor) {
                pieProgressDrawable.trackColor = trackColor
                pieProgressDrawable.invalidateSelf()
            }
            val progressColor = Color.argb(102, 255, 255, 255)
            if (pieProgressDrawable.progressColor != progressColor) {
                pieProgressDrawable.progressColor = progressColor
                pieProgressDrawable.invalidateSelf()
            }
            // 50 dp converted to pixels, for example 150 px at density 3.
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50f, resources.displayMetrics).toInt()
            if (pieProgressDrawable.arcSize != size) {
                pieProgressDrawable.arcSize = size
                pieProgressDrawable.invalidateSelf()
            }
            // The pie goes into index 3 of the hierarchy only for uncached images. Otherwise index
            // 3 is cleared, so a reused hierarchy shows no stale pie.
            mPhotoView.hierarchy.setImage(3, pieProgressDrawable)
        } else {
            mPhotoView.hierarchy.setImage(3, null)
        }

        // A cached thumbnail fills index 1 and is fitted to the centre. Its scale type and bounds
        // are reset only when the scale type differs, and index 1 is cleared when no thumbnail is
        // cached.
        val thumb = ImageCacheUtils.getCachedBitmap(mThumb)
        if (thumb != null) {
            val thumbDrawable = BitmapDrawable(resources, thumb)
            val hierarchy = mPhotoView.hierarchy
            val scaleType = ScaleType.FIT_CENTER
            hierarchy.setImage(1, thumbDrawable)
            val scaleTypeDrawable = hierarchy.getScaleTypeDrawable(1)
            if (!ObjectUtils.equal(scaleTypeDrawable.scaleType, scaleType)) {
                scaleTypeDrawable.scaleType = scaleType
                scaleTypeDrawable.configureBounds()
                scaleTypeDrawable.invalidateSelf()
            }
        } else {
            mPhotoView.hierarchy.setImage(1, null)
        }

        val request = PhoneValidator.controllerBuilderSupplier.get()
        request.setSource(Uri.parse(mUrl))
        // The current controller is passed as oldController to the builder, and
        // ImageControllerListener receives the load events.
        request.oldController = mPhotoView.controller
        request.isTapToRetryEnabled = true
        request.isProgressiveRenderingEnabled = true
        request.controllerListener = ImageControllerListener(this, 0)
        mPhotoView.controller = request.build()
    }

    override fun onDestroy() {
        // onDestroy can run without onCreateView ever having set mPhotoView, hence the
        // isInitialized check. An animated image is stopped before the fragment goes away.
        val controller = if (::mPhotoView.isInitialized) mPhotoView.controller else null
        if (controller != null) {
            val dr = (controller as BaseDraweeController).currentDrawable
            if (dr is Animatable) {
                (dr as Animatable).stop()
            }
        }
        super.onDestroy()
    }

    /**
     * An image that fits inside the view counts as at both edges. A taller one is at the top only
     * when its rect top is exactly 0f.
     */
    fun isTopEdge(): Boolean {
        if (isOutScreen()) {
            val rect = mPhotoView.attacher.displayRect
            if (rect != null) {
                val top = rect!!.top
                return top == 0f
            }
            return false
        }
        return true
    }

    /**
     * A taller image is at the bottom only when its rect bottom equals the view height exactly.
     */
    fun isBottomEdge(): Boolean {
        if (isOutScreen()) {
            val rect = mPhotoView.attacher.displayRect
            if (rect != null) {
                val bottom = rect!!.bottom
                return bottom == mPhotoView.height.toFloat()
            }
            return false
        }
        return true
    }

    companion object {

        const val EXTRA_THUMB = "extra.thumb"
        const val EXTRA_URL = "extra.url"

        /**
         * Null thumb or url values are stored as they are under EXTRA_THUMB and EXTRA_URL.
         */
        @JvmStatic
        fun newInstance(thumb: String?, url: String?): ImageViewFragment {
            val instance = ImageViewFragment()
            val args = Bundle()
            args.putString(EXTRA_THUMB, thumb)
            args.putString(EXTRA_URL, url)
            instance.setArguments(args)
            return instance
        }
    }
}
