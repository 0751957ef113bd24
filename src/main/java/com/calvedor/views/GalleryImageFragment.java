package com.calvedor.views;

import android.os.Bundle;

/**
 * One picture of an article's gallery in the image viewer (an ImageViewFragment page).
 */
public class GalleryImageFragment extends ImageViewFragment {

    /**
     * Only thumb and url are set; ImagePagerAdapter passes a null thumb, so each page loads just
     * its URL.
     */
    public static GalleryImageFragment newGalleryInstance(String thumb, String url) {
        GalleryImageFragment fragment = new GalleryImageFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_THUMB, thumb);
        args.putString(EXTRA_URL, url);
        fragment.setArguments(args);
        return fragment;
    }
}
