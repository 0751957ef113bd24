/*
 * Binds a single big-picture item: a title from the summary or the title, a large image whose
 * height depends on the item type, and overlays for video duration, GIF, picture count or long
 * picture. imageWidth is fixed in the constructor and used both for every height calculation and
 * as the requested image width. showNews takes the image URL from the image list first, then from
 * the first picture's large version. It compares that URL with sdvBPic's plain tag and calls
 * setImageUri only when they differ.
 */
package com.xb.topnews.adapter.news;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.CollectionUtils;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import news.textspan.SpanHelper;
import config.FeatureFlags;

public class ImgBViewHolder extends BaseNewsViewHolder {

    public FontTextView tvTitle;
    SimpleDraweeView sdvBPic;
    View vGifIndicator;
    View vVideoIndicator;
    TextView tvPicNum;
    TextView tvDuration;
    View vPicContainer;
    int imageWidth;

    public ImgBViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        sdvBPic = itemView.findViewById(R.id.sdv_b_pic);
        vGifIndicator = itemView.findViewById(R.id.gif_indicator);
        vVideoIndicator = itemView.findViewById(R.id.video_indicator);
        tvPicNum = itemView.findViewById(R.id.tv_pic_num);
        tvDuration = itemView.findViewById(R.id.tv_duration);
        vPicContainer = itemView.findViewById(R.id.b_pic_container);

        if(!FeatureFlags.systemFontOnly) {
            tvTitle.setTypeface(titleTypeFace);
        }

