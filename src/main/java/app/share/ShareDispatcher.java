package app.share;

import com.xb.topnews.share.ShareContent;

import app.advert.stat.ShareDestination;

/**
 * Sends content to one share destination; the channel value is passed through as given.
 */
public interface ShareDispatcher {

    /**
     * 分享内容到指定目的地
     *
     * @param destination 目的地
     * @param content     分享的内容
     */
    void share(int channel, ShareDestination destination, ShareContent content);

}
