/*
 * Backs a grid of news items in which each cell shows an item's thumbnail, title and a video
 * badge. Cell views are reused through a ThumbnailHolder stored in the view's tag. The caller sets
 * the public items list and autoPlayGif flag before the grid asks for views; getCount reads items
 * directly, so the list must not be null. Images load only when autoPlayGif is true.
 */
package com.xb.topnews.adapter;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.thtopnews.app.R;
import com.xb.topnews.net.bean.News;

import java.util.List;

import imageloader.ImageRequestBuilder;
import imageloader.PhoneValidator;

public final class GridImageAdapter extends BaseAdapter {
    public List items;
    public boolean autoPlayGif;

    /**
     * The id is the position, so ids move whenever the list changes.
     */
    public final long getItemId(int i) {
        return i;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return (News) items.get(i);
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        String url;
        ThumbnailHolder thumbnailHolder;
        // A new cell is inflated, and its three child views are cached in a holder set as its tag.
        // A recycled cell reads the holder back, so anything else stored as the tag would break
        // the cast.
        if (view == null) {
            view = com.applovin.impl.adview.ViewHelpers.ԭ(viewGroup, R.layout.griditem_image, viewGroup, false);
            ThumbnailHolder thumbnailHolder2 = new ThumbnailHolder();
            thumbnailHolder2.thumbnail = (SimpleDraweeView) view.findViewById(R.id.sdv_pic);
            thumbnailHolder2.titleView = (TextView) view.findViewById(R.id.tv_title);
            thumbnailHolder2.iconView = (ImageView) view.findViewById(R.id.video_indicator);
            view.setTag(thumbnailHolder2);
            thumbnailHolder = thumbnailHolder2;
        } else {
            thumbnailHolder = (ThumbnailHolder) view.getTag();
        }
        News news = (News) items.get(i);
        // Prefer the first picture's thumbnail, then the first entry of the image list
        if (news.getPics() == null || news.getPics().length <= 0) {
            // With no pics, the first image-list entry is used instead; with neither, url stays
            // null.
            url = (news.getImgList() == null || news.getImgList().length <= 0) ? null : news.getImgList()[0];
        } else {
            url = news.getPics()[0].getThumb().getUrl();
        }
        if (autoPlayGif) {
            SimpleDraweeView articleImageView = thumbnailHolder.thumbnail;
            ImageRequestBuilder newRequestBuilder = PhoneValidator.factory.newRequestBuilder();
            newRequestBuilder.oldController = thumbnailHolder.thumbnail.getController();
            newRequestBuilder.progressiveEnabled = false;
            // A null url is parsed as an empty string, so the builder always receives a Uri
            // object.
            newRequestBuilder.setUri(Uri.parse(url == null ? "" : url));
            articleImageView.setController(newRequestBuilder.build());
        } else {
            // With autoplay off the controller is cleared, so the cell shows no picture at all.
            thumbnailHolder.thumbnail.setController(null);
        }
        thumbnailHolder.titleView.setText(news.getTitle());
        if (news.isVideo()) {
            // 0 is View.VISIBLE and 8 is View.GONE, so the badge takes no space on non-video
            // items.
            thumbnailHolder.iconView.setVisibility(0);
        } else {
            thumbnailHolder.iconView.setVisibility(8);
        }
        return view;
    }
}
