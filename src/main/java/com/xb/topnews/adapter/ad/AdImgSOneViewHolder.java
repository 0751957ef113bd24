/*
 * Binds a small-picture feed advert in which the picture sits beside the title. The ad description
 * row is placed beside the picture or below, depending on how many lines the title needs. The
 * picture gets the NewsAdapter.imageWidth width with a fixed 1.423 aspect at construction.
 * showNews reads the FlowImgSOneAdObject, loads the first image, and measures the title with a
 * StaticLayout at the width left beside the picture to choose the description's RelativeLayout
 * rules. With no image, the picture collapses to zero size and the description goes under the
 * title.
 */
package com.xb.topnews.adapter.ad;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.FlowImgSOneAdObject;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.widget.FontTextView;

import config.FeatureFlags;
import app.dispatch5.CallbackDispatcher;

public class AdImgSOneViewHolder extends BaseAdViewHolder {
   public FontTextView tvTitle;
   SimpleDraweeView sdvSPic;
   private View vAdvert;
   int imageWidth;
   int imageHeight;
   /**
    * Pixels left for the title beside the picture.
    */
   int hardCodeWidth;
   float spacingadd;

   public AdImgSOneViewHolder(View itemView) {
      super(itemView);
      this.sdvSPic = itemView.findViewById(R.id.sdv_s_pic);
      this.tvTitle = itemView.findViewById(R.id.tv_title);
      this.vAdvert = itemView.findViewById(R.id.advert_desc);
      if (!FeatureFlags.useCustomFont) {
         // The title uses the typeface held as the target of this context's CallbackDispatcher.
         this.tvTitle.setTypeface((Typeface) CallbackDispatcher.getInstance(itemView.getContext()).target);
      }

      Resources resources = itemView.getResources();
      this.imageWidth = this.getImageWidth();
      // For example, a 300px-wide picture is 210px tall.
      this.imageHeight = (int)((float)this.imageWidth / 1.423F);
      // Applies the fixed size at once; showNews later zeroes it when there is no image and
      // restores it when one returns.
      ViewGroup.LayoutParams layoutParams = this.sdvSPic.getLayoutParams();
      layoutParams.width = this.imageWidth;
      layoutParams.height = this.imageHeight;
      // Width left for the title beside the picture, used to measure its line count
      this.hardCodeWidth = (int)((float)resources.getDisplayMetrics().widthPixels - TypedValue.applyDimension(1, 20.0F, resources.getDisplayMetrics()) - (float)this.imageWidth);
      // The extra line spacing used when measuring the title, which is 6px at density 3. At that
      // density, a 1080px screen with a 300px picture leaves 1080 - 60 - 300 = 720px for the
      // title.
      this.spacingadd = TypedValue.applyDimension(1, 2.0F, resources.getDisplayMetrics());
   }

   public void setFontScale(float scale) {
      this.tvTitle.setFontScale(scale);
   }

   public int getImageWidth() {
      Resources resources = this.itemView.getResources();
      return NewsAdapter.imageWidth(resources);
   }

