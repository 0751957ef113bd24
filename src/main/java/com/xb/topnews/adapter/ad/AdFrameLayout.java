/*
 * Abstract FrameLayout base for ad views, adding only a context constructor.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdFrameLayout extends FrameLayout {
    public AdFrameLayout(Context context) {
        super(context);
    }
}
