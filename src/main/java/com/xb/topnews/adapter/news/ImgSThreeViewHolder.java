/*
 * Binds a news item with a title or summary above three equal small pictures and an optional
 * picture count. The constructor sizes all three pictures once, with the same ratio as
 * ImgSOneViewHolder, and showNews reuses the first picture's size when loading each URL.
 */
package com.xb.topnews.adapter.news;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import news.textspan.SpanHelper;
import config.FeatureFlags;

public class ImgSThreeViewHolder extends BaseNewsViewHolder {

    public FontTextView tvTitle;
    SimpleDraweeView sdvSPics0;
    SimpleDraweeView sdvSPics1;
    SimpleDraweeView sdvSPics2;
    TextView tvPicNum;

    public ImgSThreeViewHolder(View itemView) {
        super(itemView);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        sdvSPics0 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_s_pics0);
        sdvSPics1 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_s_pics1);
        sdvSPics2 = (SimpleDraweeView)itemView.findViewById(R.id.sdv_s_pics2);
        tvPicNum = (TextView)itemView.findViewById(R.id.tv_pic_num);
        if (!FeatureFlags.customTitleFont) {
            tvTitle.setTypeface(titleTypeFace);
        }

        // Each picture gets the shared image width and a height from IMG_W_H_RATIO, which lets
        // showNews read one size for all three.
        int w = NewsAdapter.imageWidth(itemView.getResources());
        int h = (int)(w / ImgSOneViewHolder.IMG_W_H_RATIO);

        ViewGroup.LayoutParams lp = sdvSPics0.getLayoutParams();
        lp.width = w;
        lp.height = h;

        lp = sdvSPics1.getLayoutParams();
        lp.width = w;
        lp.height = h;

        lp = sdvSPics2.getLayoutParams();
        lp.width = w;
        lp.height = h;
    }

    public void setFontScale(float scale){
        tvTitle.setFontScale(scale);
    }

    @Override
    public void showNews(News news, boolean showImg){
        super.showNews(news, showImg);
        if (! TextUtils.isEmpty(news.getSummary())){
            tvTitle.setText(news.getSummary());
            NewsAdapter.setTitleMaxLines(tvTitle, 5);//summary 只展示5行
        }else {
            tvTitle.setText(news.getTitle());
            // Title-only rows are capped at two lines, summaries at five.
            NewsAdapter.setTitleMaxLines(tvTitle, 2);
        }
        SpanHelper.applySpans(tvTitle, news.getContentSpan());
        NewsAdapter.setTitleViewRead(tvTitle, news.isRead());

        String[] imgUrls = news.getImgList();
        ViewGroup.LayoutParams lp = sdvSPics0.getLayoutParams();
        // The image list must be non-null and hold at least two URLs; a missing third URL is
        // passed as an empty string.
        NewsAdapter.setImageUri(sdvSPics0, imgUrls[0], showImg, false, lp.width, lp.height);
        NewsAdapter.setImageUri(sdvSPics1, imgUrls[1], showImg, false, lp.width, lp.height);
        NewsAdapter.setImageUri(sdvSPics2, imgUrls.length > 2 ? imgUrls[2] : "", showImg, false, lp.width, lp.height);

        // The count needs the SMALL_ALBUM item type and more than one picture; every other case
        // hides the label with GONE.
        if (News.ItemType.SMALL_ALBUM == news.getItemType()
                && news.getPics() != null && news.getPics().length > 1) {
            tvPicNum.setText(itemView.getResources().getString(R.string.pic_num_format, news.getPics().length));
            tvPicNum.setVisibility(View.VISIBLE);
        } else {
            tvPicNum.setVisibility(View.GONE);
        }

    }

}
