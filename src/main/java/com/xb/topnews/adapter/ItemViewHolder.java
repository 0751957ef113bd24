/*
 * Wraps an item view in a RecyclerView holder with no state or binding of its own.
 */
package com.xb.topnews.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
