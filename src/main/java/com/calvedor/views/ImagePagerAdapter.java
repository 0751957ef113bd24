package com.calvedor.views;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Pages of the image viewer: one GalleryImageFragment per picture URL; remembers the page being
 * shown.
 */
public final class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final String[] mUrls;
    private Fragment mCurrentFragment;

    public ImagePagerAdapter(FragmentManager fm, String[] urls) {
        // Only the page in view is resumed; the others stop at STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // A null list gives an empty pager.
        this.mUrls = urls != null ? urls : new String[0];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return GalleryImageFragment.newGalleryInstance(null, mUrls[position]);
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // This is updated on every primary-item call, so it follows the page in view; it is null
        // before the first call.
        mCurrentFragment = (Fragment) object;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }
}
