/*
 * Backs a browsing-history list: each History entry becomes a news, video, advert or native-ad
 * row, followed by one footer row that hosts a caller-supplied loading view. getItemViewType maps
 * each entry to an integer code and onCreateViewHolder builds the matching holder for that code,
 * then onBindViewHolder fills it from the same list position. Rows are grouped under sticky day
 * headers whose id and text come from the entry's dayOfCreate value and the per-day counts in
 * mDayReadMap. An edit mode shows a checkbox per non-advert row, driven by the shared mSelection
 * set of content ids.
 */
package com.xb.topnews.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ad.ui.NativeAdRecyclerViewHolder;
import com.xb.topnews.adapter.ad.AdGifViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.adapter.ad.AdImgSOneViewHolder;
import com.xb.topnews.adapter.ad.AdImgSThreeViewHolder;
import com.xb.topnews.adapter.ad.AdVideoViewHolder;
import com.xb.topnews.adapter.news.AdvertViewHolder;
import com.xb.topnews.adapter.news.ImgBViewHolder;
import com.xb.topnews.adapter.news.ImgSOneViewHolder;
import com.xb.topnews.adapter.news.ImgSThreeViewHolder;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.History;
import com.xb.topnews.net.bean.News;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.mediation.SspNativeAd;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.ContentType;
import app.advert.stat.PageSource;
import app.config.PicMode;
import app.widget.ActionCallback;
import app.widget.PicViewPool;
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

