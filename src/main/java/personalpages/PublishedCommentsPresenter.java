/*
 * Loads pages of the user's published comments from the interaction endpoint, parsing the
 * response's data field into PublishedCommentWrapper, and reports whether a user is signed in.
 */
package personalpages;

import com.xb.topnews.net.bean.PublishedCommentWrapper;

import app.config.AppSettings;
import app.image.GsonHolder;
import listing.ListPresenter;
import http.HttpClient;
import request.RequestBuilder;

public final class PublishedCommentsPresenter extends ListPresenter {



    @Override
    public void loadPage(String page) {
        String url = com.mbridge.msdk.click.ApiUrlBuilder.Ԫ(new StringBuilder(), "interaction", "/v1/comment/published_list");
        RequestBuilder request = new RequestBuilder(url);
        // The page argument is unused; the inherited pageToken is sent as page_token.
        request.addParam(pageToken, "page_token");
        String requestUrl = (String) request.url;
        String params = request.getParams().toString();
        Object companion = GsonHolder.Companion;
        String[] keys = {"data"};
        HttpClient.get(requestUrl, params, new GsonHolder(PublishedCommentWrapper.class, keys), this);
    }

    /** A user is signed in. */
    public boolean isLoggedIn() {
        return AppSettings.getCurrentUser() != null;
    }

}
