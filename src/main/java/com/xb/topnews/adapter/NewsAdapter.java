/*
 * A RecyclerView adapter for a news feed that lays out one flat list of rows, namely an optional
 * header at position 0, one row per item in mNewses, an optional "last read" divider, and an
 * optional loading footer after the news. getItemCount, getItemViewType, newsDataPos,
 * viewPositionForData and the viewPosFor* helpers must all agree on that layout, so a change to
 * one row kind has to be matched in each of them. getItemViewType picks a numeric type from the
 * item's advert style, content type, item type, read source, channel and image count.
 * onCreateViewHolder inflates the matching layout and holder for that type, and onBindViewHolder
 * sends the item to the holder by its class. The static helpers format durations, size thumbnails,
 * load images only when allowed, and tint read titles for use by the holders.
 */
package com.xb.topnews.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.internal.ViewClickRouter;
import com.thtopnews.app.R;
import com.calvedor.app.ImageSizeCache;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.ad.ui.NativeAdRecyclerViewHolder;
import com.xb.topnews.adapter.ad.AdGifViewHolder;
import com.xb.topnews.adapter.ad.AdImgBViewHolder;
import com.xb.topnews.adapter.ad.AdImgSOneViewHolder;
import com.xb.topnews.adapter.ad.AdImgSThreeViewHolder;
import com.xb.topnews.adapter.ad.AdVastVideoViewHolder;
import com.xb.topnews.adapter.ad.AdVideoViewHolder;
import com.xb.topnews.adapter.news.AdvertViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.CommunityViewHolder;
import com.xb.topnews.adapter.news.HorizontalSlidingNewsViewHolder;
import com.xb.topnews.adapter.news.ImgBViewHolder;
import com.xb.topnews.adapter.news.ImgFunnyViewHolder;
import com.xb.topnews.adapter.news.ImgSOneViewHolder;
import com.xb.topnews.adapter.news.ImgSThreeViewHolder;
import com.xb.topnews.adapter.news.ShortVideoListViewHolder;
import com.xb.topnews.adapter.news.ShortVideoViewHolder;
import com.xb.topnews.adapter.news.VideoViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.Channel;
import com.xb.topnews.net.bean.News;

import banner.BannerAdapter;
import app.image.CommonUtils;
import app.config.AppSettings;
import app.config.PicMode;
import controller.ControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import ad.mediation.SspNativeAd;
import imageloader.PhoneValidator;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.ContentType;
import app.advert.stat.PageSource;
import density.DensityUtils;
import widget.MediaViewPool;
import widget.OriginViewPool;
import app.widget.PicViewPool;
import app.widget.PinnedBannerView;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import indicator.IndicatorAdapter;

