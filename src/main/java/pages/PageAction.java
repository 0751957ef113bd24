package pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.topnews.views.other.SettingsActivity;
import com.xb.topnews.views.search.SearchActivity;
import com.xb.topnews.views.shortvideo.ShortVideoPlayActivity;

import app.common.UrlUtils;
import deeplink2.UrlIntentBuilder;

/**
 * Deep-link builder whose kind says which link it serves: kind 7 a short video
 * ({@code shortvideo?content_id=&doc_id=}), kind 5 the settings screen, kind 6 the search screen
 * ({@code search?source=}).
 */
public final class PageAction implements UrlIntentBuilder {
    public final int kind;

    public PageAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent buildIntent(Context context, String[] params) {
        // Any kind other than 5 and 6, 7 included, builds the short-video intent.
        switch (kind) {
            case 5:
                return new Intent(context, SettingsActivity.class);
            case 6:
                try {
                    // params[0] is the whole link. A missing one throws and gives null, like a
                    // link that can't be read.
                    Uri uri = Uri.parse(params[0]);
                    // A missing source gives 0.
                    return SearchActivity.createIntent(context, UrlUtils.getIntParam(uri, "source", 0));
                } catch (Exception e) {
                    return null;
                }
            default:
                try {
                    Uri uri = Uri.parse(params[0]);
                    long contentId = UrlUtils.getLongParam(uri, "content_id");
                    String docId = UrlUtils.getStringParam(uri, "doc_id", null);
                    // A missing or non-positive content_id gives null, so no screen opens. doc_id
                    // may be absent and stays null.
                    if (contentId <= 0) {
                        return null;
                    }
                    return ShortVideoPlayActivity.createIntent(context, contentId, docId);
                } catch (Exception e) {
                    return null;
                }
        }
    }
}
