/*
 * Binds a community post into a recycled list row. showNews sets the title text and schedules a
 * delayed check for an ellipsized last title line. It then fills the FrameLayout vContent with
 * either a video cover (when the post has a video URL) or a one-, two- or three-picture layout.
 * Both content builders clear vContent before adding anything. Every clickable view is tagged with
 * the post's content id under R.id.news_id, so the shared clickListener can tell which post was
 * tapped. calculateWH turns a source width and height into an on-screen pixel size for the
 * single-image and video-cover cases.
 */
package com.xb.topnews.adapter.news;

import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;

import java.util.Arrays;

import bitmap.BitmapFileUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import hierarchy.HierarchyBuilder;

public class CommunityViewHolder extends BaseNewsViewHolder {

    private TextView tvTitle;
    private View moreImg;
    /**
     * Visible only while showCheckAll finds the title's last line ellipsized; hidden whenever the
     * post has no title text.
     */
    private View moreTitleTv;
    private View mVideoContainer;
    /**
     * Set on every showNews to whether the post took the video-cover branch; read through
     * isVideo().
     */
    private boolean isVideo;


    public CommunityViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.post_title_tv);
        moreImg = itemView.findViewById(R.id.more_img);
        moreTitleTv = itemView.findViewById(R.id.more_title_tv);
    }

    /**
     * Clears vContent first, so a post with no pictures leaves the content area empty in this
     * recycled holder.
     */
    private void addImageView(News news) {
        ((FrameLayout) vContent).removeAllViews();
        if (news.getPics() == null || news.getPics().length < 1) {
            return;
        }
        // One picture: sized from the thumbnail's width and height via calculateWH, so a thumbnail
        // with a zero or negative dimension adds nothing and leaves vContent empty.
        if (news.getPics().length == 1) {
            News.NewsPic.PicItem thumb = news.getPics()[0].getThumb();
            int pW = thumb.getW();
            int pH = thumb.getH();
            int[] size = calculateWH(pW, pH);
            if (size == null) return;
            View oneImageView = LayoutInflater.from(vContent.getContext()).inflate(R.layout.community_one_img_layout, null);
            SimpleDraweeView onePic = oneImageView.findViewById(R.id.community_img1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size[0], size[1]);
            ((FrameLayout) vContent).addView(oneImageView, params);
            NewsAdapter.setImageUri(onePic, news.getPics()[0].getUrl(), true, true, 0, 0);
            onePic.setTag(R.id.news_id, news.getContentId());
            onePic.setOnClickListener(clickListener);
        } else if (news.getPics().length == 2) {
            View twoImageView = LayoutInflater.from(vContent.getContext()).inflate(R.layout.community_two_img_layout, null);
            float ratio = 1.31f;
            // Each tile gets half of the screen width minus 35dp (16dp margins on both sides plus
            // a 3dp gap), with height width / 1.31. E.g. a 1080px screen with 35dp = 105px gives
            // (1080 - 105) / 2 = 487 wide and 371 high.
            int dWidth = (vContent.getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(vContent.getContext(), 16 * 2 + 3)) / 2;

            SimpleDraweeView twoPic1 = twoImageView.findViewById(R.id.community_img2);
            SimpleDraweeView twoPic2 = twoImageView.findViewById(R.id.community_img3);
            twoPic1.getLayoutParams().width = dWidth;
            twoPic1.getLayoutParams().height = (int) (dWidth / ratio);
            twoPic2.getLayoutParams().width = dWidth;
            twoPic2.getLayoutParams().height
                    = twoPic1.getLayoutParams().height;
            RoundingParams roundingParams = new RoundingParams();
            float round1 = BitmapFileUtils.dpToPx(vContent.getContext(), 4);

            // If no radii array is set yet, one of eight floats (an x and a y radius for each of
            // the four corners) is created so Arrays.fill can give every corner 4dp.
            if (roundingParams.getCornersRadii() == null) {
                roundingParams.setCornersRadii(new float[8]);
            }
            Arrays.fill(roundingParams.getCornersRadii(), round1);
            HierarchyBuilder builder = new HierarchyBuilder(vContent.getContext().getResources());

            // Each view gets its own hierarchy, but both share the same RoundingParams object.
            GenericDraweeHierarchy hierarchy1 = builder.build();
            GenericDraweeHierarchy hierarchy2 = builder.build();
            hierarchy1.setRoundingParams(roundingParams);
            hierarchy2.setRoundingParams(roundingParams);

            twoPic1.setHierarchy(hierarchy1);
            twoPic2.setHierarchy(hierarchy2);
            NewsAdapter.setImageUri(twoPic1, news.getPics()[0].getUrl(), true, true, 0, 0);
            NewsAdapter.setImageUri(twoPic2, news.getPics()[1].getUrl(), true, true, 0, 0);
            ((FrameLayout) vContent).addView(twoImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            twoPic1.setTag(R.id.news_id, news.getContentId());
            twoPic2.setTag(R.id.news_id, news.getContentId());
            twoPic1.setOnClickListener(clickListener);
            twoPic2.setOnClickListener(clickListener);
        } else {
            View threeImageView = LayoutInflater.from(vContent.getContext()).inflate(R.layout.community_three_img_layout, null);
            ((FrameLayout) vContent).addView(threeImageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            ));
            LinearLayout picLin = threeImageView.findViewById(R.id.pic_lin);
            // Row height is 11/17 of (screen width minus 35dp), divided by 1.14. E.g. 975px
            // available gives 975 * 11 / 17 = 630, then 630 / 1.14 = 552.
            float ratio = 1.14f;
            int dWidth = vContent.getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(vContent.getContext(), 16 * 2 + 3);
            dWidth = (int) (dWidth * 11 / 17f);
            picLin.getLayoutParams().height = (int) (dWidth / ratio);
            SimpleDraweeView threePic1 = threeImageView.findViewById(R.id.community_img4);
            SimpleDraweeView threePic2 = threeImageView.findViewById(R.id.community_img5);
            SimpleDraweeView threePic3 = threeImageView.findViewById(R.id.community_img6);
            TextView picNumTv = threeImageView.findViewById(R.id.pic_num_tv);
            // Only the first three pictures are shown, so this branch needs at least three; the
            // badge below shows the total count when there are more, e.g. "5" for five pictures.
            NewsAdapter.setImageUri(threePic1, news.getPics()[0].getUrl(), true, true, 0, 0);
            NewsAdapter.setImageUri(threePic2, news.getPics()[1].getUrl(), true, true, 0, 0);
            NewsAdapter.setImageUri(threePic3, news.getPics()[2].getUrl(), true, true, 0, 0);
            threePic1.setTag(R.id.news_id, news.getContentId());
            threePic2.setTag(R.id.news_id, news.getContentId());
            threePic3.setTag(R.id.news_id, news.getContentId());
            threePic1.setOnClickListener(clickListener);
            threePic2.setOnClickListener(clickListener);
            threePic3.setOnClickListener(clickListener);
            if (news.getPics().length > 3) {
                picNumTv.setVisibility(View.VISIBLE);
                picNumTv.setText(news.getPics().length + "");
            } else {
                picNumTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns {width, height} in pixels, or null when either dimension is zero or negative. Width
     * starts at screen width minus 32dp; images at least 3:4 wide keep their ratio at that width,
     * narrower ones get half the width and a 4:3 height. E.g. 1000px available: 1600x900 gives
     * 1000x562, 600x1200 (ratio 0.5) gives 500x666.
     */
    private int[] calculateWH(int pW, int pH) {
        if (pW > 0 && pH > 0) {
            float imageRatio = pW * 1.0f / pH;
            int dWidth = vContent.getResources().getDisplayMetrics().widthPixels - BitmapFileUtils.dpToPx(vContent.getContext(), 32);
            int dHeight;
            if (imageRatio >= 0.75) {
                dHeight = (int) (dWidth / imageRatio);
            } else {
                dWidth = dWidth / 2;
                dHeight = dWidth * 4 / 3;
            }
            return new int[]{
                    dWidth, dHeight
            };
        }
        return null;
    }

    /**
     * Reads the laid-out title and shows moreTitleTv, tagged with mNews's id, only if the last
     * line has ellipsized characters. Returns without changing anything when the title has no
     * Layout yet or has no lines.
     */
    final void showCheckAll() {
        Layout layout = tvTitle.getLayout();
        if (null == layout) {
            return;
        }
        int linesCount = layout.getLineCount();
        if (linesCount <= 0) {
            return;
        }
        int ellipsisLen = layout.getEllipsisCount(linesCount - 1);
        if (ellipsisLen > 0) {
            moreTitleTv.setVisibility(View.VISIBLE);
            moreTitleTv.setTag(R.id.news_id, mNews.getContentId());
            moreTitleTv.setOnClickListener(clickListener);
        } else {
            moreTitleTv.setVisibility(View.GONE);
        }
    }

    private void showVideoCover(News.VideoDesc videoDesc) {
        // vContent is cleared first, so a recycled holder shows nothing stale when a size check
        // below returns early. Unlike calculateWH, this guard lets zero through.
        ((FrameLayout) vContent).removeAllViews();
        if (videoDesc.getH() < 0 || videoDesc.getW() < 0) {
            return;
        }
        // mVideoContainer is replaced on every video bind that passes the size check. showNews
        // checks it for null before use.
        mVideoContainer = LayoutInflater.from(vContent.getContext()).inflate(R.layout.community_video_cover, null);
        mVideoContainer.setTag(R.id.news_id, mNews.getContentId());
        //duration
        TextView textDuration = mVideoContainer.findViewById(R.id.video_time);
        textDuration.setText(NewsAdapter.getDuration(videoDesc.getDuration()));
        SimpleDraweeView pCover = mVideoContainer.findViewById(R.id.community_video_cover);
        pCover.setTag(R.id.news_id, mNews.getContentId());
        pCover.setOnClickListener(clickListener);

        // Because calculateWH rejects zero, a zero-sized description leaves the inflated container
        // unattached and vContent empty, even though it passed the earlier guard.
        int[] wh = calculateWH(videoDesc.getW(), videoDesc.getH());
        if (null == wh) return;

        NewsAdapter.setImageUri(pCover, videoDesc.getCover(), true, true, 0, 0);

        FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(wh[0], wh[1]);
        ((FrameLayout) vContent).addView(mVideoContainer, coverLayoutParams);
    }

    public boolean isVideo() {
        return isVideo;
    }

    @Override
    public void showNews(News news, boolean alwaysFadeAnimationInDetail) {
        super.showNews(news, alwaysFadeAnimationInDetail);
        moreImg.setTag(R.id.news_id, news.getContentId());
        moreImg.setOnClickListener(clickListener);
        // The title shows only for a non-empty plain-text post body; otherwise the title and its
        // "more" link are both hidden, so a recycled row drops the previous post's title.
        if (null != news.getPost() && !TextUtils.isEmpty(news.getPost().getPureText())) {//show title
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setTag(R.id.news_id, news.getContentId());
            tvTitle.setText(news.getPost().getPureText());
            //检查title显示行数
            tvTitle.postDelayed(new CheckAllRunnable(this), 50);
        } else {//不显示title
            moreTitleTv.setVisibility(View.GONE);
            tvTitle.setVisibility(View.GONE);
        }
        // Video means a VideoDesc with a non-empty URL; a description without a URL goes through
        // the picture path.
        if (null != news.getVideoDesc()
                && !TextUtils.isEmpty(news.getVideoDesc().getUrl())
        ) {
            isVideo = true;
            showVideoCover(news.getVideoDesc());
        } else {
            isVideo = false;
            addImageView(news);
        }
        tvTitle.setOnClickListener(clickListener);
        // vContent gets the listener too, so taps on empty content space or between pictures also
        // reach clickListener.
        vContent.setOnClickListener(clickListener);
        // On the first bind, if the size check in showVideoCover returns early, the field is
        // still null here, so it is checked before use.
        if (isVideo && mVideoContainer != null) {
            mVideoContainer.setOnClickListener(clickListener);
        }
    }
}
