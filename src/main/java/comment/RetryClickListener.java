package comment;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.xb.topnews.views.comment.ReplyListFragment;

/**
 * The buttons of the reply list's error view: kind 0 tries the load again, kind 1 opens the
 * network settings.
 */
public final class RetryClickListener implements View.OnClickListener {
    public final ReplyListFragment fragment;
    public final int kind;

    public RetryClickListener(ReplyListFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 acts as kind 1.
        if (kind == 0) {
            fragment.hideErrorView();
            fragment.fetchComments();
        } else {
            try {
                // Some devices have no wireless settings screen. The fallback to general settings
                // is not caught itself.
                v.getContext().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            } catch (Exception e) {
                v.getContext().startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }
}
