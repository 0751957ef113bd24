package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xb.xb_offerwall.WebActivity;

import download.DownloadManagerHelper;

/**
 * Handles the offer wall page's app-local links: "xblocal://close" closes the page's activity,
 * "xblocal://webview?url=..&opentype=.." opens the url in the offer wall's web screen (0),
 * downloads it (1) or hands it to the system (2).
 */
public final class LocalSchemeHandler {

    private LocalSchemeHandler() {
    }

    public static void handle(Context context, String url) {
        if (context == null || url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only "xblocal" links are handled; anything else is ignored without notice.
        if (scheme == null || host == null || !scheme.equals("xblocal")) {
            return;
        }
        if (host.equals("close")) {
            // Closing needs an Activity; from any other context nothing happens.
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else if (host.equals("webview")) {
            try {
                String target = uri.getQueryParameter("url");
                String openType = uri.getQueryParameter("opentype");
                // No opentype means no action; a value that is not a number throws and is caught
                // below.
                if (openType == null) {
                    return;
                }
                // Values other than 0, 1 and 2 do nothing.
                switch (Integer.parseInt(openType)) {
                    case 0: {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("exra.load_url", target);
                        // NEW_TASK lets a non-Activity context start the screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    }
                    case 1:
                        DownloadManagerHelper.getInstance(context).download(context, target);
                        break;
                    case 2: {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(target));
                        // If no app handles the URL, this throws and the catch below takes it.
                        context.startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
