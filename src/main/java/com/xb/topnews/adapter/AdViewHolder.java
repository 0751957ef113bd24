/*
 * RecyclerView holder that only wraps the given item view, adding no fields or binding logic.
 */
package com.xb.topnews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class AdViewHolder extends RecyclerView.ViewHolder {
    public AdViewHolder(View itemView) {
        super(itemView);
    }
}