        Resources resources = itemView.getResources();
        // Screen width minus 13dp on each side; e.g. a 1080px screen at density 3 gives 1080 - 2 *
        // 39 = 1002.
        imageWidth = resources.getDisplayMetrics().widthPixels -
                2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, resources.getDisplayMetrics());

    }

    public void setFontScale(float scale) {
        tvTitle.setFontScale(scale);
    }

    @Override
    public void setOnClickListener(View.OnClickListener clickListener) {
        super.setOnClickListener(clickListener);
        sdvBPic.setOnClickListener(clickListener);

    }


    @Override
    public void showNews(News news, boolean alwaysFadeAnimationInDetail) {
        super.showNews(news, alwaysFadeAnimationInDetail);
        sdvBPic.setTag(R.id.news_id, news.getContentId());

        // A summary takes priority and may use 5 lines; a plain title gets 2; with neither, the
        // title is hidden.
        if (!TextUtils.isEmpty(news.getSummary())) {
            tvTitle.setText(news.getSummary());
            NewsAdapter.setTitleMaxLines(tvTitle, 5);
            tvTitle.setVisibility(View.VISIBLE);

        } else if (!TextUtils.isEmpty(news.getTitle())) {
            tvTitle.setText(news.getTitle());
            NewsAdapter.setTitleMaxLines(tvTitle, 2);
            tvTitle.setVisibility(View.VISIBLE);
        } else
            tvTitle.setVisibility(View.GONE);

        // Spans and read state are applied even when the title is hidden.
        SpanHelper.applySpans(tvTitle, news.getContentSpan());
        NewsAdapter.setTitleViewRead(tvTitle, news.isRead());
        //计算长图比例
        if (News.ItemType.FUNNY_IMG == news.getItemType()
                && null != news.getPics() && news.getPics().length > 0
                && null != news.getPics()[0].getLarge()
                && news.getPics()[0].getLarge().getH() > 0
                && news.getPics()[0].getLarge().getW() > 0) {
            // Height is imageWidth * (h / w), with the ratio clamped to [0.2, 2]. E.g. with
            // imageWidth 1002: 800x2400 clamps to 2 and gives 2004, and 1000x100 clamps to 0.2 and
            // gives 200. Every other item uses 1002 / 1.79 = 559.
            News.NewsPic.PicItem pictureItem = news.getPics()[0].getLarge();
            float imageRatio = pictureItem.getH() * 1.0f / pictureItem.getW();
            imageRatio = (float) Math.max(imageRatio, 0.2);
            imageRatio = Math.min(imageRatio, 2);
            int imageHeight = (int) (imageWidth * imageRatio);
            ViewGroup.LayoutParams layoutParams = sdvBPic.getLayoutParams();
            // setLayoutParams is called only when the height changes, so an unchanged height
            // requests no new layout.
            if (layoutParams.height != imageHeight) {
                layoutParams.height = imageHeight;
                sdvBPic.setLayoutParams(layoutParams);
            }
        } else {
            int imageHeight = (int) (imageWidth / 1.79);
            ViewGroup.LayoutParams layoutParams = sdvBPic.getLayoutParams();
            if (layoutParams.height != imageHeight) {
                layoutParams.height = imageHeight;
                sdvBPic.setLayoutParams(layoutParams);
            }
        }
        String imageUrl = null;
        // The image list wins over the pictures array; with neither, imageUrl stays null and the
        // picture container is hidden below.
        if (!CollectionUtils.isEmpty(news.getImgList())) {
            imageUrl = news.getImgList()[0];
        } else if (!CollectionUtils.isEmpty(news.getPics()) && null != news.getPics()[0].getLarge()) {
            imageUrl = news.getPics()[0].getLarge().getUrl();
        }
        // A video hides its duration (GONE) when it has none. The GIF and plain cases use
        // INVISIBLE for the indicators they don't need.
        if (news.isVideo()) {
            News.VideoDesc videoDesc = news.getVideoDesc();
            if (null != videoDesc && videoDesc.getDuration() > 0) {
                tvDuration.setText(NewsAdapter.getDuration(videoDesc.getDuration()));
                tvDuration.setVisibility(View.VISIBLE);
            } else {
                tvDuration.setVisibility(View.GONE);
            }
            vVideoIndicator.setVisibility(View.VISIBLE);
            vGifIndicator.setVisibility(View.INVISIBLE);
        } else if (news.isGif()) {
            vVideoIndicator.setVisibility(View.INVISIBLE);
            tvDuration.setVisibility(View.INVISIBLE);
            vGifIndicator.setVisibility(View.VISIBLE);
        } else {
            vVideoIndicator.setVisibility(View.INVISIBLE);
            tvDuration.setVisibility(View.INVISIBLE);
            vGifIndicator.setVisibility(View.INVISIBLE);
        }
        //有网络图片，image展示，否则不展示；
        if (TextUtils.isEmpty(imageUrl)) {
            vPicContainer.setVisibility(View.GONE);
        } else {
            vPicContainer.setVisibility(View.VISIBLE);
        }

        // The image is requested at imageWidth by the current height. If both the URL and the tag
        // are null, TextUtils.equals is true and nothing is loaded.
        String oldTag = (String) sdvBPic.getTag();
        if (!TextUtils.equals(imageUrl, oldTag)) {
            ViewGroup.LayoutParams lP = sdvBPic.getLayoutParams();
            NewsAdapter.setImageUri(sdvBPic, imageUrl, alwaysFadeAnimationInDetail, false, imageWidth, lP.height);
        }

        // The picture count wins for BIG_ALBUM or FUNNY_IMG items with two or more pictures;
        // otherwise a long first picture shows the long-picture label without an icon.
        if ((News.ItemType.BIG_ALBUM == news.getItemType() || News.ItemType.FUNNY_IMG == news.getItemType())
                && news.getPics() != null && news.getPics().length > 1) {
            tvPicNum.setText(itemView.getResources().getString(R.string.pic_num_format, news.getPics().length));
            tvPicNum.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_pic_num, 0, 0, 0);
            tvPicNum.setVisibility(View.VISIBLE);
        } else if (!CollectionUtils.isEmpty(news.getPics()) && news.getPics()[0].isLongPic()) {
            tvPicNum.setText(R.string.long_pic_indicator);
            tvPicNum.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvPicNum.setVisibility(View.VISIBLE);
        } else {
            tvPicNum.setVisibility(View.GONE);
        }
    }
}
