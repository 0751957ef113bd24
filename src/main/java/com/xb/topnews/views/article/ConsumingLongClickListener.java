/*
 * Long-click listener that reports every long click as handled without acting on it.
 */
package com.xb.topnews.views.article;

import android.view.View;

public final class ConsumingLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(View view) {

        // consume the long click
        return true;
    }
}
