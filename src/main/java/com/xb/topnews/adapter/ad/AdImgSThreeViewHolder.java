/*
 * Binds a three-image SSP flow ad into a feed row. The constructor gives all three image views one
 * fixed size based on NewsAdapter's image width. showNews then fills the title, loads up to three
 * image URLs at that size, and passes tag, description, button and sponsor to the shared ad footer
 * through showAdBottom.
 */
package com.xb.topnews.adapter.ad;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgSThreeAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;

public class AdImgSThreeViewHolder extends BaseAdViewHolder {
    public FontTextView tvTitle;
    SimpleDraweeView sdvSPics0, sdvSPics1, sdvSPics2;

    public AdImgSThreeViewHolder(View itemView) {
        super(itemView);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        sdvSPics0 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_s_pics0);
        sdvSPics1 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_s_pics1);
        sdvSPics2 = (SimpleDraweeView) itemView.findViewById(R.id.sdv_s_pics2);
        // The custom title typeface is applied only while FeatureFlags.isLedfWorking is false.
        if (!FeatureFlags.isLedfWorking) {
            tvTitle.setTypeface(titleTypeFace);
        }
        int imgW = getImageWidth();
        // Height keeps a 1.423:1 width-to-height ratio, truncated to an int. For example, a width
        // of 300 px gives 300 / 1.423 = 210.8, so 210 px. The params objects are edited in place
        // with no setLayoutParams call, so the new sizes take effect at the first layout pass.
        int imgH = (int) (imgW / 1.423f);
        ViewGroup.LayoutParams params0 = sdvSPics0.getLayoutParams();
        params0.width = imgW;
        params0.height = imgH;
        ViewGroup.LayoutParams params1 = sdvSPics1.getLayoutParams();
        params1.width = imgW;
        params1.height = imgH;
        ViewGroup.LayoutParams params2 = sdvSPics2.getLayoutParams();
        params2.width = imgW;
        params2.height = imgH;
    }

    public int getImageWidth() {
        return NewsAdapter.imageWidth(itemView.getResources());
    }

    public void setFontScale(float scale) {
        tvTitle.setFontScale(scale);
    }

    @Override
    public void showNews(News news, boolean fromCache) {
        super.showNews(news, fromCache);
        SspAdvert sspAdvert = (SspAdvert) news.getAdvert();
        FlowImgSThreeAdObject adObject = (FlowImgSThreeAdObject) sspAdvert.getAdObject();
        String title = adObject.getTitle() != null ? adObject.getTitle().getText() : null;
        // An empty or missing title leaves the previous text untouched, so a recycled row can keep
        // an older ad's title.
        if (!TextUtils.isEmpty(title)) {// 只在标题存在的情况下刷新UI
            tvTitle.setText(title);
            // This layout allows up to three title lines.
            NewsAdapter.setTitleMaxLines(tvTitle, 3);
        }
        // Each slot takes the image at its own index only when the array is long enough. With two
        // images, image2 is null and the third view gets a null URL.
        AdAsset.Image image0 = adObject.getImages() != null && (adObject.getImages().getImages() != null ? adObject.getImages().getImages().length : 0) > 0
                ? adObject.getImages().getImages()[0] : null;
        AdAsset.Image image1 = adObject.getImages() != null && (adObject.getImages().getImages() != null ? adObject.getImages().getImages().length : 0) > 1
                ? adObject.getImages().getImages()[1] : null;
        AdAsset.Image image2 = adObject.getImages() != null && (adObject.getImages().getImages() != null ? adObject.getImages().getImages().length : 0) > 2
                ? adObject.getImages().getImages()[2] : null;
        // One width and height serve all three calls, because the constructor set identical params
        // on every image view.
        ViewGroup.LayoutParams params = sdvSPics0.getLayoutParams();
        setImageUri(sdvSPics0, sspAdvert, image0 != null ? image0.getUrl() : null, fromCache, false, params.width, params.height);
        setImageUri(sdvSPics1, sspAdvert, image1 != null ? image1.getUrl() : null, fromCache, false, params.width, params.height);
        setImageUri(sdvSPics2, sspAdvert, image2 != null ? image2.getUrl() : null, fromCache, false, params.width, params.height);
        showAdBottom(news.getContentId(), adObject.getTag(), adObject.getDesc(), adObject.getButton(), null,
                adObject.getSponsor());
    }
}
