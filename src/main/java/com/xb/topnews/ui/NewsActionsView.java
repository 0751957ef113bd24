/*
 * A bottom-aligned overlay with two 44dp image buttons, added to the same spot of a FrameLayout.
 * The facebook button starts invisible. Each tap on the like button flips the public liked flag.
 * If a listener is set, the new state then goes to postLike on the listener's activity. The
 * listener is cast to NewsDetailDataCallback, so anything passed to setOnActionListener must be of
 * that type, or the cast throws ClassCastException on the first like tap.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.xb.topnews.views.article.NewsDetailDataCallback;

import app.widget.NewsActionCallback;

public class NewsActionsView extends FrameLayout implements View.OnClickListener {

    public final ImageView facebookButton;
    public final ImageView likeButton;

    public NewsActionsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        facebookButton = new ImageView(context);
        likeButton = new ImageView(context);

        // Converts 44dp to pixels with the display density, and the cast truncates. For example,
        // density 2.0 gives 88 px and density 2.75 gives 121 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        LayoutParams layoutParams = new LayoutParams(size, size);
        layoutParams.gravity = Gravity.BOTTOM;
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        layoutParams.bottomMargin = margin;
        addView(facebookButton, layoutParams);
        facebookButton.setImageResource(R.mipmap.ic_detail_fab_facebook);
        facebookButton.setVisibility(View.INVISIBLE);
        facebookButton.setOnClickListener(this);

        int size1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        LayoutParams params1 = new LayoutParams(size1, size1);
        params1.gravity = Gravity.BOTTOM;
        // Both buttons use Gravity.BOTTOM with no offset, so likeButton, added second, is drawn
        // over facebookButton in the same place.
        addView(likeButton, params1);
        likeButton.setImageResource(R.mipmap.ic_detail_fab_like);
        likeButton.setOnClickListener(this);

    }

    public NewsActionCallback actionListener;

    public void setOnActionListener(NewsActionCallback actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public final void onClick(View v) {
        if (v == facebookButton) {
            // the facebook button has no action
        } else if (v == likeButton) {
            // The flag flips before the listener check, so the state changes even when no listener
            // is set.
            liked = !liked;
            if (actionListener != null) {
                ((NewsDetailDataCallback) actionListener).activity.postLike(liked);
            }
        }

    }

    /**
     * Starts false, so the first like tap sends true.
     */
    public boolean liked;

}
