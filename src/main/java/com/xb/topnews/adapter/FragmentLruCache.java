package com.xb.topnews.adapter;

import androidx.collection.LruCache;
import androidx.fragment.app.Fragment;

/**
 * LRU cache of Fragment mappings. When an entry is evicted or replaced by another Fragment,
 * the old Fragment is removed in the adapter's current transaction.
 */
public final class FragmentLruCache extends LruCache<String, Object> {
    /**
     * The BaseFragmentPagerAdapter.
     */
    public final BaseFragmentPagerAdapter pagerAdapter;

    /**
     * Instantiates a new Fragment lru cache.
     *
     * @param pagerAdapter The BaseFragmentPagerAdapter.
     */
    public FragmentLruCache(final BaseFragmentPagerAdapter pagerAdapter) {
        // Holds at most 5 fragment entries.
        super(5);
        this.pagerAdapter = pagerAdapter;
    }

    @Override public final void entryRemoved(boolean evicted, String key, Object oldValue,
                                          Object newValue) {
        Fragment oldFragment = (Fragment) oldValue;
        Fragment newFragment = (Fragment) newValue;

        // The old fragment is removed on eviction, or when it is replaced by a different non-null
        // fragment; putting back the same fragment keeps it.
        if (evicted || (newFragment != null && oldFragment != newFragment)) {
            // Requires the adapter to have an open transaction at this point.
            pagerAdapter.mCurTransaction.remove(oldFragment);
        }
    }

}
