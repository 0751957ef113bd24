/*
 * Shows a grid of images for a list of news items passed in through the fragment arguments.
 * newInstance stores the list, and onCreate reads it into a GridImageAdapter with GIF autoplay
 * off. onViewCreated attaches that adapter and the click and long-click listeners to the grid, and
 * setSelected later switches autoplay on.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.xb.topnews.adapter.GridImageAdapter;
import com.xb.topnews.net.bean.News;

import java.util.ArrayList;
import java.util.List;

public class RecommendGalleryFragment extends BaseFragment {

    private static final String EXTRA_NEWSES = "extra.newses";

    /**
     * The list travels as a parcelable array list in the arguments, so it is restored when the
     * fragment is recreated.
     */
    public static RecommendGalleryFragment newInstance(ArrayList<News> newses) {
        RecommendGalleryFragment fragment = new RecommendGalleryFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(EXTRA_NEWSES, newses);
        fragment.setArguments(args);
        return fragment;
    }

    List<News> mNewses;

    private GridView gridView;
    private GridImageAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Needs the arguments set by newInstance; the adapter shares this list rather than a copy
        // of it.
        mNewses = arguments.getParcelableArrayList(EXTRA_NEWSES);
        mAdapter = new GridImageAdapter();
        mAdapter.autoPlayGif = false;
        mAdapter.items = mNewses;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_recommend, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        gridView = view.findViewById(R.id.gridview);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new RecommendGalleryItemClickListener(this));
        gridView.setOnItemLongClickListener(new RecommendGalleryItemLongClickListener());
    }

    /**
     * Turns GIF autoplay on and refreshes the grid only on the first call; later calls change
     * nothing. The adapter is created in onCreate, so this must not run before it.
     */
    public void setSelected() {
        if(!mAdapter.autoPlayGif){
            mAdapter.autoPlayGif = true;
            mAdapter.notifyDataSetChanged();
        }
    }
}
