/*
 * A RelativeLayout subclass whose only constructor passes a null context.
 */
package com.xb.topnews.widget;

import android.widget.RelativeLayout;

public class LoadingView extends RelativeLayout {
    protected LoadingView() {
        super(null);
    }
}
