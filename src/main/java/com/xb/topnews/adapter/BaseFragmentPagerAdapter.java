/*
 * A ViewPager adapter whose pages are fragments created by the abstract getItem and identified by
 * the tag from makeFragmentName. Between startUpdate and finishUpdate, instantiateItem and
 * destroyItem queue attach, add and detach operations on one shared FragmentTransaction.
 * finishUpdate commits that transaction allowing state loss and executes it at once. Because pages
 * are detached rather than removed, the FragmentManager keeps them and instantiateItem finds them
 * again by tag. setPrimaryItem gives menu visibility to the current page only, and no pager state
 * is saved.
 */
package com.xb.topnews.adapter;

import android.os.Parcelable;
import android.support.v4.media.TextConcat;
import android.view.View;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

/**
 * {@link PagerAdapter} whose pages are fragments. Destroyed pages are detached
 * and kept in an LRU cache keyed by fragment tag.
 */
public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private static final boolean DEBUG = false;

    private static final String TAG = "FragmentPagerAdapter";

    private final FragmentManager mFragmentManager;

    /**
     * Begun lazily by the first instantiateItem or destroyItem of an update, and set back to null
     * once finishUpdate commits it.
     */
    FragmentTransaction mCurTransaction = null;

    /**
     * The page whose menu is visible. It is returned by getCurrentFragment.
     */
    private Fragment mCurrentPrimaryItem = null;

    /**
     * Tags are put here by destroyItem and taken out again when the page is instantiated or passed
     * to removeItemFromCache.
     */
    private LruCache<String, Object> mFragmentCache = new FragmentLruCache(this);

    private static final int DEFAULT_CACHE_SIZE = 5;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        mFragmentManager = fm;

    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), position);
        // The tag is removed from the cache first, because the page is back in use whether it is
        // found or created.
        mFragmentCache.remove(name);
        Fragment fragment = mFragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            mCurTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            // The tag comes from the same call used for the lookup above, so a later
            // instantiateItem for this position finds this fragment.
            mCurTransaction.add(container.getId(), fragment,
                    makeFragmentName(container.getId(), position));
        }
        // A new or reattached page keeps its menu hidden unless it is already the primary item.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
        }

        return fragment;
    }

    /**
     * Subclasses may override this, but the name must be the same for a given view id and
     * position, or detached pages will not be found again.
     */
    public String makeFragmentName(int viewId, int index) {
        return TextConcat.Ԫ(viewId, index, "android:switcher:", ":");
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        Fragment fragment = (Fragment) object;
        String tag = fragment.getTag();

        // Falls back to the computed name when the fragment has no tag.
        if (tag == null) {
            tag = makeFragmentName(container.getId(), position);
        }
        mFragmentCache.put(tag, fragment);

        // Detach keeps the fragment in the manager and destroys only its view, which lets
        // instantiateItem reattach it.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(View container) {
        if (mCurTransaction != null) {
            // commitAllowingStateLoss lets the update go ahead after state was saved, at the risk
            // of losing it on restore. executePendingTransactions applies it now, so page views
            // exist before the pager uses them.
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            mFragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment without a view matches nothing, because the loop below ends at null.
        View fragmentView = ((Fragment) object).getView();
        Object v = view;
        // True when the given view or any of its ancestors is the fragment's root view.
        while (v instanceof View) {
            if (v == fragmentView) {
                return true;
            }
            v = ((View) v).getParent();
        }
        return false;
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, and restoreState ignores what it is given.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Fragment getCurrentFragment() {
        return mCurrentPrimaryItem;
    }

    /**
     * Only removes the cache entry; no transaction is touched.
     */
    public void removeItemFromCache(View container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        String tag = fragment.getTag();

        if (tag == null) {
            tag = makeFragmentName(container.getId(), position);
        }
        mFragmentCache.remove(tag);
    }
}
