package com.xb.topnews.views.pelrilin;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.thtopnews.app.R;
import com.xb.topnews.mvp.MvpLceActivity;
import com.xb.topnews.mvp.MvpLceView;
import com.xb.topnews.net.bean.RemoteConfig;

import pelrilin.PelriLinAdapter;
import pelrilin.PelriLinClickListener;
import pelrilin.PelriLinPresenter;

/**
 * The second page of the home mini-entry icons (xblocal://mini_entry/second): a grid of every
 * entry from the home entry config; a tap opens the entry's link.
 */
public class PelriLinActivity extends MvpLceActivity<RemoteConfig.PelriLin[], MvpLceView, PelriLinPresenter> {
    public static final String FIREBASE_HOMEMINI_SECOND_ENTRY_EVENT = "mini_entry_second";
    private static final int NUM_COLUMNS = 4;

    private GridView mGridView;
    private PelriLinAdapter mAdapter;

    /**
     * The layout is built in code. The grid sits in a frame that takes all the height below the
     * toolbar: height 0 with weight 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setId(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_actionbar_back);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout container = new FrameLayout(this);
        mGridView = new GridView(this);
        mGridView.setNumColumns(NUM_COLUMNS);
        mAdapter = new PelriLinAdapter();
        mAdapter.activity = this;
        mGridView.setAdapter(mAdapter);
        container.addView(mGridView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
    }

    @Override
    public PelriLinPresenter createPresenter() {
        return new PelriLinPresenter();
    }

    @NonNull
    @Override
    public View getContentView() {
        // The grid is the content view the loading and error states switch with.
        return mGridView;
    }

    @Override
    public void setData(Object obj) {
        RemoteConfig.PelriLin[] entries = (RemoteConfig.PelriLin[]) obj;
        // The adapter keeps the array as given; it is not copied.
        mAdapter.entries = entries;
        mAdapter.notifyDataSetChanged();
        // The click listener is rebuilt with each new array, so a tap always maps to the entries
        // shown now.
        mGridView.setOnItemClickListener(new PelriLinClickListener(this, entries));
    }
}
