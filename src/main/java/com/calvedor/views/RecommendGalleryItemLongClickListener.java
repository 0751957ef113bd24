/*
 * Consumes every long press on the gallery by returning true, so the press is reported as handled.
 */
package com.calvedor.views;

import android.view.View;
import android.widget.AdapterView;

public final class RecommendGalleryItemLongClickListener implements AdapterView.OnItemLongClickListener {

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
