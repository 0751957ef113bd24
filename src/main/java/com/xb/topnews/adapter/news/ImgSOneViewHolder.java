/*
 * Binds a news item to a row with one small picture beside a title or summary, and rearranges the
 * comment stub and bottom view around it. The constructor fixes the picture size and the text
 * width beside it once per holder. showNews then measures the title at that width, chooses where
 * the comment stub and bottom view sit, loads or collapses the picture, and sets the picture-count
 * and duration labels. RelativeLayout rules persist on a recycled holder, so each branch clears
 * the rules it does not want.
 */
package com.xb.topnews.adapter.news;

import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imageutils.ArrayHelpers;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import news.textspan.SpanHelper;
import config.FeatureFlags;

public class ImgSOneViewHolder extends BaseNewsViewHolder {

    /**
     * Width-to-height ratio of the small picture, also read by ImgSThreeViewHolder so both rows
     * use the same picture shape.
     */
    public static  final  float IMG_W_H_RATIO = 1.423f;

    public FontTextView tvTitle;
    SimpleDraweeView sdvSPic;
    TextView tvPicNum;
    TextView tvDuration;

    int imageWidth;
    int imageHeight;
    /**
     * Pixel width left for the text beside the picture, used only to measure the title in
     * showNews.
     */
    int hardCodeWidth;
    /**
     * Extra line spacing of 2dp in pixels, passed to the measuring StaticLayout.
     */
    float spacingadd;

