/*
 * Shows recommended news items under a header. bindNewses clears the old children. It then builds
 * one view per item: adverts go through createAdView, which handles SSP recommend styles or
 * alliance ads with a spare fallback, and other items use an image or text layout. Only items that
 * produced a view are tagged with their News, added to the container and kept in showingNewses, in
 * order. The largest non-zero landing page version per creative id among SSP adverts is then
 * passed to FeatureFlags. releaseAds frees the alliance loaders and any AdViewHolder tagged on the
 * children, and should run before the views are dropped.
 */
package app.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.calvedor.app.AdEventHelper;
import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.AllianceAdvert;
import com.xb.topnews.ad.ssp.bean.SspAdvert;
import com.xb.topnews.ad.ssp.bean.asset.AdObjectStyle;
import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.ad.AdRecommendViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.articleimp.NewsImpView;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.calvedor.views.BaseSwipBackActivity;
import com.xb.topnews.widget.FontTextView;
import ad.mediation.AdHelper;
import ad.mediation.SspNativeAd;
import app.adcache.AdRequest2;
import adview.AdViewHolder;
import config.FeatureFlags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecommendListView extends LinearLayout {

  /**
   * Holds only the items that got a view, in display order; it stays null until bindNewses has
   * run.
   */
  public News[] showingNewses;

  // Header shown above the recommended items
  public final View header;

  // Container holding the recommended item views
  public final LinearLayout container;

  public NewsClickListener newsClickListener;

  /**
   * Applied to new image-layout titles in bindNewses and to existing titles through setFontScale.
   */
  public float fontScale = 1f;

  /**
   * Maps a news unique id to its SspNativeAd, filled by createAdView and released in releaseAds.
   */
  public final HashMap allianceLoaders;
  /**
   * Holds SSP recommend view holders created in createAdView; bindNewses clears it.
   */
  public final ArrayList adHolders;

  /**
   * One PostClickListener with code 1 is shared by every non-advert item.
   */
  public final PostClickListener itemClickListener;

  public RecommendListView(
      BaseSwipBackActivity context,
      @LayoutRes int resourceId
  ) {
    super( context );

    this.allianceLoaders = new HashMap<>();
    this.adHolders = new ArrayList<AdRecommendViewHolder>();
    this.itemClickListener = new PostClickListener(this, 1);

    // Inflating with this as root makes the header and container children of this view, so
    // findViewById below finds them.
    View.inflate( getContext(), resourceId, this );

    this.header = this.findViewById(R.id.recommend_header );
    this.container = (LinearLayout) this.findViewById(R.id.recommend_container );
  }

  public News[] getShowingNewses() {
    return showingNewses;
  }

  public void setFontScale(float fontScale) {
    // Setting the same scale skips the walk. Otherwise every child whose tv_title is a
    // FontTextView is rescaled, and other children are skipped.
    if (this.fontScale != fontScale) {
      this.fontScale = fontScale;
      int childCount = container.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View view = container.getChildAt(i);
        TextView titleText = view.findViewById(R.id.tv_title);
        if (titleText == null || !(titleText instanceof FontTextView)) {
          continue;
        }
        ((FontTextView)titleText).setFontScale(fontScale);
      }
    }
  }

  public void setOnActionListener(NewsClickListener listener) {
    this.newsClickListener = listener;
  }

  /**
   * Returns null for an SspAdvert whose style is not RECOMMEND_IMG_S_ONE, for a null or other
   * advert type, and when the view manager builds no alliance view.
   */
  public final View createAdView(News news, AdvertData advertData) {
    if (advertData instanceof SspAdvert) {
      SspAdvert sspAdvert = (SspAdvert) advertData;
      AdObjectStyle style = AdObjectStyle.fromStyleId(sspAdvert.getStyleId());
      if (AdObjectStyle.RECOMMEND_IMG_S_ONE == style) {
        View oneImgView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_recommend_ad_img_s_1, null, false);
        AdRecommendViewHolder holder = new AdRecommendViewHolder(oneImgView);
        holder.showNews(news, true);
        adHolders.add(holder);
        return oneImgView;
      }
    } else if (advertData instanceof AllianceAdvert) {
      SspNativeAd sspNativeAd = AdHelper.fillAllianceAd(news, true);
      if (sspNativeAd == null) {
        // Fall back to the spare advert when no alliance ad could be filled
        AdvertData spareAdvert = AdHelper.fillStructSpareAd(news, true);
        return createAdView(news, spareAdvert);
      } else {

        app.ads.AdHelper viewManager = app.ads.AdHelper.getNativeAdViewManager();
        LinearLayout container = this.container;
        AdRequest2 requestAd = sspNativeAd.ad;
        // Passes 2 as the view kind, where AdSlotView passes 1.
        View adView = viewManager.createAdView(container, requestAd, 2);

        if (adView != null) {
          // The loader is stored only when its view was created, so releaseAds later frees just
          // the loaders that are on screen.
          allianceLoaders.put(news.getUniqueId(), sspNativeAd);
          app.ads.AdHelper.getNativeAdViewManager().bindAdView(adView, requestAd);
          return adView;
        }
      }

    }
    return null;
  }

  /**
   * Releases each stored alliance loader, then each child's AdViewHolder tagged under
   * nativead_view_tag, and finally empties the loader map. adHolders is left as it is.
   */
  public final void releaseAds() {
    for (Map.Entry entry : (Set<Map.Entry>) allianceLoaders.entrySet()) {
      SspNativeAd loader = (SspNativeAd) entry.getValue();
      loader.release();
    }

    final int childCount = container.getChildCount();
    for (int i = 0; i < childCount; i++) {
      View view = container.getChildAt(i);
      Object tag = view.getTag(R.id.nativead_view_tag);
      if (tag instanceof AdViewHolder) {
        ((AdViewHolder) tag).release();
      }
    }

    allianceLoaders.clear();
  }

  public final void bindNewses( News[] newses ) {
    while (container.getChildCount() > 0) {
      container.removeViewAt( 0 );
    }

    // Entries are dropped here without release calls; only releaseAds releases loaders.
    allianceLoaders.clear();
    adHolders.clear();

    List<News> orderedNewses = new ArrayList<News>();
    for( News news : newses ) {
      View item = null;

      // An advert item whose createAdView returns null gets no view and is left out of
      // showingNewses.
      if (news.getAdvert() != null) {
        item = createAdView(news, news.getAdvert());

      } else {

        String[] imgList = news.getImgList();

        LayoutInflater inflater = LayoutInflater.from( getContext() );
        if( !com.facebook.imageutils.ArrayHelpers.֏(imgList)) {
          item = inflater.inflate( R.layout.listitem_recommend_img, null, false );
          FontTextView title = item.findViewById(R.id.tv_title );
          TextView readNum = item.findViewById(R.id.tv_read_num );
          SimpleDraweeView imgView = item.findViewById( R.id.sdv_image );
          TextView duration = item.findViewById(R.id.tv_duration );
          LinearLayout tags = item.findViewById(R.id.tags );
          View advertLayout = item.findViewById(R.id.advert_desc );
          Button advertLink = advertLayout.findViewById(R.id.btn_link);
          TextView tv_alg_debug_str = item.findViewById( R.id.alg_debug_str_tv );

          int imageWidth = NewsAdapter.imageWidth( getResources() );
          ViewGroup.LayoutParams layoutParams = imgView.getLayoutParams();
          layoutParams.width = imageWidth;
          // Keeps a 1.423 width-to-height ratio. For example, a width of 300 gives 300 / 1.423 ≈
          // 210.8, which the int cast truncates to 210.
          layoutParams.height = (int) ((float) imageWidth / 1.423F);

          // A non-clickable button does not consume the tap, so the tap reaches the item's own
          // click listener.
          advertLink.setClickable( false );

          title.setFontScale(fontScale);
          title.setText( news.getTitle() );
          imgView.setImageURI(imgList[ 0 ]);
          String readNumStr = AdEventHelper.formatReadNum(getContext(), news.getReadNum());
          if( !TextUtils.isEmpty(readNumStr)) {
            readNum.setText(readNumStr);
            readNum.setVisibility(View.VISIBLE);
          } else {
            readNum.setVisibility(View.GONE);
          }

          // Stays 0 when there is no video description, which hides the duration label.
          long video_duration = 0;
          if(news.getVideoDesc() != null){
            video_duration = news.getVideoDesc().getDuration();
          }
          if( video_duration > 0 ) {
            duration.setText(NewsAdapter.getDuration(video_duration));
            duration.setVisibility(View.VISIBLE);
          } else {
            duration.setVisibility( View.GONE );
          }

          BaseNewsViewHolder.showTags(tags, news.getTags());
          NewsAdapter.showAdvertDesc(advertLayout, news.getAdvertDesc());

          String debugInfo = news.getAlgDebugStr();
          if( !TextUtils.isEmpty(debugInfo)) {
            tv_alg_debug_str.setVisibility( View.VISIBLE );
            tv_alg_debug_str.setText( debugInfo );
          } else {
            tv_alg_debug_str.setVisibility( View.GONE );
          }

          // Every recommend item is reported with position 0 and the RECOMMEND read source.
          if( item instanceof NewsImpView ) {
            NewsImpView impView = (NewsImpView) item;
            impView.position = 0;
            impView.readSource = StatisticsAPI.ReadSource.RECOMMEND;
            impView.setNews( news );
          }
        } else {
          item = inflater.inflate( R.layout.listitem_recommend_text, null, false );
          TextView title = item.findViewById( R.id.tv_title );
          View readnumTagsContainer = item.findViewById( R.id.readnum_tags_container );
          TextView readNum = item.findViewById( R.id.tv_read_num );
          LinearLayout tags = item.findViewById( R.id.tags );
          View advertLayout = item.findViewById(R.id.advert_desc );
          Button advertLink = advertLayout.findViewById(R.id.btn_link);
          TextView tv_alg_debug_str = item.findViewById( R.id.alg_debug_str_tv );

          advertLink.setClickable( false );

          title.setText( news.getTitle() );

          String readNumStr = AdEventHelper.formatReadNum(getContext(), news.getReadNum());
          if( !TextUtils.isEmpty(readNumStr)) {
            readNum.setText(readNumStr);
            readNum.setVisibility(View.VISIBLE);
          } else {
            readNum.setVisibility(View.GONE);
          }

          BaseNewsViewHolder.showTags(tags, news.getTags());
          NewsAdapter.showAdvertDesc(advertLayout, news.getAdvertDesc());
          // showTags must run before this check. The shared row is hidden only when both the read
          // count and the tags are gone.
          if( readNum.getVisibility() == View.GONE && tags.getVisibility() == View.GONE) {
            readnumTagsContainer.setVisibility( View.GONE );
          } else {
            readnumTagsContainer.setVisibility( View.VISIBLE );
          }

          String debugInfo = news.getAlgDebugStr();
          if( !TextUtils.isEmpty(debugInfo)) {
            tv_alg_debug_str.setVisibility( View.VISIBLE );
            tv_alg_debug_str.setText( debugInfo );
          } else {
            tv_alg_debug_str.setVisibility( View.GONE );
          }

          if (item instanceof NewsImpView) {
            NewsImpView impView = (NewsImpView) item;
            impView.position = 0;
            impView.readSource = StatisticsAPI.ReadSource.RECOMMEND;
            impView.setNews( news );
          }

        }
      }

      // Advert items are tagged and added but get no itemClickListener.
      if (item != null) {
        item.setTag( news );
        if (news.getAdvert() == null) {
          item.setOnClickListener( itemClickListener );
        }
        container.addView( item );
        orderedNewses.add(news);
      }
    }

    // Sized from the items actually added, so it can be shorter than newses.
    showingNewses = orderedNewses.toArray( new News[orderedNewses.size()] );

    if( this.showingNewses.length > 0 ) {
      header.setVisibility( View.VISIBLE );
      container.setVisibility( View.VISIBLE );

      HashMap<String, Long> landingPageVersions = new HashMap<String, Long>();
      for( News n: showingNewses ) {
        if( n == null ) {
          continue;
        }
        AdvertData adv = n.getAdvert();
        if( adv instanceof SspAdvert ) {
          SspAdvert ad = (SspAdvert)adv;
          long landingPageVersion = ad.getLandingPageVersion();
          String creativeId = ad.getCrid();
          if( TextUtils.isEmpty(creativeId)) {
            continue;
          }
          // Keeps the largest non-zero version per creative. For example, versions 3 then 5 for
          // one crid store 5, and 5 then 3 keep 5. A version of 0 is never stored.
          if( landingPageVersion != 0 ) {
            if (!landingPageVersions.containsKey(creativeId) || landingPageVersions.get(creativeId) <= landingPageVersion) {
              landingPageVersions.put(creativeId, landingPageVersion);
            }
          }

        }
      }

      // Called whenever at least one item is shown, even if the map is empty because no SSP advert
      // had a creative id and version.
      FeatureFlags.recordLandingVersions(landingPageVersions);

    } else {
      // With nothing to show, the header and list are hidden and no landing versions are recorded.
      header.setVisibility( View.GONE );
      container.setVisibility( View.GONE );
    }
  }
}
