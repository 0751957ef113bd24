/*
 * Adapts search results to the shared news list adapter. getItemViewType picks a row layout from
 * each item's image count, and advert rows are bound directly with the search advert source. Every
 * other bound row gets its title re-set from the item title parsed as HTML. Created news holders
 * are marked with the SEARCH read source and have dismiss turned off.
 */
package com.xb.topnews.views.search;

import android.graphics.Color;
import android.text.Html;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.xb.topnews.adapter.NewsAdapter;
import com.xb.topnews.adapter.news.AdvertViewHolder;
import com.xb.topnews.adapter.news.BaseNewsViewHolder;
import com.xb.topnews.adapter.news.ImgBViewHolder;
import com.xb.topnews.adapter.news.ImgSOneViewHolder;
import com.xb.topnews.adapter.news.ImgSThreeViewHolder;
import com.xb.topnews.net.api.StatisticsAPI;
import com.xb.topnews.net.bean.News;
import com.xb.topnews.net.bean.SearchArticle;
import app.config.PicMode;
import ad.mediation.SspNativeAd;
import app.advert.stat.AdvertReadSource;
import app.advert.stat.PageSource;
import app.ads.core.ChannelStorage;

import java.util.List;
import java.util.Map;

public class SearchArticleAdapter extends NewsAdapter<SearchArticle> {
    private Map<Character, Character> viCharsMap;
    private int highlightColor;

    public SearchArticleAdapter(List<SearchArticle> list, Map<String, SspNativeAd> map) {
        super(PageSource.SEARCH, null, list, map);
        this.viCharsMap = ChannelStorage.getViCharsMap();
        this.highlightColor = Color.parseColor("#d43c3c");
    }

    /**
     * -1 marks the read-position row and -2 the loading row, and adverts use the parent's type.
     * Other items get their type from the image count: more than two images gives 1, exactly one
     * gives 0, and none or two give 2. For example, 3 images give 1 and 2 images give 2. A
     * position outside the list gives 0.
     */
    @Override
    public int getItemViewType(int i) {
        if (i == viewPosForRead()) {
            return -1;
        }
        if (i == viewPosForLoading()) {
            return -2;
        }
        int newsDataPos = newsDataPos(i);
        if (newsDataPos >= 0 && newsDataPos < this.mNewses.size()) {
            News news = (News) this.mNewses.get(newsDataPos);
            if (news.isAdvert()) {
                return super.getItemViewType(i);
            }
            String[] imgList = news.getImgList();
            int length = imgList == null ? 0 : imgList.length;
            if (length > 2) {
                return 1;
            }
            if (length == 1) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    /**
     * Advert holders are bound here and return without calling the parent. Images load only when
     * the list is not fast-scrolling and the picture mode is not NO_PIC. If the advert position is
     * out of range, binding falls through to the parent.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof AdvertViewHolder) {
            boolean z = !this.mFastScroll && this.mPicMode != PicMode.NO_PIC;
            int newsDataPos = newsDataPos(i);
            if (newsDataPos >= 0 && newsDataPos < this.mNewses.size()) {
                News item = this.mNewses.get(newsDataPos);
                AdvertViewHolder advertViewHolder = (AdvertViewHolder) viewHolder;
                advertViewHolder.setFontScale(this.fontScale);
                advertViewHolder.showNews(null, item, AdvertReadSource.SEARCH, z);
                return;
            }
        }
        // The parent binds first, so the HTML titles set below replace the plain titles it set.
        // Loading rows (-2) and adverts keep what the parent bound.
        super.onBindViewHolder(viewHolder, i);
        if (viewHolder.getItemViewType() == -2) {
            return;
        }
        int newsDataPos2 = newsDataPos(i);
        News item2 = this.mNewses.get(newsDataPos2);
        if (item2.isAdvert()) {
            return;
        }
        String title = item2.getTitle();
        if (viewHolder instanceof ImgSOneViewHolder) {
            ((ImgSOneViewHolder) viewHolder).tvTitle.setText(Html.fromHtml(title));
            return;
        }
        if (viewHolder instanceof ImgSThreeViewHolder) {
            ((ImgSThreeViewHolder) viewHolder).tvTitle.setText(Html.fromHtml(title));
        } else if (viewHolder instanceof ImgBViewHolder) {
            ImgBViewHolder imgBViewHolder = (ImgBViewHolder) viewHolder;
            imgBViewHolder.tvTitle.setText(Html.fromHtml(title));
        }
    }

    /**
     * Any BaseNewsViewHolder from the parent is marked with the SEARCH read source and has its
     * dismiss control turned off.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder onCreateViewHolder = super.onCreateViewHolder(viewGroup, i);
        if (onCreateViewHolder instanceof BaseNewsViewHolder) {
            BaseNewsViewHolder baseNewsViewHolder = (BaseNewsViewHolder) onCreateViewHolder;
            baseNewsViewHolder.setReadSource(StatisticsAPI.ReadSource.SEARCH);
            baseNewsViewHolder.showDismiss = false;
        }
        return onCreateViewHolder;
    }
}
