/*
 * Binds a GIF-style feed advert: a title, a cover picture sized to the GIF's aspect ratio, the
 * shared ad footer, and an optional inline player for the GIF. showNews reads the FlowGifAdObject
 * from the news item's SspAdvert, sizes and loads the cover, and then either starts the player at
 * once when the GIF is marked autoplay or shows the GIF indicator. The player is a GifVideoView
 * added as a child of the picture container. hasVideoView, getGifView and removeVideoView find it
 * by scanning that container's children, and showVideoView removes an existing player before
 * adding one, so repeated calls do not stack players.
 */
package com.xb.topnews.adapter.ad;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowGifAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import app.advert.stat.AdvertReadSource;
import config.FeatureFlags;

public class AdGifViewHolder extends BaseAdViewHolder {
   View vGifIndicator;
   private FrameLayout vPicContainer;
   private SimpleDraweeView sdvBPic;
   /**
    * Width in pixels for both the cover and the player, fixed at construction.
    */
   int imageWidth;
   public FontTextView tvTitle;
   /**
    * Captured in setOnClickListener, after the base class's own setup has run.
    */
   View.OnClickListener mOuterClickListener;

   public AdGifViewHolder(View view) {
      super(view);
      this.tvTitle = view.findViewById(R.id.tv_title);
      this.sdvBPic = view.findViewById(R.id.sdv_b_pic);
      this.vGifIndicator = view.findViewById(R.id.gif_indicator);
      this.vPicContainer = view.findViewById(R.id.b_pic_container);
      if (!FeatureFlags.useCustomFont) {
         this.tvTitle.setTypeface(titleTypeFace);
      }

      // Computed once here, so a later change in screen width is not picked up by this holder.
      this.imageWidth = this.getImageWidth();
      this.vPicContainer.setOnClickListener(new AdTargetClickListener(this, 0));
      this.mAdView.setOnViewImpListener(new AdGifVisibilityListener(this));
   }

   @Override
   public void setOnClickListener() {
      super.setOnClickListener();
      this.mOuterClickListener = this.getAdContentClickListener();
   }

   public void setFontScale(float scale) {
      this.tvTitle.setFontScale(scale);
   }

   public int getImageWidth() {
      Resources resources = this.itemView.getResources();
      // The screen width less 13dp on each side, where unit 1 is dip. For example, a 1080px screen
      // at density 3 gives 1080 - 39*2 = 1002.
      return resources.getDisplayMetrics().widthPixels - (int)TypedValue.applyDimension(1, 13.0F, resources.getDisplayMetrics()) * 2;
   }

   public void showNews(News news, boolean isNeg) {
      super.showNews(news, isNeg);
      // Assumes an SspAdvert carrying a FlowGifAdObject; any other type throws ClassCastException.
      FlowGifAdObject adObject = (FlowGifAdObject)((SspAdvert)news.getAdvert()).getAdObject();
      String text = null;
      if (adObject.getTitle() != null) {
         text = adObject.getTitle().getText();
      }

      // When the title text is empty, the title view is left untouched.
      if (!TextUtils.isEmpty(text)) {
         this.tvTitle.setText(text);
         NewsAdapter.setTitleMaxLines(this.tvTitle, 3);
      }

      // Picture height follows the GIF's aspect ratio (clamped), or 1.79:1 when the size is unknown
      AdAsset.Gif gif = adObject.getGif();
      int height;
      ViewGroup.LayoutParams layoutParams;
      if (gif.getH() > 0 && gif.getW() > 0) {
         // The ratio is height/width clamped to 0.2..2.0. A GIF 300 high and 400 wide gives 0.75,
         // so a 1002px width makes the cover 751px tall; a GIF 1000 high and 100 wide clamps to
         // 2.0.
         float ratio = (float) Math.min(Math.max((float)gif.getH() / (float)gif.getW(), 0.2d), 2.0d);
         height = (int)((float)this.imageWidth * ratio);
         layoutParams = this.sdvBPic.getLayoutParams();
         // The params are reassigned only when the height actually changes, so an unchanged bind
         // does not request a new layout.
         if (layoutParams.height != height) {
            layoutParams.height = height;
            this.sdvBPic.setLayoutParams(layoutParams);
         }
      } else {
         // For example, 1002 / 1.79 gives 559.
         height = (int)(this.imageWidth / 1.79d);
         layoutParams = this.sdvBPic.getLayoutParams();
         if (layoutParams.height != height) {
            layoutParams.height = height;
            this.sdvBPic.setLayoutParams(layoutParams);
         }
      }

      String cover = gif.getCover();
      if (TextUtils.isEmpty(cover)) {
         this.vPicContainer.setVisibility(8);
      } else {
         this.vPicContainer.setVisibility(0);
      }

      // The cover is loaded only when its URL differs from the string held in the picture's tag.
      if (!TextUtils.equals(cover, (String)this.sdvBPic.getTag())) {
         layoutParams = this.sdvBPic.getLayoutParams();
         NewsAdapter.setImageUri(this.sdvBPic, cover, isNeg, false, this.imageWidth, layoutParams.height);
      }

      AdAsset.Text desc = adObject.getDesc();
      AdAsset.Text social = adObject.getSocial();
      AdAsset.Sponsor sponsor = adObject.getSponsor();
      AdAsset.Tag tags = adObject.getTag();
      AdAsset.Button button = adObject.getButton();
      this.showAdBottom(news.getContentId(), tags, desc, button, social, sponsor);
      // Autoplay GIFs start playing right away at the image width. The indicator is set invisible
      // here, and showVideoView then sets it to GONE.
      if (gif.isAutoplay()) {
         this.vGifIndicator.setVisibility(View.INVISIBLE);
         this.showVideoView(this.mNews, null, this.imageWidth);
      } else {
         this.vGifIndicator.setVisibility(View.VISIBLE);
      }
   }