public class NewsAdapter<T extends News> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder; the
     * negative ids mark the header, read-divider and footer rows that hold no news item.
     */
    public static final int VIEWTYPE_IMG_S_ONE = 0;
    public static final int VIEWTYPE_IMG_S_THREE = 1;
    public static final int VIEWTYPE_IMG_B = 2;
    public static final int VIEWTYPE_VIDEO = 3;
    public static final int VIEWTYPE_ADVERT = 4;
    public static final int VIEWTYPE_FOOTER = -2;
    public static final int VIEWTYPE_HEADER = -3;
    public static final int VIEWTYPE_READ_POS = -1;
    public static final int VIEWTYPE_HORIZONTAL_SLIDING_NEWS = 11;
    public static final int VIEWTYPE_PK_TOPIC = 14;
    public static final int VIEWTYPE_IMG_FUNNY = 16;
    public static final int VIEWTYPE_COMMUNITY = 8;
    public static final int VIEWTYPE_MOMENTS = 9;
    public static final int VIEWTYPE_AD_IMG_S_ONE = 30;
    public static final int VIEWTYPE_AD_IMG_S_THREE = 31;
    public static final int VIEWTYPE_AD_IMG_B = 32;
    public static final int VIEWTYPE_AD_GIF = 33;
    public static final int VIEWTYPE_AD_VIDEO = 34;
    public static final int VIEWTYPE_AD_VAST_VIDEO = 35;
    public static final int VIEWTYPE_NATIVE_AD = 36;
    public static final int VIEWTYPE_SHORE_VIDEO = 37;
    public static final int VIEWTYPE_RECOMMEND_SHORE_VIDEOS = 38;

    /**
     * Formats a length in seconds as minutes and seconds, adding hours only when there is at least
     * one. For example, 3725 gives 62 minutes, which splits into 1 hour and 2 minutes, with 5
     * seconds left, so the result is "01:02:05". 125 gives "02:05", and any negative input gives
     * "N/A".
     */
    public static String getDuration(long seconds) {
        int hour = 0;
        if (seconds < 0) {
            return "N/A";
        }
        int minute = (int) (seconds / 60);
        if (minute >= 60) {
            hour = minute / 60;
            minute %= 60;
        }
        // Taken after the minutes have been derived from the full value, so only the leftover
        // seconds are printed.
        seconds %= 60;
        return hour > 0 ? String.format("%02d:%02d:%02d", new Object[]{
                Integer.valueOf(hour), Integer.valueOf(minute), Integer.valueOf((int) seconds)
        }) : String.format("%02d:%02d", new Object[]{
                Integer.valueOf(minute), Integer.valueOf((int) seconds)
        });
    }

    /**
     * Width for one of three side-by-side thumbnails: the screen width minus 32 dp of total
     * padding, with unit 1 being TypedValue.COMPLEX_UNIT_DIP, divided by three. On a 1080 px
     * screen at density 3, the padding is 96 px, so each image gets (1080 - 96) / 3 = 328 px.
     */
    public static int imageWidth(Resources res) {
        DisplayMetrics dm = res.getDisplayMetrics();
        return (dm.widthPixels - (int) TypedValue.applyDimension(1, 32.0f, dm)) / 3;
    }

    /**
     * Loads url into iv, using the view's tag to remember which URL is already bound. If the tag
     * already equals url, nothing is done, so repeated binds while scrolling do not restart the
     * request. The tag must be a String or null because it is cast to String. A null url clears
     * both the tag and the controller.
     */
    public static void setImageUri(SimpleDraweeView iv, String url, boolean loadImage, boolean autoPlay, int width, int height) {
        Uri uri = null;
        Object id = iv.getTag();
        if (id == null || !TextUtils.equals((String) id, url)) {
            if (url != null) {
                uri = Uri.parse(url);
            }
            if (uri == null) {
                iv.setTag(null);
                iv.setController(null);
                return;
            }
            // Records the requested size per URL in ImageSizeCache, but only when both dimensions
            // are positive.
            if (width > 0) {
                if (height > 0) {
                    ImageSizeCache.SIZES.put(url, new int[]{width, height});
                }
            }
            ImageRequestBuilder builder = ImageRequestBuilder.fromUri(uri);
            ResizeOptions resizeOptions = null;
            // Resize options are left null unless both sides are positive, so a 0 or negative size
            // loads the image at full size.
            if (width > 0) {
                if (height > 0) {
                    resizeOptions = new ResizeOptions(width, height);
                }
            }
            builder.setResizeOptions(resizeOptions);
            ImageRequest request = builder.build();
            // Images go over the network only when loadImage is true; otherwise only a copy
            // already in the disk cache is shown. This lets no-picture mode and fast scrolling
            // still show images that were fetched before.
            if (loadImage || PhoneValidator.getImagePipeline().isInDiskCache(request)) {
                iv.setTag(url);
                ControllerBuilder controllerBuilder = PhoneValidator.controllerBuilderFactory.newControllerBuilder();
                controllerBuilder.autoPlayAnimations = autoPlay;
                controllerBuilder.imageRequest = request;
                // Handing the old controller to the builder lets the new controller reuse the
                // view's existing one instead of always allocating a fresh one.
                controllerBuilder.oldController = iv.getController();
                iv.setController(controllerBuilder.build());
                return;
            }
            // No image was allowed. Clearing the tag makes sure a later bind with loadImage true
            // sees no match and builds the request again.
            iv.setTag(null);
            iv.setController(null);
        }
    }

    /**
     * Works the same way as the overload above, and also attaches listener to the new controller
     * so the caller learns about load events. The listener is only attached when a new request is
     * built, so it is not attached again when the tag already matches url.
     */
    public static void setImageUri(SimpleDraweeView iv, String url, boolean loadImage, boolean autoPlay, int width, int height, ControllerListener listener) {
        Uri uri = null;
        Object id = iv.getTag();
        if (id == null || !TextUtils.equals((String) id, url)) {
            if (url != null) {
                uri = Uri.parse(url);
            }
            if (uri == null) {
                iv.setTag(null);
                iv.setController(null);
                return;
            }
            if (width > 0) {
                if (height > 0) {
                    ImageSizeCache.SIZES.put(url, new int[]{width, height});
                }
            }
            ImageRequestBuilder builder = ImageRequestBuilder.fromUri(uri);
            ResizeOptions resizeOptions = null;
            if (width > 0) {
                if (height > 0) {
                    resizeOptions = new ResizeOptions(width, height);
                }
            }
            builder.setResizeOptions(resizeOptions);
            ImageRequest request = builder.build();
            if (loadImage || PhoneValidator.getImagePipeline().isInDiskCache(request)) {
                iv.setTag(url);
                ControllerBuilder controllerBuilder = PhoneValidator.controllerBuilderFactory.newControllerBuilder();
                controllerBuilder.autoPlayAnimations = autoPlay;
                controllerBuilder.imageRequest = request;
                controllerBuilder.oldController = iv.getController();
                controllerBuilder.controllerListener = listener;
                iv.setController(controllerBuilder.build());
                return;
            }
            iv.setTag(null);
            iv.setController(null);
        }
    }

    /**
     * Skips setMaxLines when the value is unchanged, because that call can trigger another layout
     * pass.
     */
    public static void setTitleMaxLines(TextView tv, int maxLines) {
        if (tv.getMaxLines() != maxLines) {
            tv.setMaxLines(maxLines);
        }
    }

    /**
     * Switches a title between the theme's disabled and normal text colours according to its read
     * state. The last applied state is cached under the R.id.news_readed tag so the theme colour
     * is only resolved again when the state flips. A view with no tag counts as unread, so a first
     * call with isRead false leaves its current colour alone.
     */
    public static void setTitleViewRead(TextView tv, boolean isRead) {
        Object id = tv.getTag(R.id.news_readed);
        boolean oldisRead = false;
        if (id != null) {
            oldisRead = ((Boolean) id).booleanValue();
        }
        if (isRead != oldisRead) {
            tv.getResources();
            if (isRead) {
                tv.setTextColor(CommonUtils.getThemeColor(tv.getContext(), R.attr.textcolor_disable, Color.BLACK));
            } else {
                tv.setTextColor(CommonUtils.getThemeColor(tv.getContext(), R.attr.textcolor_normal, Color.BLACK));
            }
            tv.setTag(R.id.news_readed, Boolean.valueOf(isRead));
        }
    }

    /**
     * Shows the advert description strip inside container. It is hidden when desc is null, or when
     * both the description text and the button label are empty. A null description is shown as
     * empty text, and the link button only appears when it has a label.
     */
    public static void showAdvertDesc(View container, News.AdvertDesc desc) {
        if (desc == null) {
            container.setVisibility(View.GONE);
            return;
        }
        String tip = desc.getDesc();
        if (TextUtils.isEmpty(tip)) {
            if (TextUtils.isEmpty(desc.getButton())) {
                container.setVisibility(View.GONE);
                return;
            }
        }
        TextView descView = (TextView) container.findViewById(R.id.tv_desc);
        Button linkBtn = (Button) container.findViewById(R.id.btn_link);
        if (desc.getDesc() == null) {
            tip = "";
        } else {
            tip = desc.getDesc();
        }
        descView.setText(tip);
        if (TextUtils.isEmpty(desc.getButton())) {
            linkBtn.setVisibility(View.GONE);
        } else {
            linkBtn.setText(desc.getButton());
            linkBtn.setVisibility(View.VISIBLE);
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Text scale handed to each holder on bind; setFontScale changes it and rebinds everything.
     */
    protected float fontScale = 1.0f;
    protected Channel mChannel;
    /**
     * One click router shared by every holder this adapter creates and by the read-divider row.
     */
    protected View.OnClickListener mClickListener = new ViewClickRouter(this, 10);
    private FrameLayout mFooterContainer;
    protected PageSource mFollowSource;
    private FrameLayout mHeaderContainer;
    private View mHeaderView;
    private PicViewPool mPicViewPool;
    private OriginViewPool mOriginViewPool;
    private MediaViewPool mMediaViewPool;
    public View.OnClickListener mItemClickListener;
    protected View mLoadingView;
    /**
     * Time of the last read, in milliseconds; it is divided by 1000 before being turned into
     * relative text for the divider row.
     */
    private long mLastReadTime = -1;
    /**
     * Index in mNewses before which the "last read" divider row appears; a negative value means no
     * divider.
     */
    private int mLastReadPosition = -1;
    protected List<T> mNewses;
    /**
     * Loaded native ads keyed by News.getUniqueId(), looked up when a VIEWTYPE_NATIVE_AD row is
     * bound.
     */
    protected Map<String, SspNativeAd> mNativeAds;
    protected PicMode mPicMode = PicMode.BIG_PIC;
    protected StatisticsAPI.ReadSource mReadSource = StatisticsAPI.ReadSource.UNKNOWN;
    /**
     * While true, rows are bound without loading new images; see setFastScroll.
     */
    protected boolean mFastScroll = false;
    private int headerViewHeight;
    private boolean mVideoMode = false;

    /**
     * Builds an adapter with its own empty native-ad map, so no row of type VIEWTYPE_NATIVE_AD
     * finds an ad unless the map is filled later.
     */
    public NewsAdapter(PageSource pageSource, Channel channel, List<T> newses) {
        mFollowSource = pageSource;
        mChannel = channel;
        mNewses = newses;
        mNativeAds = new HashMap<>();
        mPicViewPool = new PicViewPool();
        mPicViewPool.init();
        mOriginViewPool = new OriginViewPool();
        mMediaViewPool = new MediaViewPool();
    }

    /**
     * Same as the constructor above, but it uses the caller's map, so ads the caller adds to it
     * can be found by later binds.
     */
    public NewsAdapter(PageSource pageSource, Channel channel, List<T> newses, Map<String, SspNativeAd> nativeAds) {
        mFollowSource = pageSource;
        mChannel = channel;
        mNewses = newses;
        mNativeAds = nativeAds;
        mPicViewPool = new PicViewPool();
        mPicViewPool.init();
        mOriginViewPool = new OriginViewPool();
        mMediaViewPool = new MediaViewPool();
    }

    /**
     * Uses the adapter position as the id, so an item's id changes whenever rows are inserted or
     * removed above it.
     */
    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    /**
     * One row per news item, plus one each for the footer when a loading view is set, for the read
     * divider when mLastReadPosition is at least 0, and for the header when isCanShowHeader holds.
     * For example, 5 news items with a header, a divider and a footer give 8 rows.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (mLoadingView != null) {
            count = 0 + 1;
        }
        if (mLastReadPosition >= 0) {
            count++;
        }
        if (isCanShowHeader()) {
            count++;
        }
        return count + mNewses.size();
    }

    /**
     * The special rows are checked first, by position; any position that maps outside mNewses
     * falls back to the one-image type rather than failing.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == viewPosForHeader()) {
            return VIEWTYPE_HEADER;
        }
        if (position == viewPosForRead()) {
            return VIEWTYPE_READ_POS;
        }
        if (position == viewPosForLoading()) {
            return VIEWTYPE_FOOTER;
        }
        int newsPos = newsDataPos(position);
        if (newsPos < 0 || newsPos >= mNewses.size()) {
            return VIEWTYPE_IMG_S_ONE;
        }
        News news = mNewses.get(newsPos);
        // Items flagged as adverts by either item type or content type are routed by advert class.
        // SSP adverts use their style id, and an unknown style falls through to the news rules
        // below. Alliance adverts always become native-ad rows.
        if (News.ItemType.SSP_ADVERT == news.getItemType() || ContentType.ADVERT == news.getContentType()) {
            AdvertData obj = news.getAdvert();
            if (obj instanceof SspAdvert) {
                AdObjectStyle style = AdObjectStyle.fromStyleId(obj.getStyleId());
                if (style != null) {
                    switch (style) {
                        case FLOW_IMG_B:
                            return VIEWTYPE_AD_IMG_B;
                        case FLOW_IMG_S_ONE:
                            return VIEWTYPE_AD_IMG_S_ONE;
                        case FLOW_IMG_S_THREE:
                            return VIEWTYPE_AD_IMG_S_THREE;
                        case FLOW_GIF:
                            return VIEWTYPE_AD_GIF;
                        case FLOW_VIDEO:
                            return VIEWTYPE_AD_VIDEO;
                        case FLOW_VAST_VIDEO:
                            return VIEWTYPE_AD_VAST_VIDEO;
                        default:
                            break;
                    }
                }
            } else if (obj instanceof AllianceAdvert) {
                return VIEWTYPE_NATIVE_AD;
            }
        }
        if (ContentType.PK_TOPIC == news.getContentType()) {
            return VIEWTYPE_PK_TOPIC;
        }
        // An item with no item type is shown as a one-image row.
        if (news.getItemType() != null) {
            switch (news.getItemType()) {
                case BIG_IMG:
                case BIG_ALBUM:
                    return VIEWTYPE_IMG_B;
                case FUNNY_IMG:
                    return VIEWTYPE_IMG_FUNNY;
                case VIDEO:
                    // Video items get the video layout in the video tab, in a video channel or in
                    // video mode; everywhere else they use the big-image layout.
                    if (StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource) {
                        return VIEWTYPE_VIDEO;
                    }
                    if ((mChannel != null && mChannel.isVideo()) || mVideoMode) {
                        return VIEWTYPE_VIDEO;
                    }
                    return VIEWTYPE_IMG_B;
                case ADVERT:
                    return VIEWTYPE_ADVERT;
                case HORIZONTAL_SLIDING_NEWS:
                    return VIEWTYPE_HORIZONTAL_SLIDING_NEWS;
                case COMMUNITY:
                    return VIEWTYPE_COMMUNITY;
                case SHORT_VIDEO:
                    return VIEWTYPE_SHORE_VIDEO;
                case RECOMMEND_SHORT_VIDEOS:
                    return VIEWTYPE_RECOMMEND_SHORE_VIDEOS;

                default:
                    break;
            }
        } else {
            return VIEWTYPE_IMG_S_ONE;
        }
        // Any remaining item type is chosen by its image list, unless the app-wide setting asks
        // for big images. Three or more images give the three-image row and exactly one gives the
        // one-image row, while 0 or 2 images, or a null list, give the big-image row.
        String[] fileds = news.getImgList();
        String listNewsImgStatus = AppSettings.getListNewsImgStatus();
        if ("big".equals(listNewsImgStatus)) {
            return VIEWTYPE_IMG_B;
        } else {
            int length = 0;
            if (fileds != null) {
                length = fileds.length;
            }
            if (length > 2) {
                return VIEWTYPE_IMG_S_THREE;
            } else {
                length = 0;
                if (fileds != null) {
                    length = fileds.length;
                }
                if (length == 1) {
                    return VIEWTYPE_IMG_S_ONE;
                }
                return VIEWTYPE_IMG_B;
            }
        }
    }

    /**
     * The header needs both a header view and at least one news item, so an empty list hides the
     * header even when one is set. This also shifts every other row position.
     */
    public boolean isCanShowHeader() {
        return mNewses.size() > 0 && mHeaderView != null;
    }

    /**
     * Inverse of newsDataPos: the view position of mNewses index dataPos. With a header and the
     * divider at view position 3, index 1 maps to 2, while index 2 starts at 3, meets the divider,
     * and moves to 4.
     */
    public int viewPositionForData(int dataPos) {
        int viewPos = viewPosForHeader() + 1 + dataPos;
        int readPos = viewPosForRead();
        if (readPos >= 0 && viewPos >= readPos) {
            return viewPos + 1;
        }
        return viewPos;
    }

    /**
     * Position just after every header, divider and news row. It is computed even when no loading
     * view is set, and newsDataPos relies on that.
     */
    public int viewPosForLoading() {
        int pos = 0;
        if (isCanShowHeader()) {
            pos = 1;
        }
        if (mLastReadPosition >= 0) {
            pos++;
        }
        return pos + mNewses.size();
    }

    /**
     * The divider's view position is the stored index shifted by one when the header is shown, or
     * -1 when there is no divider.
     */
    public int viewPosForRead() {
        if (mLastReadPosition < 0) {
            return -1;
        }
        int pos = mLastReadPosition;
        if (isCanShowHeader()) {
            pos++;
        }
        return pos;
    }

    public int viewPosForHeader() {
        return isCanShowHeader() ? 0 : -1;
    }

    public int getFeedsHeight(Context context) {
        return (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, 1, 50.0f);
    }

    // Maps an adapter position to an index in mNewses, skipping the header, read-position and footer rows.
    public int newsDataPos(int position) {
        // Worked example with a header, the divider at index 2 and 5 items: headOffset is 1, the
        // divider is at 3 and loading is at 7. Position 1 gives index 0, position 4 gives 4 - 1 -
        // 1 = 2, and position 6 gives 4. With no divider, min is -1, so only the footer position
        // is subtracted.
        int headOffset = viewPosForHeader() + 1;
        int readPosition = viewPosForRead();
        int loadingPosition = viewPosForLoading();
        int minReadLoadingPos = Math.min(readPosition, loadingPosition);
        int maxReadLoadingPos = Math.max(readPosition, loadingPosition);
        if (minReadLoadingPos < 0) {
            if (position < maxReadLoadingPos) {
                return position - headOffset;
            }
            return (position - 1) - headOffset;
        } else if (position < minReadLoadingPos) {
            return position - headOffset;
        } else {
            if (position >= maxReadLoadingPos) {
                return (position - 2) - headOffset;
            }
            return (position - 1) - headOffset;
        }
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        String relativeTime;
        long t = System.currentTimeMillis();
        int type = viewHolder.getItemViewType();
        // The header view outlives any one holder, so it is moved into the newly bound container
        // on each bind.
        if (type == VIEWTYPE_HEADER) {
            mHeaderContainer.removeAllViews();
            ViewParent vp = this.mHeaderView.getParent();
            // A View can have only one parent, so it is taken out of any previous container first;
            // otherwise addView would throw.
            if ((vp != null) && ((vp instanceof ViewGroup))) {
                ((ViewGroup) vp).removeView(this.mHeaderView);
            }
            FrameLayout.LayoutParams params;
            // A WebView header with a known height gets that fixed height and 13 dp side margins;
            // any other header fills the width and wraps its height.
            if ((this.mHeaderView instanceof WebView) && (this.headerViewHeight > 0)) {
                params = new FrameLayout.LayoutParams(-1, this.headerViewHeight);
                params.rightMargin = DensityUtils.dpToPx(this.mHeaderContainer.getContext(), 13.0F);
                params.leftMargin = DensityUtils.dpToPx(this.mHeaderContainer.getContext(), 13.0F);
            } else {
                params = new FrameLayout.LayoutParams(-1, -2);
            }
            this.mHeaderContainer.addView(this.mHeaderView, params);
            if ((this.mHeaderView instanceof PinnedBannerView)) {
                PinnedBannerView headerBanner = (PinnedBannerView) this.mHeaderView;
                // A banner with no items yet is added but left untouched until it is bound again.
                if (headerBanner.items == null) {
                    return;
                }
                androidx.viewpager.widget.PagerAdapter bannerBinder = headerBanner.pagerAdapter;
                // The indicator is redrawn by the data-set observer that IndicatorBinder registered.
                bannerBinder.notifyDataSetChanged();
                if (headerBanner.items.length == 0) {
                    headerBanner.setVisibility(View.GONE);
                } else {
                    headerBanner.setVisibility(View.VISIBLE);
                    // The page indicator is only shown when there is more than one page to move
                    // between.
                    if (headerBanner.items.length > 1) {
                        headerBanner.indicator.setVisibility(View.VISIBLE);
                    } else {
                        headerBanner.indicator.setVisibility(View.GONE);
                    }
                    headerBanner.fitToScreen();
                }
                int current = headerBanner.viewPager.getCurrentItem();
                // The title lookups below index items by the pager's current page, so an
                // out-of-range page ends the bind here.
                if (current < 0 || current >= headerBanner.items.length) {
                    return;
                }
                if (TextUtils.isEmpty(headerBanner.items[headerBanner.viewPager.getCurrentItem()].getTitle())) {
                    headerBanner.titleView.setVisibility(View.GONE);
                } else {
                    headerBanner.titleView.setVisibility(View.VISIBLE);
                    headerBanner.titleView.setText(headerBanner.items[headerBanner.viewPager.getCurrentItem()].getTitle());
                }
            }
            return;
        } else if (viewHolder.getItemViewType() == VIEWTYPE_READ_POS) {
            Context ctx = viewHolder.itemView.getContext();
            // The stored time is in milliseconds and is passed on in seconds.
            relativeTime = CommonUtils.getRelativeTimeText(ctx, mLastReadTime / 1000);
            ColorTextView textView = (ColorTextView) viewHolder.itemView;
            textView.setText(ctx.getString(R.string.read_time_format, relativeTime));
            textView.setTheme(ctx.getTheme());
            return;
        } else if (viewHolder.getItemViewType() == VIEWTYPE_FOOTER) {
            // Same move as for the header: the shared loading view is detached from its old parent
            // before it goes into this footer container.
            this.mFooterContainer.removeAllViews();
            ViewParent vp = this.mLoadingView.getParent();
            if ((vp != null) && ((vp instanceof ViewGroup))) {
                ((ViewGroup) vp).removeView(this.mLoadingView);
            }
            com.applovin.impl.adview.ViewHelpers.ށ(-1, -2, this.mFooterContainer, this.mLoadingView);
            return;
        } else {
            // Images are loaded during binding only when the list is not fast-scrolling and
            // picture mode is not NO_PIC.
            boolean loadPic = mFastScroll || mPicMode == PicMode.NO_PIC ? false : true;
            int newsPos = newsDataPos(position);
            if (newsPos < 0 || newsPos >= mNewses.size()) {
                return;
            }
            News news = mNewses.get(newsPos);
            // Advert holders are handled in this first chain and news holders in the second one
            // below; each chain sets the font scale before showing the item.
            if (viewHolder instanceof AdImgSOneViewHolder) {
                ((AdImgSOneViewHolder) viewHolder).setFontScale(fontScale);
                ((AdImgSOneViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof AdImgSThreeViewHolder) {
                ((AdImgSThreeViewHolder) viewHolder).setFontScale(fontScale);
                ((AdImgSThreeViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof AdImgBViewHolder) {
                ((AdImgBViewHolder) viewHolder).setFontScale(fontScale);
                ((AdImgBViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof AdGifViewHolder) {
                ((AdGifViewHolder) viewHolder).setFontScale(fontScale);
                ((AdGifViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof AdVideoViewHolder) {
                ((AdVideoViewHolder) viewHolder).setFontScale(fontScale);
                // Advert video rows are marked as part of a video list in the video tab, in video
                // feeds, or in a video channel.
                if (StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource || StatisticsAPI.ReadSource.VIDEO_FEEDS == mReadSource || (mChannel != null && mChannel.isVideo())) {
                    ((AdVideoViewHolder) viewHolder).setVideoList(true);
                }
                ((AdVideoViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof AdVastVideoViewHolder) {
                if (StatisticsAPI.ReadSource.VIDEO_TAB == mReadSource || StatisticsAPI.ReadSource.VIDEO_FEEDS == mReadSource || (mChannel != null && mChannel.isVideo())) {
                    ((AdVastVideoViewHolder) viewHolder).setVideoList(true);
                }
                ((AdVastVideoViewHolder) viewHolder).showNews(news, loadPic);
            } else if (viewHolder instanceof NativeAdRecyclerViewHolder) {
                // A native-ad row whose ad is not in the map is left as it was bound before.
                SspNativeAd ad = mNativeAds.get(news.getUniqueId());
                if (ad != null) {
                    ((NativeAdRecyclerViewHolder) viewHolder).show(ad.ad, 1);
                }
            }
            if (viewHolder instanceof ImgSOneViewHolder) {
                ImgSOneViewHolder newsViewHolder = (ImgSOneViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof ImgSThreeViewHolder) {
                ImgSThreeViewHolder newsViewHolder = (ImgSThreeViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof ImgFunnyViewHolder) {
                ImgBViewHolder newsViewHolder = (ImgFunnyViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof ImgBViewHolder) {
                ImgBViewHolder newsViewHolder = (ImgBViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof VideoViewHolder) {
                VideoViewHolder newsViewHolder = (VideoViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof AdvertViewHolder) {
                AdvertViewHolder newsViewHolder = (AdvertViewHolder) viewHolder;
                newsViewHolder.setFontScale(this.fontScale);
                newsViewHolder.showNews(this.mChannel, news, AdvertReadSource.LIST, loadPic);
            } else if (viewHolder instanceof HorizontalSlidingNewsViewHolder) {
                ((HorizontalSlidingNewsViewHolder) viewHolder).setNews(news, loadPic);
            } else if (viewHolder instanceof ShortVideoListViewHolder) {
                // The short-video holders and the community holder get their channel and read
                // source on each bind, unlike the news holders, which receive them when they are
                // created.
                ShortVideoListViewHolder newsViewHolder = (ShortVideoListViewHolder) viewHolder;
                newsViewHolder.setChannel(this.mChannel);
                newsViewHolder.setReadSource(mReadSource);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof ShortVideoViewHolder) {
                ShortVideoViewHolder newsViewHolder = (ShortVideoViewHolder) viewHolder;
                newsViewHolder.setChannel(this.mChannel);
                newsViewHolder.setReadSource(mReadSource);
                newsViewHolder.showNews(news, loadPic);
            } else if (viewHolder instanceof CommunityViewHolder) {
                CommunityViewHolder newsViewHolder = (CommunityViewHolder) viewHolder;
                newsViewHolder.setChannel(this.mChannel);
                newsViewHolder.setReadSource(mReadSource);
                newsViewHolder.showNews(news, loadPic);
            }
            t = System.currentTimeMillis() - t;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each view type inflates its own layout without attaching it to parent, because
        // RecyclerView attaches item views itself.
        if (type == VIEWTYPE_AD_IMG_S_ONE) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_1, parent, false);
            AdImgSOneViewHolder holder = new AdImgSOneViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_AD_IMG_S_THREE) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_s_3, parent, false);
            AdImgSThreeViewHolder holder = new AdImgSThreeViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_AD_IMG_B) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_img_b, parent, false);
            AdImgBViewHolder holder = new AdImgBViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_AD_GIF) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_gif, parent, false);
            AdGifViewHolder holder = new AdGifViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_AD_VIDEO) {
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_video, parent, false);
            AdVideoViewHolder holder = new AdVideoViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_AD_VAST_VIDEO) {
            // VAST video adverts reuse the plain advert video layout with a different holder.
            View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_ad_video, parent, false);
            AdVastVideoViewHolder holder = new AdVastVideoViewHolder(v);
            return holder;
        } else if (type == VIEWTYPE_NATIVE_AD) {
            NativeAdRecyclerViewHolder holder = new NativeAdRecyclerViewHolder(parent.getContext());
            return holder;
        } else {
            if (type == VIEWTYPE_HEADER) {
                // The header container is only created when a header view is set; otherwise the
                // holder gets whatever container a previous call left.
                if (this.mHeaderView != null) {
                    this.mHeaderContainer = new FrameLayout(parent.getContext());
                    this.mHeaderContainer.setLayoutParams(new RecyclerView.LayoutParams(-2, -2));
                }
                return new FooterViewHolder(this.mHeaderContainer);

            } else if (type == VIEWTYPE_READ_POS) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.layout_read_position, parent, false);
                v.setOnClickListener(mClickListener);
                ContentViewHolder holder = new ContentViewHolder(v);
                return  holder;

            } else if (type == VIEWTYPE_FOOTER) {
                // A fresh full-width container is made for each footer holder, and later binds put
                // the shared loading view into it.
                this.mFooterContainer = new FrameLayout(parent.getContext());
                this.mFooterContainer.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
                return new AdViewHolder(this.mFooterContainer);

            } else if (type == VIEWTYPE_IMG_S_ONE || type == VIEWTYPE_PK_TOPIC) {
                // A PK topic has no layout of its own and shows as a one-image row.
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_1, parent, false);
                BaseNewsViewHolder holder = new ImgSOneViewHolder(v);
                holder.setFollowSource(mFollowSource);
                holder.setChannel(this.mChannel);
                holder.setReadSource(mReadSource);
                holder.setOnClickListener(mClickListener);
                return holder;

            } else if (type == VIEWTYPE_IMG_S_THREE) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_img_s_3, parent, false);
                BaseNewsViewHolder holder = new ImgSThreeViewHolder(v);
                holder.setFollowSource(mFollowSource);
                holder.setChannel(this.mChannel);
                holder.setReadSource(mReadSource);
                holder.setOnClickListener(mClickListener);
                return holder;

            } else if (type == VIEWTYPE_IMG_B) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
                ImgBViewHolder holder = new ImgBViewHolder(v);
                holder.setFollowSource(mFollowSource);
                holder.setChannel(this.mChannel);
                holder.setReadSource(mReadSource);
                holder.setOnClickListener(mClickListener);
                return holder;

            } else if (type == VIEWTYPE_IMG_FUNNY) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_img_funny, parent, false);
                ImgFunnyViewHolder holder = new ImgFunnyViewHolder(v);
                holder.setFollowSource(mFollowSource);
                holder.setChannel(this.mChannel);
                holder.setReadSource(mReadSource);
                holder.setOnClickListener(mClickListener);
                return holder;

            } else if (type == VIEWTYPE_VIDEO) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_video, parent, false);
                VideoViewHolder holder = new VideoViewHolder(v);
                holder.setFollowSource(mFollowSource);
                holder.setChannel(this.mChannel);
                holder.setReadSource(mReadSource);
                holder.setOnClickListener(mClickListener);
                return holder;

            } else if (type == VIEWTYPE_ADVERT) {
                // Plain advert items reuse the big-image news layout.
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_news_img_b, parent, false);
                AdvertViewHolder holder = new AdvertViewHolder(v);
                holder.setOnClickListener(this.mClickListener);
                return holder;
            } else if (type == VIEWTYPE_HORIZONTAL_SLIDING_NEWS) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_sliding_news, parent, false);
                HorizontalSlidingNewsViewHolder holder = new HorizontalSlidingNewsViewHolder(v);
                holder.setOnClickListener(mClickListener);
                return holder;
            } else if (type == VIEWTYPE_RECOMMEND_SHORE_VIDEOS) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_feeds_shortvideo_list, parent, false);
                ShortVideoListViewHolder holder = new ShortVideoListViewHolder(v);
                holder.setOnClickListener(mClickListener);
                return holder;
            } else if (type == VIEWTYPE_SHORE_VIDEO) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_short_video, parent, false);
                ShortVideoViewHolder holder = new ShortVideoViewHolder(v);
                holder.setOnClickListener(mClickListener);
                return holder;
            } else if (type == VIEWTYPE_COMMUNITY) {
                View v = com.applovin.impl.adview.ViewHelpers.ԭ(parent, R.layout.listitem_community, parent, false);
                BaseNewsViewHolder holder = new CommunityViewHolder(v);
                holder.setOnClickListener(mClickListener);
                return holder;
            }
            // Any view type not listed above, such as VIEWTYPE_MOMENTS, produces no holder.
            return null;
        }
    }

    /**
     * When a row leaves the window, advert, GIF and video holders drop their video view, and VAST
     * holders are released. AdvertViewHolder is tested first, so it wins if a holder matches more
     * than one branch.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int type = holder.getItemViewType();
        if (holder instanceof AdvertViewHolder) {
            ((AdvertViewHolder) holder).removeVideoView();
        } else if (holder instanceof AdGifViewHolder) {
            ((AdGifViewHolder) holder).removeVideoView();
        } else if (holder instanceof AdVideoViewHolder) {
            ((AdVideoViewHolder) holder).removeVideoView();
        } else if (holder instanceof AdVastVideoViewHolder) {
            ((AdVastVideoViewHolder) holder).release();
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).removeVideoView();
        }
    }

    /**
     * Native-ad holders are recycled together with their row, before the row is reused for another
     * item.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        int type = holder.getItemViewType();
        if (holder instanceof NativeAdRecyclerViewHolder) {
            ((NativeAdRecyclerViewHolder) holder).recycle();
        }
    }

    /**
     * Starting a fast scroll does not rebind anything. Ending it rebinds every row so rows bound
     * without images, because loadPic was false, now load them.
     */
    public void setFastScroll(boolean fastScroll) {
        if (this.mFastScroll != fastScroll) {
            this.mFastScroll = fastScroll;
            if (!this.mFastScroll) {
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Any change rebinds every row, because the scale is only passed to holders during binding.
     */
    public void setFontScale(float fontScale) {
        if (this.fontScale != fontScale) {
            this.fontScale = fontScale;
            notifyDataSetChanged();
        }
    }

    /**
     * Changing the footer, header or divider fields does not notify RecyclerView; the caller must
     * refresh the list so row counts and positions match again.
     */
    public void setFooterView(View view) {
        this.mLoadingView = view;
    }


    public void setHeaderView(View view) {
        mHeaderView = view;
    }

    public void setHeaderViewHeight(int headerViewHeight) {
        this.headerViewHeight = headerViewHeight;
    }


    public void setLastReadPosition(int lastReadPosition) {
        mLastReadPosition = lastReadPosition;
    }

    public void setLastReadTime(long lastReadTime) {
        mLastReadTime = lastReadTime;
    }

    public void setOnItemClickListener(View.OnClickListener ls) {
        mItemClickListener = ls;
    }

    /**
     * Only leaving NO_PIC needs a rebind, to load images that were skipped. The rebind runs in a
     * later layout pass, after mPicMode has been updated below, so those binds see the new mode.
     */
    public void setPicMode(PicMode picMode) {
        if (mPicMode != picMode) {
            if (mPicMode == PicMode.NO_PIC) {
                notifyDataSetChanged();
            }
            mPicMode = picMode;
        }

    }

    /**
     * Holders that already exist keep the read source they were created with, since it is only
     * passed on creation and, for some holders, on bind.
     */
    public void setReadSource(StatisticsAPI.ReadSource readSource) {
        mReadSource = readSource;
    }

    public void setVideoMode(boolean b) {
        this.mVideoMode = b;
    }

    /**
     * Empties the picture, origin and media view pools to free the views they hold.
     */
    public void trimViewPool() {
        mPicViewPool.pool.clear();
        SparseArray originPool = mOriginViewPool.pool;
        if (originPool.size() > 0) {
            originPool.clear();
        }
        SparseArray mediaPool = mMediaViewPool.pool;
        if (mediaPool.size() > 0) {
            mediaPool.clear();
        }
    }

}
