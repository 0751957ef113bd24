package cache;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calvedor.views.MainTabActivity;
import com.calvedor.views.ReceiveRewardActivity;
import com.xb.topnews.views.personal.CollectionsActivity;

import app.common.UrlUtils;
import deeplink2.UrlIntentBuilder;

/**
 * Deep-link builder whose kind says which link it serves: kind 7 the collections screen, kind 5 the
 * main screen (home), kind 6 the second-style reward popup ({@code reward_pupop_window_v2?from=
 * &reward_text=&continue_text=&continue_icon=&continue_link=&skip_time=}).
 */
public final class ScreenAction implements UrlIntentBuilder {
    public final int kind;

    public ScreenAction(int kind) {
        this.kind = kind;
    }

    @Override
    public Intent buildIntent(Context context, String[] params) {
        switch (kind) {
            case 5: {
                Intent intent = new Intent(context, MainTabActivity.class);
                // An existing main screen is brought to the front and the screens above it are
                // closed, instead of starting a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                return intent;
            }
            case 6:
                try {
                    // params[0] is the full link. A missing entry, a bad link or a failing
                    // parameter read ends in null.
                    Uri uri = Uri.parse(params[0]);
                    // Missing text parameters are passed as null, and a missing skip_time as 0.
                    return ReceiveRewardActivity.createIntent(context,
                            UrlUtils.getStringParam(uri, "from", null),
                            UrlUtils.getStringParam(uri, "reward_text", null),
                            UrlUtils.getStringParam(uri, "continue_text", null),
                            UrlUtils.getStringParam(uri, "continue_icon", null),
                            UrlUtils.getStringParam(uri, "continue_link", null),
                            UrlUtils.getIntParam(uri, "skip_time", 0));
                } catch (Exception e) {
                    return null;
                }
            // Any kind other than 5 and 6 opens the collections screen.
            default:
                return new Intent(context, CollectionsActivity.class);
        }
    }
}
