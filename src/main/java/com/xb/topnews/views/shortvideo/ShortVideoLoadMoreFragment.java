/*
 * Shows the short-video play layout without its like, comment, share and next controls, leaving a
 * progress bar that is visible only while the fragment is resumed. The bar reference is taken in
 * onViewCreated, so onResume and onPause depend on the view having been created first.
 */
package com.xb.topnews.views.shortvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.calvedor.views.BaseFragment;

public class ShortVideoLoadMoreFragment extends BaseFragment {
    private ProgressBar loadProgressbar;

    /**
     * Adds nothing to the base class; it only delegates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shortvideo_play, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View tvLike = view.findViewById(R.id.like_tv);
        View ivLike= view.findViewById(R.id.like_img);
        View tvComment = view.findViewById(R.id.comment_tv);
        View tvShare = view.findViewById(R.id.share_tv);
        // The like label and its icon are hidden, along with the comment and share labels, so none
        // of the play layout's actions show.
        tvLike.setVisibility(View.GONE);
        ivLike.setVisibility(View.GONE);
        tvComment.setVisibility(View.GONE);
        tvShare.setVisibility(View.GONE);

        TextView tvNext = view.findViewById(R.id.next_tv);
        tvNext.setVisibility(View.GONE);

        loadProgressbar = view.findViewById(R.id.load_progressbar);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so the bar shows only between resume and pause.
        loadProgressbar.setVisibility(View.GONE);
    }
}
