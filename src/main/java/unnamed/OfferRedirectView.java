/*
 * Tracks a chain of page loads in a WebView and, once the chain ends, reports it and decides where
 * the user goes next. handleRedirect counts redirects from the recorded pages and sends the result
 * with a success or failure status through an ApiTask. It then either opens the final store link
 * itself or hands the final URL to the OfferState behind callback. resolveStatus decides success
 * by looking for expectedUrlPart in the last page's URL. redirectHandled makes reporting and
 * navigation run once per view, and loadedViews is shared with PopupPageClient so that each popup
 * WebView is recorded once.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ayetstudios.publishersdk.messages.RequestOfferData;
import com.ayetstudios.publishersdk.messages.ResultStruct;

import java.util.ArrayList;
import java.util.HashMap;

public final class OfferRedirectView extends WebView {
    /**
     * Chooses the branch in handleRedirect: false opens the final URL directly, true defers to
     * callback.
     */
    public boolean hasCallback;
    public Activity activity;
    public String expectedUrlPart;
    public ResultStruct resultStruct;
    /**
     * Set at the end of handleRedirect; later calls only refresh numRedirects and return.
     */
    public boolean redirectHandled;
    /**
     * An empty hint opens any final URL, "unknown" opens only store links, and any other value
     * must also appear in the store link.
     */
    public String packageHint;
    public int trackingType;
    /**
     * Keyed by WebView id; PopupPageClient adds an entry after recording a view's first page
     * start.
     */
    public HashMap loadedViews;
    /**
     * Its target must be an OfferState whose redirectState is a RedirectState, because
     * handleRedirect casts both.
     */
    public app.callback2.MultiCallback callback;

    public static String resolveStatus(ResultStruct result, String expected) {
        String status = "failure";
        if (expected == null || expected.isEmpty()) {
            status = "success";
        } else if (result != null) {
            ArrayList<ResultStruct.Page> pages = result.pages;
            if (pages != null && pages.size() >= 1) {
                String lastUrl = null;
                // Any exception while reading the last page is treated as a missing URL.
                try {
                    lastUrl = (result.pages.get(result.pages.size() - 1)).getUrl();
                } catch (Exception ex) {
                    lastUrl = null;
                }
                if (lastUrl != null && !lastUrl.isEmpty() && lastUrl.indexOf(expected) > -1) {
                    status = "success";
                }
            }
        }
        return status;
    }

    public OfferRedirectView(Context context) {
        super(context);
    }

    public final void openUrl(String url) {
        // Exceptions from starting the activity, such as no app handling the URI, are discarded.
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception ex) {
        }
    }

    public final void handleRedirect() {
        // The page list includes the first load, so three pages mean two redirects; an empty list
        // gives minus one, which is clamped to zero below.
        resultStruct.numRedirects = resultStruct.pages.size() - 1;
        if (resultStruct.numRedirects < 0) {
            resultStruct.numRedirects = 0;
        }

        // The count above is refreshed even on repeat calls, but reporting and navigation happen
        // only once.
        if (redirectHandled) {
            return;
        }

        String json = new ads.AdBroadcastHost(1).toJson(resultStruct);

        String status = resolveStatus(resultStruct, expectedUrlPart);

        // The report is sent whichever branch follows, and the task receives one empty string as
        // its parameter.
        ApiTask task = new ApiTask();
        task.activity = activity;
        task.json = json;
        task.trackingType = trackingType;
        task.status = status;
        String[] params = new String[1];
        params[0] = "";
        task.execute(params);

        if (!hasCallback) {
            // With no pages there is no URL, so nothing is opened.
            if (resultStruct.pages.size() > 0) {
                // last page of the redirect chain
                String url = ((ResultStruct.Page) android.support.v4.media.TextConcat.Ԩ(1, resultStruct.pages)).getUrl();
                String pkg = packageHint;
                // open the store link when no package is expected or the link matches it
                boolean skip = true;
                // An empty hint opens whatever page the chain ended on.
                if (pkg.equals("")) {
                    skip = false;
                } else {
                    if (pkg.equals("unknown")) {
                        if (pkg != "") {
                            if (pkg.length() >= 4) {
                                if (url != "") {
                                    if (url.length() >= 4) {
                                        // With the "unknown" hint, only a Play Store web link or
                                        // market link is opened.
                                        if (url.toLowerCase().contains("play.google.com/store/") ||
                                                url.toLowerCase().contains("market://details")) {
                                            skip = false;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (pkg.length() > 0 && pkg != "") {
                        if (pkg.length() >= 4 && url != "") {
                            if (url.length() >= 4) {
                                if (url.toLowerCase().contains("play.google.com/store/") ||
                                        url.toLowerCase().contains("market://details")) {
                                    if (url.toLowerCase().contains(pkg.toLowerCase())) {
                                        skip = false;
                                    }
                                }
                            }
                        }
                    }
                }
                if (!skip) {
                    openUrl(url);
                }
            }
        } else {
            // Stays null when there are no pages or the last URL cannot be read, and is then
            // passed on as null.
            String finalUrl = null;
            try {
                if (resultStruct.pages.size() > 0) {
                    finalUrl = (resultStruct.pages.get(resultStruct.pages.size() - 1)).getUrl();
                }
            } catch (Exception ex) {
            }
            app.callback2.MultiCallback mc = callback;
            // Without a callback nothing is launched and the listener is not told anything, yet
            // the view is still marked handled.
            if (mc != null) {
                boolean success = resolveStatus(resultStruct, expectedUrlPart).equals("success");
                OfferState os = (OfferState) mc.target;
                RedirectState rs = (RedirectState) os.redirectState;
                if (success) {
                    // Type 1 launches by offer id with two empty strings; other types store the
                    // final URL on the request data and launch that.
                    if (os.type == 1) {
                        Context ctx = rs.context;
                        callbacks.OfferwallListener fin = rs.listener;
                        OfferLauncher.launch(ctx, os.offerId, finalUrl, "", "", fin);
                    } else {
                        RequestOfferData rod = (RequestOfferData) os.requestData;
                        rod.setRedirectionUrl(finalUrl);
                        OfferLauncher.launchRequest(rs.context, rod);
                    }
                } else {
                    // On failure the listener is only told that the flow is done.
                    callbacks.OfferwallListener fin2 = rs.listener;
                    if (fin2 != null) {
                        fin2.onDone();
                    }
                }
            }
        }
        // Set after both branches so that later calls stop at the early return.
        redirectHandled = true;
    }

}
