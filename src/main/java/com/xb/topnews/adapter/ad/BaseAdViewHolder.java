/*
 * Holds the parts shared by SSP advert cards in a RecyclerView: looking up common views, binding
 * the advert to the SspAdView, wiring click listeners and filling the footer with tag, social
 * line, sponsor, description and link button. The constructor finds the views and then calls the
 * overridable setOnClickListener, and showNews must run before a subclass reads mNews. The static
 * helpers work without an instance: setImageUri loads an image through the shared image pipeline
 * with load-time stats, and showTag and createShapeDrawable build the bordered tag and button
 * backgrounds.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.ImageSizeCache;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.view.SspAdView;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.statsevent.adevent.SspAdStat;

import controller.ControllerBuilder;
import derson.com.multipletheme.colorUi.widget.ColorTextView;
import app.dispatch5.CallbackDispatcher;
import app.reward2.RoundRectBorderDrawable;
import imagerequest.ImageRequest;
import imagerequest.ImageRequestBuilder;
import imageloader.PhoneValidator;
import com.facebook.imagepipeline.common.ResizeOptions;

import java.util.HashMap;

public class BaseAdViewHolder extends RecyclerView.ViewHolder {
    protected News mNews;
    protected View vContent;
    protected Typeface titleTypeFace;
    protected TextView tvSponsor;
    protected TextView tvAdvertDesc;
    protected Button btnAdvertLink;


    /**
     * Fallback tag color used when the advert's own color cannot be parsed.
     */
    public final static String ADVERT_TAG_COLOR = "#cccccc";

    protected LinearLayout llyAdvertTags;
    // advert view
    protected View vAdvert;
    protected TextView tvAdvertSocial;
    protected SspAdView mAdView;
    protected View vBaseInfoContainer;

    /**
     * Footer views are looked up only when the layout has the advert description block;
     * showAdBottom checks the same condition before touching them. The typeface is read from
     * CallbackDispatcher's target field and cast, so it must hold a Typeface. setOnClickListener
     * is called last, after every view is found; a subclass override runs before the subclass's
     * own constructor body.
     */
    public BaseAdViewHolder(View itemView) {
        super(itemView);
        mAdView = (SspAdView) itemView.findViewById(R.id.ad_view);
        titleTypeFace = (Typeface) CallbackDispatcher.getInstance(itemView.getContext()).target;
        vContent = itemView.findViewById(com.appsflyer.R.id.content);
        vAdvert = itemView.findViewById(R.id.advert_desc);
        if (vAdvert != null) {
            tvAdvertSocial = (TextView) vAdvert.findViewById(R.id.advert_social);
            vBaseInfoContainer = vAdvert.findViewById(R.id.advert_base_info_container);
            llyAdvertTags = (LinearLayout) vAdvert.findViewById(R.id.advert_tags);
            tvSponsor = (TextView) vAdvert.findViewById(R.id.tv_sponsor);
            tvAdvertDesc = (TextView) vAdvert.findViewById(R.id.tv_desc);
            btnAdvertLink = (Button) vAdvert.findViewById(R.id.btn_link);
        }
        setOnClickListener();
    }

    /**
     * Stroke width and corner radius are given in dp with the DIP unit. RoundRectShape takes eight
     * values, an x and y radius for each of the four corners, so every corner gets the same
     * radius; with no inset the shape is a plain rounded rectangle handed to
     * RoundRectBorderDrawable with the stroke color and width.
     */
    public static ShapeDrawable createShapeDrawable(Context context, float strokeDp, float radiusDp, int storkeColor) {
        float strokeWidth = com.applovin.impl.adview.ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, (strokeDp));
        float radius =  com.applovin.impl.adview.ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, radiusDp);
        float[] radiusArrays = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRectShape = new RoundRectShape(radiusArrays, null, null);
        RoundRectBorderDrawable borderDrawable = new RoundRectBorderDrawable(roundRectShape, storkeColor, strokeWidth);
        return borderDrawable;
    }

    /**
     * 设置图片uri，显示图片（动图）
     *
     * @param forceLoadPic true - 强制加载图片；false - 只加载缓存中的图片，如果没有缓存则不显示图片
     */
    public static void setImageUri(SimpleDraweeView imageView, AdvertData advertData, String uri,
                                   boolean forceLoadPic, boolean autoPlay, int imageWidth, int imageHeight) {
        // The tag stores the URI last loaded into this view, so a recycled view already showing
        // the same image is left untouched.
        Object tag = imageView.getTag();
        if (tag != null && TextUtils.equals((String) tag, uri)) {
            // 已经加载相同图片，不用重复加载
            return;
        }

        // Only a null string reaches the reset branch; clearing the tag lets a later non-null URI
        // load.
        Uri picUri = uri != null ? Uri.parse(uri) : null;
        if (picUri == null) {
            // 图片地址为空，则简单地把 imageView 复位
            imageView.setTag(null);
            imageView.setController(null);
            return;
        }

        // 保存图片宽高
        if (imageWidth > 0 && imageHeight > 0) {
            ImageSizeCache.sizes.put(uri, new int[]{imageWidth, imageHeight});
        }

        ImageRequestBuilder builder = ImageRequestBuilder.fromUri(picUri);
        builder.resizeOptions = imageWidth > 0 && imageHeight > 0 ? new ResizeOptions(imageWidth, imageHeight) : null;
        // Each request gets a fresh AssetLoadTimingListener carrying the order info for
        // advertData, so load timing is tied to that advert.
        SspAdStat.OrderInfo orderInfo = new SspAdStat.OrderInfo(advertData);
        AssetLoadTimingListener timingListener = new AssetLoadTimingListener();
        timingListener.startTimes = new HashMap<>();
        timingListener.orderInfo = orderInfo;
        builder.requestListener = timingListener;
        ImageRequest request = builder.build();

        // With forceLoadPic false only images already in the disk cache are shown; otherwise the
        // view is cleared and the tag reset, so a later call with forceLoadPic true still loads
        // the image.
        if (!forceLoadPic && !PhoneValidator.getImagePipeline().isInDiskCache(request)) {
            // 缓存中没有图片，复位 imageView
            imageView.setTag(null);
            imageView.setController(null);
            return;
        }

        // 保存当前显示的图片 uri，防止复用 imageView 加载重复的图片
        imageView.setTag(uri);
        ControllerBuilder controllerBuilder = PhoneValidator.controllerBuilderSupplier.get();
        controllerBuilder.autoPlayAnimations = autoPlay;
        controllerBuilder.imageRequest = request;
        controllerBuilder.oldController = imageView.getController();
        imageView.setController(controllerBuilder.build());
    }

    /**
     * 设置 news 广告标签
     */
    public static void showTag(LinearLayout llyTags, AdAsset.Tag tag) {
        // A null tag or empty text hides the whole tag row.
        if (tag == null || TextUtils.isEmpty(tag.getText())) {
            llyTags.setVisibility(View.GONE);
            return;
        }

        // The row is cleared first so a recycled card shows just this one tag.
        llyTags.removeAllViews();
        llyTags.setVisibility(View.VISIBLE);

        Context context = llyTags.getContext();

        String tagText = tag.getText();
        // Color.parseColor throws on a missing or invalid color string; like the other colors,
        // this call is wrapped in a try and falls back to the default tag color.
        int strokeColor;
        try {
            strokeColor = Color.parseColor(tag.getColor());
        } catch (Exception e) {
            strokeColor = Color.parseColor(ADVERT_TAG_COLOR);
        }

        // Text and the 0.5dp border with 3dp corners share the tag color; padding is set on the
        // drawable, which as a background supplies the view's padding.
        TextView tvTag = new TextView(context);
        tvTag.setTextSize(12.5f);
        tvTag.setTextColor(strokeColor);
        tvTag.setText(tagText);

        ShapeDrawable drawable = createShapeDrawable(context, 0.5f, 3, strokeColor);
        int padWidth = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, 3f);
        int padHeight = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, 2.5f);
        drawable.setPadding(padWidth, padHeight, padWidth, padHeight);
        tvTag.setBackgroundDrawable(drawable);

        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (llyTags.getChildCount() > 0) {
            llp.leftMargin = (int) com.applovin.impl.adview.ViewHelpers.Ϳ(context, TypedValue.COMPLEX_UNIT_DIP, 8f);
        }
        llyTags.addView(tvTag, llp);
    }

    /**
     * The link button's listener passes false for both flags and the content area's passes true
     * only for checkAdContent; subclasses change the flags by overriding these getters.
     */
    public View.OnClickListener getAdBtnClickListener() {
        return getClickListener(false, false);
    }

    public View.OnClickListener getAdContentClickListener() {
        return getClickListener(false, true);
    }


    public View.OnClickListener getClickListener(boolean checkSspDataKey, boolean checkAdContent) {
        return new AdClickListener(this, checkSspDataKey, checkAdContent);
    }


    /**
     * 设置 click 事件
     */
    public void setOnClickListener() {
        // Either view may be absent from the layout, so each is wired only when found.
        if (vContent != null) {
            vContent.setOnClickListener(getAdContentClickListener());
        }
        if (btnAdvertLink != null) {
            btnAdvertLink.setOnClickListener(getAdBtnClickListener());
        }
    }

    /**
     * Does nothing when the layout has no advert block. Each text part is shown only when
     * non-empty; its color is applied when present and parseable, and a malformed color is
     * ignored, keeping the view's current color.
     */
    public void showAdBottom(long newsId, AdAsset.Tag tag, AdAsset.Text desc, AdAsset.Button button,
                             AdAsset.Text social, AdAsset.Sponsor sponsor) {
        if (vAdvert != null) {
            showTag(llyAdvertTags, tag);

            String strSocial = null;
            String strSponsor = null;
            String strDesc = null;
            String btnText = null;
            if (social != null) {
                strSocial = social.getText();
            }
            if (sponsor != null) {
                strSponsor = sponsor.getText();
            }
            if (desc != null) {
                strDesc = desc.getText();
            }
            if (button != null) {
                btnText = button.getText();
            }

            // 社交文本
            if (!TextUtils.isEmpty(strSocial)) {
                tvAdvertSocial.setText(strSocial);
                if (!TextUtils.isEmpty(social.getColor())) {
                    try {
                        int socialColor = Color.parseColor(social.getColor());
                        tvAdvertSocial.setTextColor(socialColor);
                    } catch (Exception e) {
                    }
                }
                tvAdvertSocial.setVisibility(View.VISIBLE);
            } else {
                tvAdvertSocial.setVisibility(View.GONE);
            }

            // 赞助商
            if (!TextUtils.isEmpty(strSponsor)) {
                tvSponsor.setText(strSponsor);
                if (!TextUtils.isEmpty(sponsor.getColor())) {
                    try {
                        int sponsorColor = Color.parseColor(sponsor.getColor());
                        tvSponsor.setTextColor(sponsorColor);
                    } catch (Exception e) {
                    }
                }
                tvSponsor.setVisibility(View.VISIBLE);
            } else {
                tvSponsor.setVisibility(View.GONE);
            }

            // 详情文本
            if (!TextUtils.isEmpty(strDesc)) {
                tvAdvertDesc.setText(strDesc);
                if (!TextUtils.isEmpty(desc.getColor())) {
                    try {
                        int descColor = Color.parseColor(desc.getColor());
                        tvAdvertDesc.setTextColor(descColor);
                    } catch (Exception e) {
                    }
                } else if (tvAdvertDesc instanceof ColorTextView) {
                    int primaryBackgroundColor = ((ColorTextView) tvAdvertDesc).getThemeTextColor();
                    if (primaryBackgroundColor != Color.WHITE) {
                        tvAdvertDesc.setTextColor(primaryBackgroundColor);
                    }
                }
                tvAdvertDesc.setVisibility(View.VISIBLE);
            } else {
                tvAdvertDesc.setVisibility(View.INVISIBLE);
            }

            // 文本按钮
            if (!TextUtils.isEmpty(btnText)) {
                btnAdvertLink.setTag(R.id.news_id, newsId);
                btnAdvertLink.setText(btnText);
                try {
                    int btnTextColor = Color.parseColor(button.getColor());
                    btnAdvertLink.setTextColor(btnTextColor);

                    int bgColor = Color.parseColor(button.getStroke());
                    ShapeDrawable drawable = createShapeDrawable(btnAdvertLink.getContext(), 0.5f, 3, bgColor);
                    btnAdvertLink.setBackgroundDrawable(drawable);
                } catch (Exception e) {
                }
                btnAdvertLink.setVisibility(View.VISIBLE);
            } else {
                btnAdvertLink.setVisibility(View.GONE);
            }

            // 设置是否隐藏base信息布局的问题
            if (llyAdvertTags.getVisibility() != View.VISIBLE && tvAdvertDesc.getVisibility() != View.VISIBLE
                    && btnAdvertLink.getVisibility() != View.VISIBLE) {
                vBaseInfoContainer.setVisibility(View.GONE);
            } else {
                vBaseInfoContainer.setVisibility(View.VISIBLE);
            }

            // 设置是否隐藏vAdvert的问题
            if (tvAdvertSocial.getVisibility() != View.VISIBLE && vBaseInfoContainer.getVisibility() != View.VISIBLE) {
                vAdvert.setVisibility(View.INVISIBLE);
            } else {
                vAdvert.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showNews(News news, boolean forceLoadPic) {
        // Stores the item for subclasses, binds its advert to mAdView as an SspAdvert, and tags
        // the content view with the content id.
        mNews = news;

        mAdView.setNativeAd((SspAdvert) mNews.getAdvert());
        if (vContent != null) {
            vContent.setTag(R.id.news_id, mNews.getContentId());
        }
    }


    /**
     * The base card has no player; AdVideoViewHolder returns its video view's key instead.
     */
    public String getPlayDataKey() {
        return null;
    }

}