   public void showVideoView(News news, AdvertReadSource source, int width) {
      // Removing first keeps a rebind from leaving two players in the container.
      this.removeVideoView();
      this.vGifIndicator.setVisibility(View.GONE);
      Context context = this.itemView.getContext();
      SspAdvert advert = (SspAdvert)news.getAdvert();
      AdAsset.Gif gif = ((FlowGifAdObject)advert.getAdObject()).getGif();
      GifVideoView gifView = new GifVideoView(context);
      String tag = GifVideoView.class.getSimpleName();
      gifView.videoUrl = tag;
      gifView.paused = false;
      gifView.visible = true;
      gifView.listener = new DownloadCallback(gifView, 0);
      gifView.advert = advert;
      gifView.cacheKey = gif.getUrl();
      // Inflates the player layout into gifView itself, so the lookups below find its progress
      // bar, texture view and overlays.
      View.inflate(gifView.getContext(), R.layout.feeds_ad_video_view, gifView);
      gifView.loadingBar = (ProgressBar) gifView.findViewById(R.id.progress);
      gifView.textureView = (TextureView) gifView.findViewById(com.applovin.sdk.R.id.texture_view);
      View completionView = gifView.findViewById(R.id.video_completion);
      View linkView = (TextView) gifView.findViewById(R.id.tv_link);
      completionView.setVisibility(View.GONE);
      linkView.setVisibility(View.GONE);
      // gifView is the texture view's surface listener, so it is notified of surface changes on
      // the view it renders to.
      gifView.textureView.setSurfaceTextureListener(gifView);
      // When the surface is already available, playback starts here. An existing player is
      // restarted, ignoring IllegalStateException; otherwise a new player is created and loaded.
      if (gifView.textureView.isAvailable()) {
         if (gifView.mediaPlayer != null) {
            try {
               gifView.mediaPlayer.start();
            } catch (IllegalStateException ignored) {
            }
         } else {
            gifView.createPlayer();
            gifView.loadVideo();
         }
      }

      float ratio = 0.0F;
      if (gif.getH() > 0 && gif.getW() > 0) {
         // The ratio here is width/height clamped to 0.5..5.0, the same bounds as the cover's
         // height/width clamp, so the player and cover get about the same height. A GIF 400 wide
         // and 300 high gives 1.333, which yields 751px on a 1002px width.
         ratio = (float) Math.min(Math.max((float) gif.getW() / (float) gif.getH(), 0.5), 5.0);
      }

      // An unknown size falls back to 1.79, the same default the cover uses.
      if (ratio == 0.0F) {
         ratio = 1.79F;
      }

      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, (int)((float)width / ratio));
      this.vPicContainer.addView(gifView, lp);
   }

   public boolean hasVideoView() {
      for(int i = 0; i < this.vPicContainer.getChildCount(); ++i) {
         if (this.vPicContainer.getChildAt(i) instanceof GifVideoView) {
            return true;
         }
      }

      return false;
   }

   /**
    * Releases and removes only the first player found, then shows the indicator again; the loop
    * stops there because removal shifts the child indices. With no player, nothing changes.
    */
   public void removeVideoView() {
      for(int i = 0; i < this.vPicContainer.getChildCount(); ++i) {
         View childAt = this.vPicContainer.getChildAt(i);
         if (childAt instanceof GifVideoView) {
            ((GifVideoView)childAt).releasePlayer();
            this.vPicContainer.removeViewAt(i);
            this.vGifIndicator.setVisibility(View.VISIBLE);
            break;
         }
      }
   }

   /**
    * Returns the first player child, or null when none is attached.
    */
   public GifVideoView getGifView() {
      for(int i = 0; i < this.vPicContainer.getChildCount(); ++i) {
         View child = this.vPicContainer.getChildAt(i);
         if (child instanceof GifVideoView) {
            return (GifVideoView)child;
         }
      }

      return null;
   }
}
