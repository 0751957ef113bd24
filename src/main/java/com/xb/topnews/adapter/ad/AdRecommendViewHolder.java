/*
 * Binds a single-image SSP flow ad next to its title in a feed row. The constructor computes the
 * image size and keeps it in fields. showNews either collapses the image slot to zero size when
 * the ad has no image URL, or restores the stored size with a 5 dp right margin and loads the
 * image. In both cases the footer is filled through showAdBottom.
 */
package com.xb.topnews.adapter.ad;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgSOneAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;

public class AdRecommendViewHolder extends BaseAdViewHolder {
    public FontTextView tvTitle;
    SimpleDraweeView sdvSPic;
    /**
     * Kept in fields so that a slot collapsed for an image-less ad can be restored to its full
     * size when the holder is reused for an ad with an image.
     */
    int imageWidth;
    int imageHeight;

    public AdRecommendViewHolder(View itemView) {
        super(itemView);
        sdvSPic = (SimpleDraweeView) itemView.findViewById(R.id.sdv_s_pic);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        if (!FeatureFlags.isLedfWorking) {
            tvTitle.setTypeface(titleTypeFace);
        }
        imageWidth = NewsAdapter.imageWidth(itemView.getResources());
        // Same 1.423:1 ratio as the three-image layout. For example, 300 px wide gives 210 px high
        // after truncation.
        imageHeight = (int) (imageWidth / 1.423f);
        ViewGroup.LayoutParams params = sdvSPic.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
    }

    public void setFontScale(float scale) {
        tvTitle.setFontScale(scale);
    }

    @Override
    public void showNews(News news, boolean fromCache) {
        super.showNews(news, fromCache);
        SspAdvert sspAdvert = (SspAdvert) news.getAdvert();
        FlowImgSOneAdObject adObject = (FlowImgSOneAdObject) sspAdvert.getAdObject();
        String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;
        if (!TextUtils.isEmpty(title)) {// 只在标题存在的情况下刷新UI
            tvTitle.setText(title);
            // This layout caps the title at two lines.
            NewsAdapter.setTitleMaxLines(tvTitle, 2);
        }
        Resources resources = itemView.getResources();
        String newsImageUrl = null;
        // The URL comes from the first image entry only. If there are no images it stays null,
        // which sends the bind down the no-image branch.
        if (adObject.getImages() != null && !com.facebook.imageutils.ArrayHelpers.֏(adObject.getImages().getImages())) {
            newsImageUrl = adObject.getImages().getImages()[0].getUrl();
        }
        //没图片
        if (TextUtils.isEmpty(newsImageUrl)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
            // Params are rewritten only when the width actually changes. Binding the same shape
            // twice therefore triggers no extra layout request. A width of 0 marks an already
            // collapsed slot.
            if (params.width != 0) {
                params.width = 0;
                params.height = 0;
                params.rightMargin = 0;
                sdvSPic.setLayoutParams(params);
            }
        } else {
            //有图片
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
            // A collapsed slot, or one never sized, is restored here. The margin is set again
            // because the collapse branch zeroed it.
            if (params.width != imageWidth) {
                params.width = imageWidth;
                params.height = imageHeight;
                // 5 dp converted to pixels, e.g. 10 px at density 2.0, truncated.
                params.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, resources.getDisplayMetrics());
                sdvSPic.setLayoutParams(params);
            }
            // Uses params after any restore, so the image is requested at imageWidth by
            // imageHeight.
            setImageUri(sdvSPic, sspAdvert, newsImageUrl, fromCache, false, params.width, params.height);
        }
        showAdBottom(news.getContentId(), adObject.getTag(), adObject.getDesc(), adObject.getButton(), null,
                adObject.getSponsor());
    }
}
