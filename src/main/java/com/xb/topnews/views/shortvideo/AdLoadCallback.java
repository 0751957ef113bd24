/*
 * Turns an ad response into a short-video ad item and splices it into the activity's pager list,
 * two pages after the page that is showing when the response arrives. The activity's ViewPager and
 * SmallVideoPagerAdapter are read and changed directly, so this has to run on the thread that owns
 * those views. Errors from the request are ignored and no ad is inserted.
 */
package com.xb.topnews.views.shortvideo;

import com.xb.topnews.ad.ssp.bean.AdvertData;
import com.xb.topnews.ad.ssp.bean.asset.AdAsset;
import com.xb.topnews.ad.ssp.bean.asset.AdObject;
import com.xb.topnews.ad.ssp.bean.asset.ShortVideoObject;
import com.xb.topnews.net.bean.News;

import java.util.ArrayList;

import app.image.ResponseCallback;

public final class AdLoadCallback implements ResponseCallback {
    public final ShortVideoPlayActivity activity;

    public AdLoadCallback(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    @Override
    public void onError(int code, String mesg) {
    }

    @Override
    public void onSuccess(Object data) {
        AdvertData advertData = (AdvertData) data;
        ShortVideoPlayActivity shortVideoPlayActivity = activity;
        // The insert position comes from the page that is current when the response arrives, not
        // from the page that was showing when the ad was requested.
        int position = shortVideoPlayActivity.mViewPager.getCurrentItem();
        News news = new News();
        try {
            AdObject adObject = advertData.getAdObject();
            if (adObject != null && (adObject instanceof ShortVideoObject)) {
                AdAsset.Video video = ((ShortVideoObject) adObject).getVideo();
                AdAsset.Text title = ((ShortVideoObject) adObject).getTitle();
                AdAsset.Text like = ((ShortVideoObject) adObject).getLike();
                AdAsset.Text desc = ((ShortVideoObject) adObject).getDesc();
                AdAsset.Tag tag = ((ShortVideoObject) adObject).getTag();
                AdAsset.Icon icon = ((ShortVideoObject) adObject).getIcon();
                AdAsset.Button adButton = ((ShortVideoObject) adObject).getButton();
                News.VideoDesc videoDesc = new News.VideoDesc();
                videoDesc.setUrl(video.getUrl());
                videoDesc.setH(video.getH());
                videoDesc.setW(video.getW());
                videoDesc.setCover(video.getCover());
                news.setVideoDesc(videoDesc);
                // The hash of the ad's sid becomes the content id, which the adapter uses as the
                // page's stable item id.
                news.setContentId(advertData.getSid().hashCode());
                news.setTitle(desc != null ? desc.getText() : "");
                try {
                    // A missing or non-numeric like text throws here and is caught just below,
                    // which leaves the like count at 0.
                    news.setLikedNum(Integer.parseInt(like.getText()));
                } catch (Exception exception) {
                    news.setLikedNum(0);
                    exception.printStackTrace();
                }

                News.AdvertDesc advertDesc = new News.AdvertDesc();
                advertDesc.setDesc(desc != null ? desc.getText() : "");
                advertDesc.setAdvertId(advertData.getSid());
                // If the tag, title, icon, button or link asset is missing, the call throws and
                // lands in the outer catch, so nothing is inserted.
                advertDesc.setTag(tag.getText());
                advertDesc.setTitle(title.getText());
                advertDesc.setIcon(icon.getImage());
                advertDesc.setButton(adButton.getText());
                advertDesc.setLink(adObject.getLink().getUrl());
                news.setItemType(News.ItemType.SSP_ADVERT);
                news.setAdvertDesc(advertDesc);
                news.setAdvert(advertData);
                news.setLink(video.getUrl());
            }
            SmallVideoPagerAdapter adapter = shortVideoPlayActivity.mSmallVideoFragmentPagerAdapter;
            // Example: on page 3 the ad goes to index 5. If the list holds only 4 items, 5 is past
            // the size and the ad is dropped. An index equal to the size appends the ad just
            // before the adapter's load-more page.
            int itemIndex = position + 2;
            ArrayList<News> newses = adapter.newses;
            if (itemIndex <= newses.size()) {
                // Insert the item into the array list
                newses.add(itemIndex, news);

                // Notify the adapter that an item has been inserted at the specific position
                adapter.notifyItemInserted(itemIndex);

                // Notify the adapter that the items from that position on have changed
                adapter.notifyItemRangeChanged(itemIndex, newses.size());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
