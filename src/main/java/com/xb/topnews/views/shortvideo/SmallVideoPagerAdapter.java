/*
 * Supplies ViewPager2 pages from the newses list, plus one extra trailing page that shows
 * ShortVideoLoadMoreFragment. Content ids serve as stable item ids, and containsItem answers from
 * the same ids, so FragmentStateAdapter can match saved fragments to items after inserts.
 */
package com.xb.topnews.views.shortvideo;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.xb.topnews.net.bean.News;

import java.util.ArrayList;

public final class SmallVideoPagerAdapter extends FragmentStateAdapter {
    public final ShortVideoPlayActivity activity;

    public final ArrayList<News> newses;

    /**
     * The first argument becomes the media callback for the fragments this adapter creates; the
     * second argument hosts the fragments.
     */
    public SmallVideoPagerAdapter(ShortVideoPlayActivity context, ShortVideoPlayActivity activity) {
        super(activity);
        this.newses = new ArrayList<>();
        this.activity = context;
    }

    @Override
    public long getItemId(int position) {
        // The trailing load-more page gets the id -1.
        if (position == newses.size()) {
            return -1;
        } else {
            return this.newses.get(position).getContentId();
        }
    }

    @Override
    public boolean containsItem(long itemId) {
        for (News news : this.newses) {
            if (news.getContentId() == itemId) {
                return true;
            }
        }
        return false;
    }

    public void insertNewses(int index, ArrayList<News> newses) {
        // An index past the end is ignored. Example: with 5 items, inserting 3 at index 5 fills
        // indexes 5 to 7 and moves the load-more page to 8.
        if (index > this.newses.size()) {
            return;
        }
        this.newses.addAll(index, newses);
        this.notifyItemRangeInserted(index, newses.size());
        this.notifyItemRangeChanged(index, this.newses.size() + 1);
    }

    @Override
    public Fragment createFragment(int position) {
        // The page after the last video is the load-more page
        if (position == newses.size()) {
            return new ShortVideoLoadMoreFragment();
        }
        ShortVideoPlayFragment fragment = ShortVideoPlayFragment.newInstance(this.newses.get(position), position);
        fragment.setActivityMediaCallback(activity);
        return fragment;
    }

    @Override
    public int getItemCount() {
        ArrayList<News> items = newses;
        if (items == null) {
            return 0;
        } else {
            return items.size() + 1;
        }
    }
}