/**
 * Row positions 0..size-1 index mNewses directly; position size is the footer, so header methods
 * guard their position range.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderAdapter<HistoryAdapter.HeaderHolder> {

    /**
     * Negative so it cannot collide with the non-negative row codes returned by getItemViewType.
     */
    private static final int VIEW_TYPE_FOOTER = -2;
    /**
     * Maps a dayOfCreate value to the count shown in that day's header; a missing day is shown as
     * 0.
     */
    private Map<Integer, Integer> mDayReadMap;
    /**
     * Holds the caller's list reference as given, so changes the caller makes to that list are
     * what the adapter displays after a notify.
     */
    private List<History> mNewses;
    private float fontScale = 1.0f;
    public boolean mEditing;
    /**
     * Content ids of rows checked in edit mode; public, so outside code can change it without the
     * adapter being told.
     */
    public Set<Long> mSelection = new HashSet<>();
    public ChannelActionListener mOnItemClickListener;
    private PicMode mPicMode = PicMode.BIG_PIC;
    private FrameLayout mFooterContainer;
    private View mLoadingView;
    private boolean mFastScroll = false;
    private ActionCallback mOnImageClickListener;
    private PicViewPool mPicViewPool;
    /**
     * Native ads keyed by News.getUniqueId(), read when a code-36 row is bound.
     */
    protected Map<String, SspNativeAd> mNativeAds;

    /**
     * The pool is created and initialised here; trimViewPool later clears its contents.
     */
    public HistoryAdapter(Map<Integer, Integer> dayReadMap, List<History> mNewses, Map<String, SspNativeAd> ads) {
        mDayReadMap = dayReadMap;
        this.mNewses = mNewses;
        this.mNativeAds = ads;
        mPicViewPool = new PicViewPool();
        mPicViewPool.init();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = ViewHelpers.ԭ(parent, R.layout.layout_history_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Header positions past the list, such as the footer position, leave the header text
        // unchanged.
        if (position < 0 || position >= mNewses.size()) {
            return;
        }

        int day = mNewses.get(position).dayOfCreate();
        int count = 0;
        if (mDayReadMap.containsKey(day)) {
            count = mDayReadMap.get(day);
        }

        Context context = holder.itemView.getContext();
        String title = "";
        // day 0 and 1 get their own strings; for example day 3 with mDayReadMap {3=7} uses
        // history_day_format with 3 and 7, while a negative day leaves the title empty.
        if (day == 0) {
            title = context.getString(R.string.history_today, count);
        } else if (day == 1) {
            title = context.getString(R.string.history_yestoday, count);
        } else if (day > 1) {
            title = context.getString(R.string.history_day_format, day, count);
        }
        holder.header.setText(title);
    }

    /**
     * Each case wraps the row view with CollectionAdapter.createItemWrapperView before building
     * the holder, and news holders get the shared click listener plus HISTORY read and follow
     * sources.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
        case 0: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_1, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new ImgSOneViewHolder(view);
            ((ImgSOneViewHolder) holder).setOnClickListener(mClickListener);
            ((ImgSOneViewHolder) holder).setReadSource(StatisticsAPI.ReadSource.HISTORY);
            ((ImgSOneViewHolder) holder).setFollowSource(PageSource.HISTORY);
            ((ImgSOneViewHolder) holder).showDismiss = false;
            break;
        }
        case 1: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_3, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new ImgSThreeViewHolder(view);
            ((ImgSThreeViewHolder) holder).setOnClickListener(mClickListener);
            ((ImgSThreeViewHolder) holder).setReadSource(StatisticsAPI.ReadSource.HISTORY);
            ((ImgSThreeViewHolder) holder).setFollowSource(PageSource.HISTORY);
            ((ImgSThreeViewHolder) holder).showDismiss = false;
            break;
        }
        case 2: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new ImgBViewHolder(view);
            ((ImgBViewHolder) holder).setOnClickListener(mClickListener);
            ((ImgBViewHolder) holder).setReadSource(StatisticsAPI.ReadSource.HISTORY);
            ((ImgBViewHolder) holder).setFollowSource(PageSource.HISTORY);
            ((ImgBViewHolder) holder).showDismiss = false;
            break;
        }
        case 3: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_news_video, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new VideoViewHolder(view);
            ((VideoViewHolder) holder).setOnClickListener(mClickListener);
            ((VideoViewHolder) holder).setReadSource(StatisticsAPI.ReadSource.HISTORY);
            ((VideoViewHolder) holder).setFollowSource(PageSource.HISTORY);
            ((VideoViewHolder) holder).showDismiss = false;
            break;
        }
        // Code 4 reuses the big-image news layout but binds it through AdvertViewHolder.
        case 4: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdvertViewHolder(view);
            ((AdvertViewHolder) holder).setOnClickListener(mClickListener);
            break;
        }
        // 聚合
        case 30: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_1, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdImgSOneViewHolder(view);
            break;
        }
        case 31: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_3, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdImgSThreeViewHolder(view);
            break;
        }
        case 32: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_b, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdImgBViewHolder(view);
            break;
        }
        case 33: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_ad_gif, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdGifViewHolder(view);
            break;
        }

        case 34: {
            View view = ViewHelpers.ԭ(parent, R.layout.listitem_ad_video, parent, false);
            view = CollectionAdapter.createItemWrapperView(parent.getContext(), view);
            holder = new AdVideoViewHolder(view);
            break;
        }
        // The native-ad holder is built from the context alone, with no layout passed in.
        case 36: {
            holder = new NativeAdRecyclerViewHolder(parent.getContext());
            break;
        }
        // A new container is created each time and overwrites mFooterContainer, so binding always
        // fills the most recently created footer.
        case VIEW_TYPE_FOOTER: {
            mFooterContainer = new FrameLayout(parent.getContext());
            mFooterContainer.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            holder = new HeaderViewHolder(mFooterContainer);
            break;
        }
        // Any code without a case, such as 35, yields a null holder, so getItemViewType must stay
        // within the codes handled here.
        default:
            holder = null;
        }
        return holder;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same non-negative day return the same id and so fall under one header;
        // out-of-range positions and negative days both map to -1.
        if (position < 0 || position >= mNewses.size()) {
            return -1;
        }

        int day = mNewses.get(position).dayOfCreate();
        return day >= 0 ? day : -1;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer row.
        return mNewses.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the content, so an item's id changes when entries before it
        // are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first because the footer position has no entry in mNewses.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        News news = mNewses.get(position);
        // Advert rows are first matched on ad class; an SspAdvert whose style is unknown or
        // unlisted falls through to the item-type switch below.
        if (News.ItemType.SSP_ADVERT == news.getItemType() || ContentType.ADVERT == news.getContentType()) {
            AdvertData advert = news.getAdvert();
            if (advert instanceof SspAdvert) {
                AdObjectStyle style = AdObjectStyle.fromStyleId(advert.getStyleId());
                if (style != null) {
                    switch (style) {
                    case FLOW_IMG_S_ONE:
                        return 30;
                    case FLOW_IMG_S_THREE:
                        return 31;
                    case FLOW_IMG_B:
                        return 32;
                    case FLOW_GIF:
                        return 33;
                    case FLOW_VIDEO:
                        return 34;
                    default:
                        break;
                    }
                }
            } else if (advert instanceof AllianceAdvert) {
                return 36;
            }
        }
        if (news.getItemType() != null) {
            switch (news.getItemType()) {
            case BIG_ALBUM:
            case BIG_IMG:
            case FUNNY_IMG:
            case VIDEO:
                return 2;
            case ADVERT:
                return 4;
            default:
                String[] imgList = news.getImgList();
                // Image count picks the layout: 3 or more images gives 1 (three-image row),
                // exactly 1 gives 0, and 0 or 2 give 2 (big image).
                if ((imgList == null ? 0 : imgList.length) > 2)
                    return 1;
                if ((imgList == null ? 0 : imgList.length) == 1)
                    return 0;
                return 2;
            }
        } else {
            // Entries without an item type use the single-image layout.
            return 0;
        }
    }

    public Set<Long> getSelections() {
        return mSelection;
    }

    public boolean isEditing() {
        return mEditing;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A View can have only one parent, so the loading view is detached from any earlier parent
        // before being added to the current footer container; setFooterView must have supplied a
        // non-null view first.
        if (holder.getItemViewType() == VIEW_TYPE_FOOTER) {
            mFooterContainer.removeAllViews();
            View view = mLoadingView;
            ViewParent vp = view.getParent();
            if (null != vp && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(view);
            }
            ViewHelpers.ށ(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT, mFooterContainer, view);
            return;
        }

        // Images are hidden while fast scrolling or in NO_PIC mode; setFastScroll rebinds every
        // row when scrolling stops so images then load.
        boolean showImage = !mFastScroll && mPicMode != PicMode.NO_PIC;
        News news = mNewses.get(position);

        // 聚合
        if (holder instanceof AdImgSOneViewHolder) {
            ((AdImgSOneViewHolder) holder).setFontScale(fontScale);
            ((AdImgSOneViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof AdImgSThreeViewHolder) {
            ((AdImgSThreeViewHolder) holder).setFontScale(fontScale);
            ((AdImgSThreeViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof AdImgBViewHolder) {
            ((AdImgBViewHolder) holder).setFontScale(fontScale);
            ((AdImgBViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof AdGifViewHolder) {
            ((AdGifViewHolder) holder).setFontScale(fontScale);
            ((AdGifViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof AdVideoViewHolder) {
            ((AdVideoViewHolder) holder).setFontScale(fontScale);
            ((AdVideoViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof NativeAdRecyclerViewHolder) {
            NativeAdRecyclerViewHolder viewHolder = (NativeAdRecyclerViewHolder) holder;
            // A row with no entry in mNativeAds is left showing whatever the recycled holder last
            // held until recycle() runs.
            SspNativeAd nativeAd = mNativeAds.get(news.getUniqueId());
            if (nativeAd != null) {
                viewHolder.show(nativeAd.ad, 1);
            }
        }

        if (holder instanceof ImgSOneViewHolder) {
            ((ImgSOneViewHolder) holder).setFontScale(fontScale);
            ((ImgSOneViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof ImgSThreeViewHolder) {
            ((ImgSThreeViewHolder) holder).setFontScale(fontScale);
            ((ImgSThreeViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof ImgBViewHolder) {
            ((ImgBViewHolder) holder).setFontScale(fontScale);
            ((ImgBViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).setFontScale(fontScale);
            ((VideoViewHolder) holder).showNews(news, showImage);
        } else if (holder instanceof AdvertViewHolder) {
            ((AdvertViewHolder) holder).setFontScale(fontScale);
            ((AdvertViewHolder) holder).showNews(null, news, AdvertReadSource.HISTORY, showImage);
        }

        // The content id is stored as a tag on the row and is also the key checked against
        // mSelection.
        long newsId = mNewses.get(position).getContentId();
        holder.itemView.setTag(R.id.news_id, newsId);
        ImageView iv = (ImageView) holder.itemView.findViewById(R.id.iv_collection);
        // In edit mode adverts get INVISIBLE so they keep their space and stay aligned with
        // selectable rows, while outside edit mode the checkbox is GONE.
        if (mEditing) {
            if (mSelection.contains(newsId)) {
                iv.setImageResource(R.mipmap.btn_collection_check_on);
            } else {
                iv.setImageResource(R.mipmap.btn_collection_check_off);
            }
            if (news.isAdvert()) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
        } else {
            iv.setVisibility(View.GONE);
        }
    }

    /**
     * Advert holders drop their video view as soon as the row leaves the window, before any
     * recycling.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof AdvertViewHolder) {
            ((AdvertViewHolder) holder).removeVideoView();
        }
    }

    /**
     * Native-ad holders release their content only when RecyclerView actually recycles them.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof NativeAdRecyclerViewHolder) {
            ((NativeAdRecyclerViewHolder) holder).recycle();
        }
    }

    /**
     * Leaving edit mode empties the selection, but nothing is redrawn here, so the caller must
     * notify the adapter for checkboxes to change.
     */
    public void setEditing(boolean editing) {
        mEditing = editing;
        if (!editing) {
            mSelection.clear();
        }
    }

    /**
     * Only the switch from fast to normal scrolling triggers a full rebind; starting a fast scroll
     * leaves bound rows as they are.
     */
    public void setFastScroll(boolean scroll) {
        if (mFastScroll != scroll) {
            mFastScroll = scroll;
            if (!scroll) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Redraws only when the scale actually changes; every bind then passes the new scale to the
     * holder.
     */
    public void setFontScale(float scale) {
        if (fontScale != scale) {
            fontScale = scale;
            notifyDataSetChanged();
        }
    }

    /**
     * Stored only; the view is attached to the footer container on the next footer bind.
     */
    public void setFooterView(View view) {
        mLoadingView = view;
    }

    public void setOnImageClickListener(ActionCallback listener) {
        this.mOnImageClickListener = listener;
    }

    public void setOnItemClickListener(ChannelActionListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * onCreateViewHolder hands it to news holders.
     */
    private View.OnClickListener mClickListener = new ViewClickRouter(this, 9);

    /**
     * The header layout's root view is itself cast to TextView, so that layout must have a
     * TextView as its root.
     */
    public static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView;
        }
    }

    public void clearSelections() {
        mSelection.clear();
    }

    /**
     * Removes only the given ids, leaving any other checked rows selected; like the other
     * selection methods it does not redraw.
     */
    public void removeSelections(Set<Long> ids) {
        mSelection.removeAll(ids);
    }

    /**
     * Empties the picture view pool held since construction; the pool object itself stays in
     * place.
     */
    public void trimViewPool() {
        mPicViewPool.pool.clear();
    }
}
