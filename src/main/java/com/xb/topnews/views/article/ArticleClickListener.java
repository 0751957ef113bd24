/*
 * Click handler whose action is fixed by the kind given at construction. Kind 0 opens the link of
 * the detail page's static entry event and logs an entry click. Kind 1 passes the clicked view's
 * context to EventLogger.handleClick. Any other kind does nothing.
 */
package com.xb.topnews.views.article;

import android.text.TextUtils;
import android.view.View;

import core.EventLogger;

import com.calvedor.app.AdEventHelper;
import com.xb.topnews.localevent.NewsDetailEntryLocalEvent;

public final class ArticleClickListener implements View.OnClickListener {
    /**
     * Selects the branch taken in onClick; being final, one instance always performs the same
     * action.
     */
    public final int kind;

    public ArticleClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0: {
                NewsDetailEntryLocalEvent entryEvent = NewsDetailActivity.sNewsDetailEntryEvent;
                // When the entry event is null or its link is empty, the click is ignored and no
                // event is logged.
                if (entryEvent != null) {
                    String link = entryEvent.getLink();
                    if (!TextUtils.isEmpty(link)) {
                        AdEventHelper.openUrl(null, null, link, false);
                        EventLogger.logEvent("news_detail_activity_entry_click");
                    }
                }
                return;
            }
            case 1:
                EventLogger.handleClick(v.getContext());
                return;
            default:
                return;
        }
    }
}
