/*
 * Pager adapter that delegates count and page views to a binder, adding each page to the pager and
 * removing it again when the pager drops it.
 */
package banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.facebook.soloader.BannerPageBinder;

/**
 * The pager adapter of a paged banner: the banner's binder (BannerPageBinder) gives the page count (ԩ) and
 * each page's view (Ԫ).
 */
public final class BannerAdapter extends PagerAdapter {
    public final BannerPageBinder binder;

    public BannerAdapter(BannerPageBinder binder) {
        this.binder = binder;
    }

    @Override
    public int getCount() {
        return binder.ԩ();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = binder.Ԫ(position, container);
        // A view has one parent: if the binder hands back a view still attached elsewhere, addView
        // would throw IllegalStateException, so it is detached first.
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are their own keys, since instantiateItem returns the view itself.
        return view == object;
    }

    /** Pages are rebuilt on every data change, so a changed page count shows at once. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
