/*
 * Supplies views for a banner built over PinnedBannerView's items. Ԫ builds one image view for
 * each position, ԩ reports the item count, and ԫ inflates an indicator item layout when no view is
 * passed in for reuse. All of these read banner.items, so any position passed to Ԫ must stay below
 * that list's size.
 */
package app.widget

import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.soloader.BannerPageBinder
import com.thtopnews.app.R
import com.xb.topnews.adapter.NewsAdapter
import com.facebook.drawee.drawable.ScalingUtils.ScaleType
import common.ObjectUtils

class GuidePagerAdapter(val banner: PinnedBannerView) : BannerPageBinder() {
    override fun Ԫ(position: Int, parent: ViewGroup): View {
        val view = SimpleDraweeView(parent.context)
        // The drawable at index 2 of the drawee hierarchy is treated as the scaling layer. Its
        // scale type is switched to center crop, with its bounds recomputed and the layer redrawn,
        // only when it is not already center crop.
        val scaleDrawable = view.hierarchy.getDrawableAt(2)
        if (!ObjectUtils.equal(scaleDrawable.scaleType, ScaleType.CENTER_CROP)) {
            scaleDrawable.scaleType = ScaleType.CENTER_CROP
            scaleDrawable.configureBounds()
            scaleDrawable.invalidateSelf()
        }
        NewsAdapter.setImageUri(view, banner.items[position].image, true, true, 0, 0)
        return view
    }

    /** The indicator's adapter, built over this one by the base class. */
    override fun getIndicatorAdapter(): indicator.IndicatorAdapter = ֈ as indicator.IndicatorAdapter

    /** The pager's adapter, built over this one by the base class. */
    override fun getPagerAdapter(): androidx.viewpager.widget.PagerAdapter = ՠ as androidx.viewpager.widget.PagerAdapter

    override fun ԩ(): Int {
        return banner.items.size
    }

    override fun ԫ(view: View?, parent: ViewGroup): View? {
        if (view == null) {
            return com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.pageitem_guide_indicator, parent, false)
        }
        return view
    }
}
