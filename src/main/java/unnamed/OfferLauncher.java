package unnamed;

import android.content.Context;

import com.ayetstudios.publishersdk.messages.RequestOfferData;

import callbacks.OfferwallListener;

/**
 * Opens an offer once its link is known: the final redirect link (or, without one, the offer's
 * store page), telling the offer wall's listener that the flow is over.
 */
public final class OfferLauncher {
    private OfferLauncher() {
    }

    /** The offer's clicks led to redirectionUrl: it is opened for the offer. */
    public static void launch(Context context, String offerId, String redirectionUrl, String packageName, String clickId, OfferwallListener listener) {
        // Only the redirect link is set here; offerId, packageName and clickId are not passed on.
        RequestOfferData data = new RequestOfferData();
        data.setRedirectionUrl(redirectionUrl);
        new OfferRedirector(context, data, listener).onDownloadResult(true);
    }

    /** Opens the request's redirection link, or its store page when it has none. */
    public static void launchRequest(Context context, RequestOfferData data) {
        // No listener is given, so no offer wall is told when this flow ends.
        new OfferRedirector(context, data, null).onDownloadResult(true);
    }
}
