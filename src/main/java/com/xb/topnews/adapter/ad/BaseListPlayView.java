package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * Abstract FrameLayout base; it adds nothing beyond the constructor.
 */
public abstract class BaseListPlayView extends FrameLayout {

    /**
     * Subclasses must chain to this constructor, so no AttributeSet reaches FrameLayout.
     */
    public BaseListPlayView(@NonNull Context context) {
        super(context);
    }
}
