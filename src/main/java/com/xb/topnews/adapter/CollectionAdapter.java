/*
 * Shows a list of saved news items and adverts in a RecyclerView, with one footer row after them.
 * getItemViewType picks a view type for each News from its item type, advert style and image
 * count. onCreateViewHolder builds the matching holder, putting most rows inside a wrapper that
 * starts with a selection checkbox, and onBindViewHolder fills it. Edit mode and a selection set
 * keyed by content id drive that checkbox. Font scale, picture mode and fast-scroll state feed
 * every bind, and some changes to them refresh the whole list.
 */
package com.xb.topnews.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.impl.adview.ViewHelpers;
import com.facebook.imageutils.ArrayHelpers;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ad.ui.NativeAdRecyclerViewHolder;
import ad.mediation.SspNativeAd;
import app.config.PicMode;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.ContentType;
import app.advert.stat.PageSource;
import com.xb.topnews.adapter.ad.AdGifViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.adapter.ad.AdImgSOneViewHolder;
import com.xb.topnews.adapter.ad.AdImgSThreeViewHolder;
import com.xb.topnews.adapter.ad.AdVideoViewHolder;
import com.xb.topnews.adapter.news.AdvertViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.ImgBViewHolder;
import com.xb.topnews.adapter.news.ImgSOneViewHolder;
import com.xb.topnews.adapter.news.ImgSThreeViewHolder;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.User;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.widget.PicViewPool;
import app.widget.ActionCallback;

