// Stand-in for Facebook Audience Network (com.facebook.ads): MediaView: shows a placeholder box in place of the ad's media.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        this(context, null);
    }

    public MediaView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        addView(standin.Placeholder.view(context, "Ad"), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void destroy() { removeAllViews(); }
}
