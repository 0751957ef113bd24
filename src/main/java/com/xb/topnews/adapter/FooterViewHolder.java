package com.xb.topnews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Bare holder that only wraps the footer item view.
 */
public final class FooterViewHolder extends RecyclerView.ViewHolder {
    public FooterViewHolder(View itemView) {
        super(itemView);
    }
}
