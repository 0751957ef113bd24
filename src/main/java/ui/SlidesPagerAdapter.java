package ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.xb.topnews.adapter.NewsAdapter;

import app.widget.PinnedBannerView;

/**
 * The pages of the pinned slides banner: one image per item of {@code banner.items}, read live.
 */
public final class SlidesPagerAdapter extends PagerAdapter {
    public final PinnedBannerView banner;

    public SlidesPagerAdapter(PinnedBannerView banner) {
        this.banner = banner;
    }

    @Override
    public int getCount() {
        // Read live: after banner.items changes, notifyDataSetChanged must follow, or ViewPager
        // throws IllegalStateException on the count mismatch.
        return banner.items == null ? 0 : banner.items.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view is its own key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view for every page; nothing is recycled, since destroyItem drops it.
        SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        // position must lie within banner.items, or this throws ArrayIndexOutOfBoundsException.
        NewsAdapter.setImageUri(imageView, banner.items[position].getImage(), true, true, 0, 0);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /** Every page is rebuilt when the items change, so the pages match the new items. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
