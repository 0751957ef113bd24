package com.xb.topnews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bare holder that only wraps a content item view.
 */
public final class ContentViewHolder extends RecyclerView.ViewHolder {
    public ContentViewHolder(View itemView) {
        super(itemView);
    }
}
