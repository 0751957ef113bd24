/*
 * A sync adapter whose onPerformSync returns at once, so each sync the framework runs through it
 * ends with no data touched.
 */
package sync.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

/**
 * Sync adapter that performs no work.
 */
public final class AccountSyncAdapter extends AbstractThreadedSyncAdapter {


	/**
	 * Set up the sync adapter
	 */
	public AccountSyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
	}

	/**
	 * syncResult is left unchanged, so no errors or counts are reported back.
	 */
	@Override
	public final void onPerformSync(final Account account, final Bundle extras, final String authority,
							  final ContentProviderClient provider, final SyncResult syncResult) {
	}

}
