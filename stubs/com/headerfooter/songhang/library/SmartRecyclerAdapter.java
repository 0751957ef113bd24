// Stand-in for the songhang HeaderAndFooterRecyclerView library (com.headerfooter.songhang.library):
// SmartRecyclerAdapter wraps an adapter and adds one header view (type 111) and one footer view (type 222).
package com.headerfooter.songhang.library;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SmartRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 111;
    public static final int TYPE_FOOTER = 222;

    private final RecyclerView.Adapter inner;
    private View headerView;
    private View footerView;

    public SmartRecyclerAdapter(@NonNull RecyclerView.Adapter adapter) {
        this.inner = adapter;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int start, int count) { notifyItemRangeChanged(start + headers(), count); }
            @Override public void onItemRangeChanged(int start, int count, Object payload) { notifyItemRangeChanged(start + headers(), count, payload); }
            @Override public void onItemRangeInserted(int start, int count) { notifyItemRangeInserted(start + headers(), count); }
            @Override public void onItemRangeRemoved(int start, int count) { notifyItemRangeRemoved(start + headers(), count); }
            @Override public void onItemRangeMoved(int from, int to, int count) { notifyDataSetChanged(); }
        });
    }

    private int headers() { return headerView != null ? 1 : 0; }

    public RecyclerView.Adapter getRealAdapter() { return inner; }
    public View getHeaderView() { return headerView; }
    public View getFooterView() { return footerView; }

    public void setHeaderView(View view) { headerView = view; notifyDataSetChanged(); }
    public void setFooterView(View view) { footerView = view; notifyDataSetChanged(); }
    public void removeHeaderView() { headerView = null; notifyDataSetChanged(); }
    public void removeFooterView() { footerView = null; notifyDataSetChanged(); }

    @Override public int getItemCount() { return inner.getItemCount() + headers() + (footerView != null ? 1 : 0); }

    @Override public int getItemViewType(int position) {
        if (headerView != null && position == 0) return TYPE_HEADER;
        if (footerView != null && position == getItemCount() - 1) return TYPE_FOOTER;
        return inner.getItemViewType(position - headers());
    }

    @NonNull @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) return new FixedHolder(headerView);
        if (viewType == TYPE_FOOTER) return new FixedHolder(footerView);
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedHolder) return;
        inner.onBindViewHolder(holder, position - headers());
    }

    @Override public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) { inner.onAttachedToRecyclerView(recyclerView); }

    private static final class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View v) {
            super(v);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        }
    }
}
