/*
 * Handles a failed offer wall launch by closing the hosting activity, which is reached through the
 * owner callback's holder, and then telling the user in a short toast.
 */
package app.http;

import android.widget.Toast;

import com.thtopnews.app.R;
import com.xb.topnews.offerwall.FyberOfferWallActivity;

import app.callback2.MultiCallback;
import version.info.CommentFetchCallback;

public final class VastCallback extends DialogShowListener {
	public final CommentFetchCallback owner;

	public VastCallback(CommentFetchCallback holder, app.ad.ForceCoverClickListener p) {
		this.owner = holder;
	}

	@Override
	public final void execute() {
		FyberOfferWallActivity activity = (FyberOfferWallActivity) ((MultiCallback) this.owner.holder).target;
		activity.dismissLoading();
		activity.finish();
		// Zero animation ids close the activity without a transition, and the toast then uses the
		// same activity as its context.
		activity.overridePendingTransition(0, 0);
		Toast.makeText(activity, activity.getString(R.string.open_offerwall_failed), Toast.LENGTH_SHORT).show();
	}
}