public class CollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the trailing footer row; it is negative so it cannot collide with the content
     * types 0–4 or the advert types 30–36.
     */
    public static final int VIEWTYPE_FOOTER = -2;
    /**
     * Backing list shared with the caller and used without copying; positions 0..size-1 map
     * straight to it.
     */
    private List<News> mNewses;
    /**
     * Native ads looked up by a news item's unique id when a NativeAdRecyclerViewHolder is bound.
     */
    protected Map<String, SspNativeAd> mNativeAds;
    private float fontScale = 1.0f;
    private PicMode mPicMode = PicMode.BIG_PIC;
    private PicViewPool mPicViewPool;
    /**
     * While true, binds skip image loading; clearing it refreshes the list so images load.
     */
    private boolean mFastScroll = false;
    public ChannelActionListener mOnItemClickListener;
    private ActionCallback mOnImageClickListener;

    public boolean mEditing;
    /**
     * Selected items stored by content id rather than by position, so a selection still matches
     * its item when rows move.
     */
    public Set<Long> mSelection = new HashSet<>();

    /**
     * Keeps the given list and map as they are, so later changes to them show up here only after a
     * notify call.
     */
    public CollectionAdapter(List<News> newses, Map<String, SspNativeAd> nativeAds) {
        mNewses = newses;
        mNativeAds = nativeAds;
        mPicViewPool = new PicViewPool();
        mPicViewPool.init();
    }

    public static final int VIEWTYPE_IMG_S_ONE = 0;
    public static final int VIEWTYPE_IMG_S_THREE = 1;
    public static final int VIEWTYPE_IMG_B = 2;
    public static final int VIEWTYPE_VIDEO = 3;

    @Override
    public int getItemCount() {
        // One extra row for the footer; an empty list still yields a count of 1, which is the
        // footer alone.
        return mNewses.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so mNewses is never indexed with size().
        if (position == getItemCount() - 1) {
            return VIEWTYPE_FOOTER;
        }
        News news = mNewses.get(position);
        // Rows flagged as adverts by item type or by content type first try the advert view types.
        // A SspAdvert with a known style maps to 30–34 and an AllianceAdvert maps to 36. Any other
        // advert falls through to the normal mapping below.
        if (News.ItemType.SSP_ADVERT == news.getItemType() || ContentType.ADVERT == news.getContentType()) {
            AdvertData advertData = news.getAdvert();
            if (advertData instanceof SspAdvert) {
                AdObjectStyle style = AdObjectStyle.fromStyleId(advertData.getStyleId());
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
                    }
                }
            } else if (advertData instanceof AllianceAdvert) {
                return 36;
            }
        }
        String[] imgs = news.getImgList();
        // A missing item type is treated as SMALL_IMG, so it goes through the image-count rule in
        // the default branch.
        News.ItemType itemType = news.getItemType() != null ? news.getItemType() : News.ItemType.SMALL_IMG;
        switch (itemType) {
            case BIG_IMG:
            case FUNNY_IMG:
                // The image list decides between the single small image and the big image layout
                // for BIG_IMG and FUNNY_IMG.
                return ArrayHelpers.֏(imgs) ? VIEWTYPE_IMG_S_ONE : VIEWTYPE_IMG_B;
            case VIDEO:
                return VIEWTYPE_IMG_B;
            case ADVERT:
                return 4;
            default: {
                // Image count picks the layout. For example, 3 or more images give
                // VIEWTYPE_IMG_S_THREE, exactly 1 gives VIEWTYPE_IMG_S_ONE, and 0 or 2 give
                // VIEWTYPE_IMG_B.
                int imgLen = imgs == null ? 0 : imgs.length;
                if (imgLen > 2) {
                    return VIEWTYPE_IMG_S_THREE;
                }
                imgLen = imgs == null ? 0 : imgs.length;
                if (imgLen == 1) {
                    return VIEWTYPE_IMG_S_ONE;
                }
                return VIEWTYPE_IMG_B;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever items shift and do not identify the news item
        // itself.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEWTYPE_FOOTER) {
            // The footer view is moved into the newest footer container. It is detached from any
            // earlier parent first, because a view cannot be added while it still has one.
            // setFooterView must have been called before the footer is bound, since its parent is
            // read here.
            mFooterContainer.removeAllViews();

            View footview = mLoadingView;
            ViewParent viewParent = footview.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(footview);
            }
            ViewHelpers.ށ(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mFooterContainer, footview);
            return;
        }
        // Pictures load only when the list is not fast-scrolling and the picture mode is not
        // NO_PIC.
        boolean loadPicture = !mFastScroll && mPicMode != PicMode.NO_PIC;

        final News news = mNewses.get(position);
        // Advert holders are filled first. A native ad row stays empty when no ad is stored for
        // the item's unique id.
        if (holder instanceof AdImgSOneViewHolder) {
            AdImgSOneViewHolder sOneViewHolder = (AdImgSOneViewHolder) holder;
            sOneViewHolder.setFontScale(fontScale);
            sOneViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof AdImgSThreeViewHolder) {
            AdImgSThreeViewHolder sThreeViewHolder = (AdImgSThreeViewHolder) holder;
            sThreeViewHolder.setFontScale(fontScale);
            sThreeViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof AdImgBViewHolder) {
            AdImgBViewHolder bViewHolder = (AdImgBViewHolder) holder;
            bViewHolder.setFontScale(fontScale);
            bViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof AdGifViewHolder) {
            AdGifViewHolder gifViewHolder = (AdGifViewHolder) holder;
            gifViewHolder.setFontScale(fontScale);
            gifViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof AdVideoViewHolder) {
            AdVideoViewHolder videoViewHolder = (AdVideoViewHolder) holder;
            videoViewHolder.setFontScale(fontScale);
            videoViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof NativeAdRecyclerViewHolder) {
            NativeAdRecyclerViewHolder nativeViewHolder = (NativeAdRecyclerViewHolder) holder;
            SspNativeAd nativeAd = mNativeAds.get(news.getUniqueId());
            if (nativeAd != null) {
                nativeViewHolder.show(nativeAd.ad, 1);
            }
        }

        // The content id serves as the row tag and the selection key below.
        long id = news.getContentId();
        if (holder instanceof ImgSOneViewHolder) {
            ImgSOneViewHolder sOneViewHolder = (ImgSOneViewHolder) holder;
            sOneViewHolder.setFontScale(fontScale);
            sOneViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof ImgSThreeViewHolder) {
            ImgSThreeViewHolder sThreeViewHolder = (ImgSThreeViewHolder) holder;
            sThreeViewHolder.setFontScale(fontScale);
            sThreeViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof ImgBViewHolder) {
            ImgBViewHolder bViewHolder = (ImgBViewHolder) holder;
            bViewHolder.setFontScale(fontScale);
            bViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.setFontScale(fontScale);
            videoViewHolder.showNews(news, loadPicture);
        } else if (holder instanceof AdvertViewHolder) {
            AdvertViewHolder advertViewHolder = (AdvertViewHolder) holder;
            advertViewHolder.setFontScale(fontScale);
            advertViewHolder.showNews(null, news, AdvertReadSource.COLLECTION, loadPicture);
        }

        // The author line is built only when the layout has it and the item has an author. A
        // positive read count gives the formatted read text, and a verify tag is appended after "
        // •  " when text already exists. With only a tag, the line is the tag alone.
        if (holder instanceof BaseNewsViewHolder) {
            BaseNewsViewHolder newsViewHolder = (BaseNewsViewHolder) holder;
            User author = news.getAuthor();
            if (newsViewHolder.tvAuthorInfo != null && author != null) {
                StringBuilder info = new StringBuilder();
                if (news.getReadNum() > 0) {
                    String auth = newsViewHolder.itemView.getResources().getString(R.string.read_num_format, AdEventHelper.formatNum(news.getReadNum()));
                    if (info.length() > 0) {
                        info.append("    ");
                    }
                    info.append(auth);
                }
                if (!TextUtils.isEmpty(author.getVerifyTag())) {
                    if (info.length() > 0) {
                        info.append("  •  ");
                    }
                    info.append(author.getVerifyTag());
                }
                newsViewHolder.tvAuthorInfo.setText(info.toString());
            }
        }
        // Stores the content id on the item view so it can be read back from the view itself.
        holder.itemView.setTag(R.id.news_id, id);

        ImageView ivBtnCollection = holder.itemView.findViewById(R.id.iv_collection);
        // Rows built without createItemWrapperView, such as native ads, have no checkbox and stop
        // here.
        if (ivBtnCollection == null) {
            return;
        }

        if (mEditing) {
            if (mSelection.contains(id)) {
                ivBtnCollection.setImageResource(R.mipmap.btn_collection_check_on);
            } else {
                ivBtnCollection.setImageResource(R.mipmap.btn_collection_check_off);
            }
            // Adverts cannot be selected. INVISIBLE keeps the checkbox's space so their content
            // lines up with selectable rows, while GONE outside edit mode collapses it.
            if (news.isAdvert()) {
                ivBtnCollection.setVisibility(View.INVISIBLE);
            } else {
                ivBtnCollection.setVisibility(View.VISIBLE);
            }
        } else {
            ivBtnCollection.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView;
        BaseNewsViewHolder newsViewHolder;
        if (viewType == VIEWTYPE_FOOTER) {
            // Each footer creation replaces mFooterContainer, so the bind step always fills the
            // most recently created footer.
            mFooterContainer = new FrameLayout(parent.getContext());
            mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ItemViewHolder itemViewHolder = new ItemViewHolder(mFooterContainer);
            return itemViewHolder;
        }
        switch (viewType) {
            // Types 30–34 use advert layouts inside the checkbox wrapper; type 36 builds its own
            // view without a wrapper.
            case 30: {
                itemView = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_1, parent, false);
                return new AdImgSOneViewHolder(createItemWrapperView(parent.getContext(), itemView));
            }
            case 31: {
                itemView = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_3, parent, false);
                return new AdImgSThreeViewHolder(createItemWrapperView(parent.getContext(), itemView));
            }
            case 32: {
                itemView = ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_b, parent, false);
                return new AdImgBViewHolder(createItemWrapperView(parent.getContext(), itemView));
            }
            case 33: {
                itemView = ViewHelpers.ԭ(parent, R.layout.listitem_ad_gif, parent, false);
                return new AdGifViewHolder(createItemWrapperView(parent.getContext(), itemView));
            }
            case 34: {
                itemView = ViewHelpers.ԭ(parent, R.layout.listitem_ad_video, parent, false);
                return new AdVideoViewHolder(createItemWrapperView(parent.getContext(), itemView));
            }
            case 36: {
                return new NativeAdRecyclerViewHolder(parent.getContext());
            }
            default:
                if (viewType == CollectionAdapter.VIEWTYPE_IMG_S_ONE) {
                    itemView = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_1, parent, false);
                    newsViewHolder = new ImgSOneViewHolder(createItemWrapperView(parent.getContext(), itemView));
                    // Content rows share one click listener, report HISTORY as read source and
                    // COLLECTION as follow source, and hide the dismiss control.
                    newsViewHolder.setOnClickListener(mClickListener);
                    newsViewHolder.setReadSource(StatisticsAPI.ReadSource.HISTORY);
                    newsViewHolder.setFollowSource(PageSource.COLLECTION);
                    newsViewHolder.showDismiss = false;
                    return newsViewHolder;
                }
                if (viewType == CollectionAdapter.VIEWTYPE_IMG_S_THREE) {
                    itemView = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_3, parent, false);
                    newsViewHolder = new ImgSThreeViewHolder(createItemWrapperView(parent.getContext(), itemView));
                    newsViewHolder.setOnClickListener(mClickListener);
                    newsViewHolder.setReadSource(StatisticsAPI.ReadSource.HISTORY);
                    newsViewHolder.setFollowSource(PageSource.COLLECTION);
                    newsViewHolder.showDismiss = false;
                    return newsViewHolder;
                }
                if (viewType == CollectionAdapter.VIEWTYPE_IMG_B) {
                    itemView = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
                    newsViewHolder = new ImgBViewHolder(createItemWrapperView(parent.getContext(), itemView));
                    newsViewHolder.setOnClickListener(mClickListener);
                    newsViewHolder.setReadSource(StatisticsAPI.ReadSource.HISTORY);
                    newsViewHolder.setFollowSource(PageSource.COLLECTION);
                    newsViewHolder.showDismiss = false;
                    return newsViewHolder;
                }
                if (viewType == CollectionAdapter.VIEWTYPE_VIDEO) {
                    itemView = ViewHelpers.ԭ(parent, R.layout.listitem_news_video, parent, false);
                    newsViewHolder = new VideoViewHolder(createItemWrapperView(parent.getContext(), itemView));
                    newsViewHolder.setOnClickListener(mClickListener);
                    newsViewHolder.setReadSource(StatisticsAPI.ReadSource.HISTORY);
                    newsViewHolder.setFollowSource(PageSource.COLLECTION);
                    newsViewHolder.showDismiss = false;
                    return newsViewHolder;
                }
                // Type 4 reuses the big-image news layout but binds it through AdvertViewHolder,
                // and it gets no read or follow source.
                if (viewType == 4) {
                    itemView = ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
                    AdvertViewHolder advertViewHolder = new AdvertViewHolder(createItemWrapperView(parent.getContext(), itemView));
                    advertViewHolder.setOnClickListener(mClickListener);
                    return advertViewHolder;
                }
        }
        // Reached only for a view type that none of the branches above produces.
        return null;
    }

    // Wraps an item view in a horizontal row that starts with a selection checkbox.
    public static View createItemWrapperView(Context context, View view) {
        // The wrapper supplies the row background, so the inner view's own background is cleared.
        view.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout wrapperView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.collection_linearlayout, null, false);
        ImageView mCollectionBox = new ImageView(context);
        mCollectionBox.setId(R.id.iv_collection);
        mCollectionBox.setImageResource(R.mipmap.btn_collection_check_off);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The checkbox gets 10dp of space before it and 5dp after it, converted to pixels for this
        // context.
        params.leftMargin = (int) ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, 10f);
        params.rightMargin = (int) ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, 5f);
        wrapperView.addView(mCollectionBox, params);
        wrapperView.addView(view);
        // The content id moves from the inner view to the wrapper. A lookup by that id on the row
        // then finds the whole wrapper, and the inner view's id is reset to 0 so the id appears
        // once.
        final View contentView = view.findViewById(com.appsflyer.R.id.content);
        if (contentView != null) {
            contentView.setId(0);
        }
        wrapperView.setId(com.appsflyer.R.id.content);
        return wrapperView;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // Native ad holders release their ad state when the row is recycled.
        if (holder instanceof NativeAdRecyclerViewHolder) {
            NativeAdRecyclerViewHolder viewHolder = (NativeAdRecyclerViewHolder) holder;
            viewHolder.recycle();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Advert rows drop their video view as soon as they leave the window, rather than waiting
        // for recycling.
        if (holder instanceof AdvertViewHolder) {
            ((AdvertViewHolder) holder).removeVideoView();
        }
    }

    private FrameLayout mFooterContainer;
    private View mLoadingView;

    public void setFooterView(View loadingView) {
        mLoadingView = loadingView;
    }

    public void setOnItemClickListener(ChannelActionListener listener) {
        mOnItemClickListener = listener;
    }

    public void setFontScale(float scale) {
        // Refreshes only on a real change, because each bind applies the scale to the text.
        if (fontScale != scale) {
            fontScale = scale;
            notifyDataSetChanged();
        }
    }

    public void setPicMode(PicMode picMode) {
        if (mPicMode != picMode) {
            // Triggers a refresh only when leaving NO_PIC, since only then do rows that were bound
            // without pictures need them.
            if (mPicMode == PicMode.NO_PIC) {
                notifyDataSetChanged();
            }
            mPicMode = picMode;
        }
    }

    public void setFastScroll(boolean fastScroll) {
        if (mFastScroll != fastScroll) {
            mFastScroll = fastScroll;
            // Refreshes only when fast scrolling stops, so rows bound without pictures during the
            // fling get them now.
            if (!mFastScroll) {
                notifyDataSetChanged();
            }
        }
    }

    public void setOnImageClickListener(ActionCallback input) {
        mOnImageClickListener = input;
    }

    public boolean isEditing() {
        return mEditing;
    }

    /**
     * Does not refresh the rows itself; callers must notify so the checkboxes change. Leaving edit
     * mode empties the selection.
     */
    public void setEditing(boolean editing) {
        mEditing = editing;
        if (!mEditing) {
            mSelection.clear();
        }
    }

    /**
     * Returns the live set, so changes made by the caller affect the adapter's selection directly.
     */
    public Set<Long> getSelections() {
        return mSelection;
    }

    public void clearSelections() {
        mSelection.clear();
    }

    public void removeSelections(Set<Long> selections) {
        mSelection.removeAll(selections);
    }

    /**
     * Instance initializers run before the constructor body, so this listener exists before any
     * holder is created.
     */
    private View.OnClickListener mClickListener = new ViewClickRouter(this, 6);
}