    public ImgSOneViewHolder(View itemView) {
        super(itemView);
        sdvSPic = (SimpleDraweeView)itemView.findViewById(R.id.sdv_s_pic);
        tvDuration = (TextView)itemView.findViewById(R.id.tv_duration);
        tvPicNum = (TextView)itemView.findViewById(R.id.tv_pic_num);
        tvTitle = (FontTextView) itemView.findViewById(R.id.tv_title);
        // The shared title typeface is applied only when the customTitleFont flag is off.
        if (!FeatureFlags.customTitleFont) {
            tvTitle.setTypeface(titleTypeFace);
        }
        Resources res = itemView.getResources();
        imageWidth = NewsAdapter.imageWidth(res);
        // Height follows the fixed ratio and is truncated: an imageWidth of 300 px gives (int)(300
        // / 1.423) = 210 px.
        imageHeight = (int)(imageWidth / IMG_W_H_RATIO);
        ViewGroup.LayoutParams lp = sdvSPic.getLayoutParams();
        lp.width = imageWidth;
        lp.height = imageHeight;
        // Screen width minus 20dp and the picture width; at 1080 px wide, 3 px per dp and a 300 px
        // picture this is 1080 - 60 - 300 = 720 px.
        hardCodeWidth = (int)(res.getDisplayMetrics().widthPixels
                        - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, res.getDisplayMetrics())
                        - imageWidth);
        spacingadd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, res.getDisplayMetrics());
    }

    public void setFontScale(float scale){
        tvTitle.setFontScale(scale);
    }

    @Override
    public void showNews(News news, boolean showImg){
        super.showNews(news, showImg);
        // A non-empty summary replaces the title as the shown text and gets up to five lines;
        // title-only rows get their line cap later from the layout branches.
        if (! TextUtils.isEmpty(news.getSummary())){
            tvTitle.setText(news.getSummary());
            NewsAdapter.setTitleMaxLines(tvTitle, 5);//summary 只展示5行
        }else {
            tvTitle.setText(news.getTitle());
        }
        SpanHelper.applySpans(tvTitle, news.getContentSpan());
        NewsAdapter.setTitleViewRead(tvTitle, news.isRead());
        Resources res = itemView.getResources();

        boolean twoLine = false;
        boolean bigFont = false;
        boolean hasComment = false;
        boolean longSource = false;

        // Any font scale above 1.0 counts as big font, which moves the comment stub under the
        // title in some branches.
        bigFont = tvTitle.getFontScale() > 1.0f;

        // Measures the title, not any summary shown, with the title's paint, hardCodeWidth and
        // spacingadd, so the line count matches the text column beside the picture.
        StaticLayout sl = new StaticLayout(news.getTitle(), tvTitle.getPaint(), hardCodeWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, spacingadd, true);

        // twoLine is set only when the title needs three or more lines; a title that fits in two
        // leaves it false.
        if (sl.getLineCount() > 2){
            twoLine = true;
        }

        if (news.getComment() != null){
            hasComment = true;
        }

        // For titles of three or more lines the bottom view goes below the comment stub on the
        // right, and the picture loses its bottom margin.
        if (twoLine){
            // The three-line cap is skipped only when a summary is shown and ArrayHelpers.֏
            // returns true for the image list, so that case keeps the five-line cap.
            if (TextUtils.isEmpty(news.getSummary()) || !ArrayHelpers.֏(news.getImgList())) {
                NewsAdapter.setTitleMaxLines(tvTitle, 3);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vsComment.getLayoutParams();
            if (bigFont) {
                lp.addRule(RelativeLayout.BELOW, tvTitle.getId());
            } else {
                lp.addRule(RelativeLayout.BELOW, sdvSPic.getId());
            }

            RelativeLayout.LayoutParams bvp = (RelativeLayout.LayoutParams) vBottomView.getLayoutParams();
            // Passing 0 as the subject removes a rule, clearing ALIGN_BOTTOM and LEFT_OF that the
            // side-by-side branch may have left on this recycled holder.
            bvp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            bvp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bvp.addRule(RelativeLayout.LEFT_OF, 0);
            bvp.addRule(RelativeLayout.BELOW, vsComment.getId());
            bvp.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());

            RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)sdvSPic.getLayoutParams();
            slp.bottomMargin = 0;
        }else {
            if (TextUtils.isEmpty(news.getSummary()) || !ArrayHelpers.֏(news.getImgList())) {
                NewsAdapter.setTitleMaxLines(tvTitle, 2);
            }
            // A publisher source over 20 characters counts as long, which keeps the bottom view
            // from sitting left of the picture.
            if (news.getPubSource() != null && news.getPubSource().length() > 20) {
                longSource = true;
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vsComment.getLayoutParams();
            // In rows with a short title the comment stub moves under the title only when the font
            // is big and a comment exists.
            if (bigFont && hasComment) {
                lp.addRule(RelativeLayout.BELOW, tvTitle.getId());
            } else {
                lp.addRule(RelativeLayout.BELOW, sdvSPic.getId());
            }

            // Only a normal font, no comment and a short source together allow this placement,
            // where the bottom view is aligned to the picture's bottom edge.
            if (!bigFont && !hasComment && !longSource){//bottomview 移到图片左侧
                RelativeLayout.LayoutParams bvp = (RelativeLayout.LayoutParams) vBottomView.getLayoutParams();
                bvp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                bvp.addRule(RelativeLayout.LEFT_OF, sdvSPic.getId());
                bvp.addRule(RelativeLayout.BELOW, 0);
                bvp.addRule(RelativeLayout.ALIGN_BOTTOM, sdvSPic.getId());
                // These two margins go together; every other branch sets the picture margin back
                // to 0 and the bottom view margin to 6dp or 0.
                bvp.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -6, res.getDisplayMetrics());

                RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)sdvSPic.getLayoutParams();
                slp.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, res.getDisplayMetrics());
            }else {
                RelativeLayout.LayoutParams bvp = (RelativeLayout.LayoutParams) vBottomView.getLayoutParams();
                bvp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
                bvp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                bvp.addRule(RelativeLayout.LEFT_OF, 0);
                bvp.addRule(RelativeLayout.BELOW, vsComment.getId());
                bvp.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, res.getDisplayMetrics());

                RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)sdvSPic.getLayoutParams();
                slp.bottomMargin = 0;
            }
        }

        String[] imgUrls = news.getImgList();
        // When ArrayHelpers.֏ returns false for the URL list the first URL is loaded into the
        // picture; otherwise the picture is collapsed to zero size.
        if (!ArrayHelpers.֏(imgUrls)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sdvSPic.getLayoutParams();
            // Comparing the width first means setLayoutParams, which requests a new layout, runs
            // only when the other branch had collapsed the picture.
            if (lp.width != imageWidth) {
                lp.width = imageWidth;
                lp.height = imageHeight;
                lp.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, res.getDisplayMetrics());
                sdvSPic.setLayoutParams(lp);
            }

            // Only imgUrls[0] is shown, loaded at the current layout size.
            NewsAdapter.setImageUri(sdvSPic, imgUrls[0], showImg, false, lp.width, lp.height);

            if (news.isAlbum()) {
                int pics = 0;
                //多于一张图才显示
                News.NewsPic[] picArr = news.getPics();
                if (picArr != null) {
                    pics = picArr.length;
                }
                // The album count appears only for more than one picture; a null pics array counts
                // as zero.
                if (pics > 1) {
                    tvPicNum.setText(itemView.getResources().getString(R.string.pic_num_format, news.getPics().length));
                    tvPicNum.setVisibility(View.VISIBLE);
                } else {
                    tvPicNum.setVisibility(View.GONE);
                }
            } else {
                tvPicNum.setVisibility(View.GONE);
            }
        }else {
            tvPicNum.setVisibility(View.GONE);

            // Here ֏ has returned true, so the three-line cap applies only when no summary is
            // shown, replacing any cap set above.
            if (TextUtils.isEmpty(news.getSummary()) || !ArrayHelpers.֏(news.getImgList())) {
                NewsAdapter.setTitleMaxLines(tvTitle, 3);
            }
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) vsComment.getLayoutParams();
            // With no picture the comment stub always sits under the title.
            lp.addRule(RelativeLayout.BELOW, tvTitle.getId());

            //bottomview 移到下侧
            RelativeLayout.LayoutParams bvp = (RelativeLayout.LayoutParams) vBottomView.getLayoutParams();
            bvp.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            bvp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            bvp.addRule(RelativeLayout.LEFT_OF, 0);
            bvp.addRule(RelativeLayout.BELOW, vsComment.getId());
            bvp.bottomMargin = 0;

            //图片宽高清零
            RelativeLayout.LayoutParams slp = (RelativeLayout.LayoutParams)sdvSPic.getLayoutParams();
            // The picture is collapsed only once; a holder already at width 0 skips the layout
            // request.
            if (slp.width != 0){
                slp.width = 0;
                slp.height = 0;
                slp.rightMargin = 0;
                sdvSPic.setLayoutParams(slp);
            }
        }

        // Video rows show the formatted duration only when a video description has a positive
        // duration; otherwise the label is removed from layout with GONE.
        if(news.isVideo()){
            News.VideoDesc vd = news.getVideoDesc();
            if (vd != null && vd.getDuration() > 0) {
                tvDuration.setText(NewsAdapter.getDuration(vd.getDuration()));
                tvDuration.setVisibility(View.VISIBLE);
            }else {
                tvDuration.setVisibility(View.GONE);
            }
        } else if (news.isGif()){//处理gif
            tvDuration.setVisibility(View.INVISIBLE);//gif pic 不显示
        } else {
            tvDuration.setVisibility(View.INVISIBLE);
        }
    }

}
