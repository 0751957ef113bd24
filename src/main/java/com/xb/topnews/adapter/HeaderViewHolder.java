package com.xb.topnews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bare holder that only wraps the header item view.
 */
public final class HeaderViewHolder extends RecyclerView.ViewHolder {
    public HeaderViewHolder(View itemView) {
        super(itemView);
    }
}
