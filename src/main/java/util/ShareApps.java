package util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calvedor.app.AdEventHelper;
import com.calvedor.app.ShareIntents;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands a link or pictures to a chat app (or the system's share sheet), and opens an offer's app.
 * The link shares answer whether the app took it; the picture shares answer 0 on success, else an
 * error code.
 */
public final class ShareApps {
    private static final String PKG_VIBER = "com.viber.voip";
    private static final String PKG_KAKAOTALK = "com.kakao.talk";
    private static final String PKG_MESSENGER = "com.facebook.orca";
    private static final String PKG_TIKTOK = "com.ss.android.ugc.trill";

    private ShareApps() {
    }

    public static boolean shareToZalo(Context context, String url, String title) {
        return ShareIntents.shareTextToZalo(context, title, url);
    }

    /** encodedTitle is already URL-encoded. */
    public static boolean shareToWhatsApp(Context context, String url, String encodedTitle) {
        return ShareIntents.shareToWhatsapp(context, encodedTitle + "%0A" + Uri.encode(url));
    }

    public static boolean shareToOther(Context context, String url, String title) {
        // A chooser with no title, so the user picks any app that takes plain text.
        return start(context, Intent.createChooser(textIntent(url, title), null));
    }

    public static boolean shareToViber(Context context, String url, String title) {
        return shareTextTo(context, PKG_VIBER, url, title);
    }

    public static boolean shareToKakaoTalk(Context context, String url, String title) {
        return shareTextTo(context, PKG_KAKAOTALK, url, title);
    }

    public static boolean shareToMessengerSystem(Context context, String url, String title) {
        return shareTextTo(context, PKG_MESSENGER, url, title);
    }

    /** Messenger Lite, for when Messenger itself is not there. */
    public static boolean shareToMessengerFallback(Context context, String url, String title) {
        return ShareIntents.shareToMessengerLite(context, title, url);
    }

    public static int shareToMessenger(Activity activity, Uri image) {
        return ShareIntents.shareImageToMessenger(activity, image);
    }

    public static int shareToLine(Activity activity, String path) {
        return ShareIntents.shareToLine(activity, path);
    }

    public static int shareToTikTok(Activity activity, List<Uri> images) {
        Intent intent = new Intent();
        intent.setPackage(PKG_TIKTOK);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        // Copied into an ArrayList because putParcelableArrayListExtra takes only that type.
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(images));
        intent.setType("image/*");
        // Lets the receiving app read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            // Returned when no TikTok activity takes the intent; 0 means it started.
            return 1002;
        }
    }

    public static boolean shareToSystem(Activity activity, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return start(activity, Intent.createChooser(intent, null));
    }

    /** Opens the offer's deep link, else the installed app of pkgName; false when neither opens. */
    public static boolean openOfferwall(Context context, String pkgName, String deepLink) {
        // A deep link wins even when pkgName is set; if it fails to open, the package is not
        // tried.
        if (!TextUtils.isEmpty(deepLink)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return start(context, intent);
        }
        if (!TextUtils.isEmpty(pkgName)) {
            // Null when the package is not installed or has no launcher activity.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return start(context, intent);
        }
        return false;
    }

    private static boolean shareTextTo(Context context, String pkg, String url, String title) {
        // Checked first, so a missing app gives false without starting anything.
        if (!AdEventHelper.isAppInstalled(context, pkg)) {
            return false;
        }
        Intent intent = textIntent(url, title);
        intent.setPackage(pkg);
        return start(context, intent);
    }

    private static Intent textIntent(String url, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Without a title only the URL is sent; title "T" and URL "u" give "T\nu".
        String text = TextUtils.isEmpty(title) ? url : title + "\n" + url;
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }

    private static boolean start(Context context, Intent intent) {
        // A non-Activity context needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
