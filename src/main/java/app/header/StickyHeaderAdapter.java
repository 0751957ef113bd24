package app.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Supplies the sticky header views of an adapter.
 * */

public interface StickyHeaderAdapter {
    
    long getHeaderId(int position);
    
    RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent);
    
    void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