   public void showNews(News news, boolean isNegative) {
      super.showNews(news, isNegative);
      AdvertData advert = (SspAdvert)news.getAdvert();
      FlowImgSOneAdObject adObject = (FlowImgSOneAdObject)advert.getAdObject();
      String title = null;
      if (adObject.getTitle() != null) {
         title = adObject.getTitle().getText();
      }

      if (!TextUtils.isEmpty(title)) {
         this.tvTitle.setText(title);
         NewsAdapter.setTitleMaxLines(this.tvTitle, 3);
      }

      Resources resources = this.itemView.getResources();
      String imageUrl = null;
      AdAsset.Images images = adObject.getImages();
      if (images != null && !com.facebook.imageutils.ArrayHelpers.֏(images.getImages())) {
         imageUrl = images.getImages()[0].getUrl();
      }

      if (!TextUtils.isEmpty(imageUrl)) {
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.sdvSPic.getLayoutParams();
         // Only the width is checked: after the no-image branch zeroed it, this restores the size
         // and the 5dp right margin.
         if (layoutParams.width != this.imageWidth) {
            layoutParams.width = this.imageWidth;
            layoutParams.height = this.imageHeight;
            layoutParams.rightMargin = (int)TypedValue.applyDimension(1, 5.0F, resources.getDisplayMetrics());
            this.sdvSPic.setLayoutParams(layoutParams);
         }

         setImageUri(this.sdvSPic, advert, imageUrl, isNegative, false, layoutParams.width, layoutParams.height);
         // True when the title's font scale is above 1.0.
         boolean largeFont = this.tvTitle.getFontScale() > 1.0F;
         // Measures the title off-screen at the beside-picture width; a null title is
         // measured as empty.
         StaticLayout titleLayout = new StaticLayout(title == null ? "" : title, this.tvTitle.getPaint(), this.hardCodeWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, this.spacingadd, true);
         // A long title moves the ad description below; otherwise it sits beside the picture
         if (titleLayout.getLineCount() > 2) {
            // For a title of three or more lines, the description is anchored to the parent's
            // right (rule 11) and placed below (rule 3) the title if the font is enlarged, else
            // below the picture. Rules 8 and 0 are cleared because a recycled holder keeps the
            // rules from its last bind.
            NewsAdapter.setTitleMaxLines(this.tvTitle, 3);
            layoutParams = (RelativeLayout.LayoutParams)this.vAdvert.getLayoutParams();
            layoutParams.addRule(8, 0);
            layoutParams.addRule(11);
            layoutParams.addRule(0, 0);
            if (largeFont) {
               layoutParams.addRule(3, this.tvTitle.getId());
            } else {
               layoutParams.addRule(3, this.sdvSPic.getId());
            }

            layoutParams.bottomMargin = (int)TypedValue.applyDimension(1, 3.0F, resources.getDisplayMetrics());
         } else {
            // For up to two lines, the description sits left of the picture (rule 0) and aligned
            // to its bottom (rule 8), with a -6dp bottom margin; rules 11 and 3 from the other
            // branch are cleared.
            NewsAdapter.setTitleMaxLines(this.tvTitle, 2);
            layoutParams = (RelativeLayout.LayoutParams)this.vAdvert.getLayoutParams();
            layoutParams.addRule(11, 0);
            layoutParams.addRule(0, this.sdvSPic.getId());
            layoutParams.addRule(3, 0);
            layoutParams.addRule(8, this.sdvSPic.getId());
            layoutParams.bottomMargin = (int)TypedValue.applyDimension(1, -6.0F, resources.getDisplayMetrics());
         }
      } else {
         // With no image, the picture shrinks to zero size; the width check avoids a relayout when
         // it is already zero.
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.sdvSPic.getLayoutParams();
         if (layoutParams.width != 0) {
            layoutParams.width = 0;
            layoutParams.height = 0;
            layoutParams.rightMargin = 0;
            this.sdvSPic.setLayoutParams(layoutParams);
         }

         // The description goes below the title, anchored to the parent's right, with the same 3dp
         // bottom margin as the long-title branch.
         layoutParams = (RelativeLayout.LayoutParams)this.vAdvert.getLayoutParams();
         layoutParams.addRule(8, 0);
         layoutParams.addRule(11);
         layoutParams.addRule(0, 0);
         layoutParams.addRule(3, this.tvTitle.getId());
         layoutParams.bottomMargin = (int)TypedValue.applyDimension(1, 3.0F, resources.getDisplayMetrics());
      }

      AdAsset.Text desc = adObject.getDesc();
      AdAsset.Sponsor sponsor = adObject.getSponsor();
      AdAsset.Tag tags = adObject.getTag();
      AdAsset.Button button = adObject.getButton();
      // No social asset is passed for this format.
      this.showAdBottom(news.getContentId(), tags, desc, button, null, sponsor);
   }
}
