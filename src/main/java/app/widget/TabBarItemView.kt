/*
 * Builds one tab-bar item: a vertical column with a 22dp icon above a title, plus a small badge
 * pinned near the top centre. Icons come either from resources (setIcon) or from URLs. For URLs,
 * updateImage picks the URL for the selected state, prunes the bitmap cache to the two current
 * URLs and loads both. A cached bitmap is shown only for currentUrl while the view is attached.
 * onAttachedToWindow covers bitmaps that were cached while the view was detached.
 */
package app.widget

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.StrictMode
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.dispatch3.ImageLoader
import app.media.Dispatcher
import com.thtopnews.app.R
import com.calvedor.views.BaseTabActivity
import derson.com.multipletheme.colorUi.widget.ColorImageView
import derson.com.multipletheme.colorUi.widget.ColorTextView
import imageloader.PhoneValidator
import com.facebook.imagepipeline.request.ImageRequest.CacheChoice
import imagerequest.ImageRequestBuilder
import com.facebook.imagepipeline.common.ResizeOptions

class TabBarItemView
(activity: BaseTabActivity): FrameLayout(activity, null, 0) {
    var attached = false
    // Bitmaps keyed by URL. They are read when showing an icon, and updateImage removes every key
    // other than its normal and select URLs.
    val bitmapCache = HashMap<String, Bitmap?>()
    val badgeView: ColorTextView
    @JvmField
    val iconView: ColorImageView
    val titleView: ColorTextView

    var currentUrl: String? = null// marker what the current image showing
    var imageShown = false// marker image has been shown

    /** [attached] under the name the icon load callback (Dispatcher kind 20) reads. */
    val isViewAttached: Boolean
        get() = attached

    /** [currentUrl] under the name the icon load callback reads. */
    val currentIconUrl: String?
        get() = currentUrl

    /** [imageShown] under the name the icon load callback sets once it shows a loaded icon. */
    var mReloadBitmap: Boolean
        get() = imageShown
        set(value) {
            imageShown = value
        }
    // Icon width and height in pixels: 22dp at construction, and 25dp once setTitle hides the
    // title. It is also the resize target for URL loads.
    var iconSize: Int

    init {
        val wrapper = LinearLayout(activity)
        wrapper.orientation = LinearLayout.VERTICAL
        iconView = ColorImageView(activity)
        iconView.ՠ = -1
        iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22F, resources.displayMetrics).toInt()
        val iconLParams = LinearLayout.LayoutParams(iconSize, iconSize)
        iconLParams.gravity = Gravity.CENTER_HORIZONTAL
        wrapper.addView(iconView, iconLParams)

        titleView = ColorTextView(activity)
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.tabbar_text_size).toFloat())
        titleView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        wrapper.addView(titleView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
        val wrapperLParam = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        wrapperLParam.gravity = Gravity.CENTER_VERTICAL
        this.addView(wrapper, wrapperLParam)

        badgeView = ColorTextView(activity)
        badgeView.setTextSize(9.0f)
        badgeView.setBackgroundResource(R.drawable.tab_badge)
        badgeView.setTextColor(Color.WHITE)
        val badgeZize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, resources.displayMetrics).toInt()
        val badgeParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, badgeZize)
        badgeParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // Moves the horizontally centred badge right by half the icon's pixel size, so it sits
        // over the icon's right side.
        badgeParams.leftMargin = iconSize / 2
        badgeParams.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, resources.displayMetrics).toInt()
        badgeView.minWidth = badgeZize
        badgeView.gravity = Gravity.CENTER
        val pv = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0F, resources.displayMetrics).toInt()
        // A -0.5dp top padding truncates toward zero when converted: at density 3 it is -1.5px,
        // which becomes -1, and at density 1 it becomes 0.
        val pv2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5F, resources.displayMetrics).toInt()
        badgeView.setPadding(pv, pv2, pv, 0)
        this.addView(badgeView, badgeParams)
        // INVISIBLE rather than GONE keeps the badge's layout space while it stays hidden until a
        // setBadge call.
        badgeView.visibility = View.INVISIBLE
    }

    // If no URL icon has been shown yet, this shows a bitmap cached for currentUrl that could not
    // be shown while the view was detached. A null currentUrl simply looks up the null key.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        if (!imageShown) {
            val bitmap = bitmapCache[currentUrl]
            if (bitmap != null) {
                imageShown = true
                iconView.setImageBitmap(bitmap)
                iconView.setAnimation(null)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        attached = false
    }

    // Positive numbers show as text, negative numbers show an empty badge, and zero hides the
    // badge. For example, -1 gives an empty visible badge.
    fun setBadge(number: Int) {
        val v = badgeView
        if (number > 0) {
            v.text = number.toString()
            v.visibility = View.VISIBLE
        } else if (number < 0) {
            v.text = ""
            v.visibility = View.VISIBLE
        } else {
            v.visibility = View.INVISIBLE
        }
    }

    // AnimationDrawable does not run by itself, so an animated resource is started here after
    // being set.
    fun setIcon(id: Int) {
        iconView.setImageResource(id)
        iconView.setAnimation(null)
        val v = iconView.drawable
        if (v != null && v is AnimationDrawable) {
            v.start()
        }
    }

    fun setTextColor(color: Int) {
        titleView?.setTextColor(color)
    }

    // A null or empty title hides the title view and enlarges the icon to 25dp. iconSize is
    // updated too, so later URL loads resize to the new size. The icon is resized only if it
    // already has layout params.
    fun setTitle(title: CharSequence?) {
        if (TextUtils.isEmpty(title)) {
            titleView.visibility = View.GONE

            val iconParams = iconView.layoutParams
            if (iconParams != null) {
                val iconSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25F, resources.displayMetrics).toInt()
                this.iconSize = iconSize
                iconParams.width = iconSize
                iconParams.height = iconSize
            }

        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = title
        }
    }

    // Does nothing for a null or empty url. If any bitmap is cached for url, it returns without
    // loading. Otherwise, for the current URL only, it shows the placeholder unless the image is
    // already in the pipeline's memory or disk cache. It then starts a load with a Dispatcher of
    // kind 20 carrying this view and the url.
    fun loadImage(placeHolder: Int, url: String?) {
        if (url.isNullOrEmpty()) return
        val bitmap = bitmapCache[url]
        if (bitmap != null) {
            // A cached bitmap for a URL that is not current, or that arrives while the view is
            // detached, is kept but not shown.
            if (TextUtils.equals(url, currentUrl) && attached) {
                imageShown = true
                iconView.setImageBitmap(bitmap)
                iconView.setAnimation(null)
            }
            return
        }

        if (TextUtils.equals(url, currentUrl)) {
            val iconSize = iconSize

            val request = ImageRequestBuilder
                    .fromUri(Uri.parse(url))
                    .apply { resizeOptions = if (iconSize > 0 && iconSize > 0) ResizeOptions(iconSize, iconSize) else null }
                    .build()
            if (PhoneValidator.pipelineFactory().isInCache(request) == false) {
                // not in memory: show the placeholder unless the image is already on disk
                val pipeline = PhoneValidator.pipelineFactory()
                val diskCaches = pipeline.diskCachesStoreSupplier.get()
                val cacheKey = pipeline.cacheKeyFactory.getCacheKey(request.sourceUri)
                val cacheChoice = request.cacheChoice
                // The disk lookup runs synchronously on the calling thread, so disk reads are
                // allowed just for it. The previous StrictMode policy is restored in finally, even
                // if a cache lookup throws.
                val policy = StrictMode.allowThreadDiskReads()
                val inDiskCache = try {
                    // The request's cache choice decides which disk cache is asked: DEFAULT asks
                    // the main cache, SMALL asks the small cache, and any other choice asks the
                    // dynamic disk cache.
                    when (cacheChoice) {
                        CacheChoice.DEFAULT -> diskCaches.mainDiskCache().containsSync(cacheKey)
                        CacheChoice.SMALL -> diskCaches.smallDiskCache().containsSync(cacheKey)
                        else -> pipeline.isInDynamicDiskCache(request)
                    }
                } finally {
                    StrictMode.setThreadPolicy(policy)
                }
                if (!inDiskCache) {
                    iconView.setImageResource(placeHolder)
                    iconView.setAnimation(null)
                }
            }
        }

        // The same iconSize is passed as both width and height, matching the resize options used
        // for the cache check above.
        ImageLoader.load(context, url, iconSize, iconSize, Dispatcher(this, 20, url, false))
    }

    // Pruning runs before loading. For example, switching from normal A and select B to normal C
    // and select B keeps only B's entry. Both URLs are then loaded, normal first, while only
    // currentUrl can show right away.
    fun updateImage(placeHolder: Int, normal: String?, select: String?, isSelect: Boolean) {
        currentUrl = if (isSelect) select else normal
        val iterator = bitmapCache.entries.iterator()
        while (iterator.hasNext()) {
            val key = iterator.next().key
            if (TextUtils.equals(key, normal) == false
                    && TextUtils.equals(key, select) == false) {
                iterator.remove()
            }
        }
        loadImage(placeHolder, normal)
        loadImage(placeHolder, select)
    }

    // A null text hides the badge. Any non-null text shows it, and text of two or more characters
    // gets 4dp side padding, while one character gets none.
    fun setBadge(text: String?) {
        val v = badgeView
        if (text == null) {
            v.visibility = View.INVISIBLE
            return
        }

        val padding: Int
        if (text.length > 1) {
            padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, resources.displayMetrics).toInt()
        } else {
            padding = 0
        }
        val pv2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -0.5F, resources.displayMetrics).toInt()
        v.setPadding(padding, pv2, padding, 0)

        v.text = text
        val params = v.layoutParams as FrameLayout.LayoutParams
        // An empty string switches the badge to a 9.2dp square dot with a 5dp top margin.
        // Non-empty text uses a 13.5dp height with wrap-content width. In either mode, params are
        // rewritten only when the current height differs from that mode's size.
        if (!TextUtils.isEmpty(text)) {
            val badgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.5f, resources.displayMetrics).toInt()
            if (params.height != badgeSize) {
                params.height = badgeSize
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT
                params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, resources.displayMetrics).toInt()
                v.minWidth = badgeSize
            }
        } else {
            val badgeSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.2f, resources.displayMetrics).toInt()
            if (params.height != badgeSize) {
                params.height = badgeSize
                params.width = badgeSize
                params.topMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5F, resources.displayMetrics).toInt()
            }
        }
        v.visibility = View.VISIBLE
    }
}
