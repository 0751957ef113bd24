package sharepanel;

import com.xb.topnews.share.ShareContent;

import sharing.ShareObserver;

/**
 * Hears of a share started from the share panel: the content being prepared, then how the share
 * to the chosen platform goes.
 */
public interface SharePanelListener extends ShareObserver {
    /**
     * Called for the content before the ShareObserver callbacks about it.
     */
    void onPrepareShare(ShareContent content);
}
