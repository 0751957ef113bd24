/*
 * Binds a large-picture feed advert, reading everything from the FlowImgBAdObject inside the news
 * item's SspAdvert. It shows the title, one picture sized to that image's aspect ratio, and the
 * shared ad footer. Only the first entry of the image list is shown, and the picture container is
 * hidden when there is no image URL.
 */
package com.xb.topnews.adapter.ad;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgBAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;

public class AdImgBViewHolder extends BaseAdViewHolder {
   public FontTextView tvTitle;
   SimpleDraweeView sdvBPic;
   View vPicContainer;
   /**
    * Pixel width of the picture, computed once at construction.
    */
   int imageWidth;

   public AdImgBViewHolder(View itemView) {
      super(itemView);
      this.tvTitle = itemView.findViewById(R.id.tv_title);
      this.sdvBPic = itemView.findViewById(R.id.sdv_b_pic);
      this.vPicContainer = itemView.findViewById(R.id.b_pic_container);
      if (!FeatureFlags.useCustomFont) {
         this.tvTitle.setTypeface(titleTypeFace);
      }

      this.imageWidth = this.getImageWidth();
   }

   public void setFontScale(float scale) {
      this.tvTitle.setFontScale(scale);
   }

   public int getImageWidth() {
      Resources resources = this.itemView.getResources();
      // The screen width less 13dp on each side; for example, a 1080px screen at density 3 gives
      // 1002.
      return resources.getDisplayMetrics().widthPixels - (int)TypedValue.applyDimension(1, 13.0F, resources.getDisplayMetrics()) * 2;
   }

   public void showNews(News news, boolean isNegative) {
      super.showNews(news, isNegative);
      AdvertData advert = (SspAdvert)news.getAdvert();
      FlowImgBAdObject adObject = (FlowImgBAdObject)advert.getAdObject();
      String text = null;
      if (adObject.getTitle() != null) {
         text = adObject.getTitle().getText();
      }

      if (!TextUtils.isEmpty(text)) {
         this.tvTitle.setText(text);
         NewsAdapter.setTitleMaxLines(this.tvTitle, 3);
      }

      AdAsset.Image image = null;
      AdAsset.Images images = adObject.getImages();
      // Only the first entry is used, and image stays null when the images object is missing.
      if (images != null && !com.facebook.imageutils.ArrayHelpers.֏(images.getImages())) {
         image = images.getImages()[0];
      }

      // Picture height follows the image's aspect ratio (clamped), or 1.79:1 when the size is unknown
      int height = image != null && image.getH() > 0 && image.getW() > 0 ? (int)((float)this.imageWidth * (float)Math.min(Math.max((float)image.getH() / (float)image.getW(), 0.2D), 2.0D)) : (int)(this.imageWidth / 1.79D);
      ViewGroup.LayoutParams lp = this.sdvBPic.getLayoutParams();
      if (lp.height != height) {
         lp.height = height;
         this.sdvBPic.setLayoutParams(lp);
      }

      String imageUrl = null;
      if (image != null) {
         imageUrl = image.getUrl();
      }

      // A missing URL hides the whole container, though the picture height has already been set
      // above.
      if (TextUtils.isEmpty(imageUrl)) {
         this.vPicContainer.setVisibility(View.GONE);
      } else {
         this.vPicContainer.setVisibility(View.VISIBLE);
      }

      // The image is reloaded only when its URL differs from the picture's tag, using the width
      // and the height just applied.
      if (!TextUtils.equals(imageUrl, (String)this.sdvBPic.getTag())) {
         lp = this.sdvBPic.getLayoutParams();
         setImageUri(this.sdvBPic, advert, imageUrl, isNegative, true, this.imageWidth, lp.height);
      }

      AdAsset.Text desc = adObject.getDesc();
      AdAsset.Text social = adObject.getSocial();
      AdAsset.Sponsor sponsor = adObject.getSponsor();
      AdAsset.Tag tags = adObject.getTag();
      AdAsset.Button button = adObject.getButton();
      this.showAdBottom(news.getContentId(), tags, desc, button, social, sponsor);
   }
}
