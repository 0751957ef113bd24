/*
 * Button handler for the poster activity's dialogs. Kind 0 saves the poster through the
 * permission-checked path.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.DialogInterface;

import com.calvedor.app.ShareIntents;

public final class RecruitPosterDialogClickListener implements DialogInterface.OnClickListener {

	public final int kind;
	public final RecruitPosterActivity activity;

	public RecruitPosterDialogClickListener(RecruitPosterActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0:
				activity.savePosterToGalleryWithPermission();
				break;
			default:
				Context context = activity;
				// Any other kind passes the application context and this app's package name to
				// ShareIntents.openWriteSettings.
				ShareIntents.openWriteSettings(context.getApplicationContext(), context.getPackageName());
				break;
		}
	}
}
