/*
 * Receives the results of two asynchronous steps in saving a poster, chosen by kind. Kind 0 gets
 * the saved File and adds it to the gallery. Any other kind gets the storage permission result and
 * routes it to the save, denied or never-ask-again handling on the activity.
 */
package com.calvedor.views;

import java.io.File;

import functional.ValueConsumer;
import app.permission.PermissionResult;

public final class RecruitPosterStorageCallback implements ValueConsumer {

	public final int kind;
	public final RecruitPosterActivity activity;

	public RecruitPosterStorageCallback(RecruitPosterActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override
	public void accept(Object e) {
		switch (kind) {
			case 0: {
				File from = (File) e;
				RecruitPosterActivity activity = this.activity;
				// Skips the gallery update once the activity is destroyed, because the save can
				// finish after the screen has closed.
				if (!activity.mDestoryed) {
					activity.galleryAdd(from);
				}
				break;
			}
			default: {
				// Result of the storage permission request
				PermissionResult result = (PermissionResult) e;
				if (result.granted) {
					activity.savePosterToGallery();
				} else if (result.denied) {
					activity.onStorageDenied();
				} else {
					activity.onStorageNeverAskAgain();
				}
				break;
			}
		}
	}
}
