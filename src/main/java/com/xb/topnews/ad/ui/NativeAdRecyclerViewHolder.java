/*
 * Hosts a single native ad view inside a RecyclerView row, using a FrameLayout as the item view.
 * show keeps the current ad view when AdHelper.matchesViewTag accepts it for the new request and
 * style. Otherwise it calls recycle and asks the native ad view manager for a fresh view, then
 * passes the view, the container and MATCH_PARENT width with WRAP_CONTENT height to ViewHelpers.ށ.
 * recycle empties the container, detaches the ad view and, when the view carries its holder and
 * type tags, unbinds the holder and returns it to a per-type AdViewPool.
 */
package com.xb.topnews.ad.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.thtopnews.app.R;

import java.util.ArrayList;

import adview.AdViewHolder;
import adview.AdViewPool;

import app.adcache.AdRequest2;

import app.ads.AdHelper;

public class NativeAdRecyclerViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "NativeAdRecyclerViewHolder";
    /**
     * The same object as itemView, cast so that child views can be added to it and removed from
     * it.
     */
    private FrameLayout mContainer;
    /**
     * The ad view currently hosted. It is null before the first show, after recycle, and when
     * createAdView returned null.
     */
    private View mAdView;

    public NativeAdRecyclerViewHolder(Context context) {
        super(new FrameLayout(context));
        mContainer = (FrameLayout) itemView;
    }

    public void recycle() {
        // The container is cleared first, so by the parent check below the ad view normally has no
        // parent and can take the pooling branch.
        mContainer.removeAllViews();
        if (this.mAdView != null) {
            ViewParent adParent = mAdView.getParent();
            if (adParent instanceof ViewGroup) {
                ((ViewGroup) adParent).removeView(mAdView);
            }

            AdHelper nativeAdViewManager = AdHelper.getNativeAdViewManager();
            View adView = this.mAdView;
            nativeAdViewManager.getClass();
            if (adView != null) {
                ViewParent parent = adView.getParent();
                if (parent != null) {
                    parent.toString();
                } else {
                    // The view is pooled only when it has an AdViewHolder under nativead_view_tag
                    // and an Integer view type under nativead_view_type; any other view is just
                    // dropped.
                    Object tag = adView.getTag(R.id.nativead_view_tag);
                    Object tag1 = adView.getTag(R.id.nativead_view_type);
                    if (tag instanceof AdViewHolder && tag1 instanceof Integer) {
                        final int adViewType = (int) tag1;

                        AdViewHolder adViewHolder = (AdViewHolder) tag;
                        adViewHolder.unbind();

                        // Return the holder to the pool for its view type while the pool has room
                        SparseArray<Object> poolList =
                                ((razerdp.util.animation.PopupAnimationBuilder) (nativeAdViewManager.second)).Ϳ;
                        // Pools are created lazily, one for each view type, in the SparseArray
                        // keyed by that type.
                        AdViewPool pool = (AdViewPool) poolList.get(adViewType);
                        if (pool == null) {
                            pool = new AdViewPool();
                            poolList.put(adViewType, pool);
                        }
                        ArrayList<AdViewHolder> objects = pool.holders;
                        // For example, with maxSize 3 and 3 holders already pooled, this holder is
                        // not added and is left to be discarded.
                        if (((AdViewPool) poolList.get(adViewType)).maxSize > objects.size()) {
                            objects.add(adViewHolder);
                        }
                    }
                }
            }
            // Clearing the field makes the next show create a new view instead of binding a
            // released one.
            mAdView = null;
        }
    }

    public void show(AdRequest2 adRequest, int style) {
        if (mAdView != null) {
            AdHelper.matchesViewTag(mAdView, adRequest, style);
        }
        // A view is created when there is none or when the current one does not match the request
        // and style; recycle runs first so the old holder reaches its pool before the replacement
        // is made.
        if(mAdView == null ||!AdHelper.matchesViewTag(mAdView, adRequest, style)){
            recycle();
            mAdView = AdHelper.getNativeAdViewManager().createAdView(mContainer, adRequest, style);
            if (mAdView != null) {
                com.applovin.impl.adview.ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mContainer, mAdView);
            }
        }
        // Binding runs on every show, including when the view is reused, so a reused view receives
        // the new request.
        if (mAdView != null) {
            AdHelper.getNativeAdViewManager().bindAdView(mAdView, adRequest);
        }

    }
}
