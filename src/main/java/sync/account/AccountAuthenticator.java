package sync.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.content.Context;
import android.os.Bundle;

/**
 * Stub account authenticator; every operation returns null.
 */
public final class AccountAuthenticator extends AbstractAccountAuthenticator {
	// Simple constructor
	public AccountAuthenticator(final Context context) {
		// The context goes only to the base class; no field is kept.
		super(context);
	}

	// Editing properties is not supported
	@Override
	public final Bundle editProperties(final AccountAuthenticatorResponse r, final String s) {
		// Every method ignores its arguments and returns null, so the result never depends on the
		// response, account or options passed in.
		return null;
	}

	// Don't add additional accounts
	@Override
	public final Bundle addAccount(
		final AccountAuthenticatorResponse r,
		final String s,
		final String s2,
		final String[] strings,
		final Bundle bundle) {
		return null;
	}

	// Ignore attempts to confirm credentials
	@Override
	public final Bundle confirmCredentials(
		final AccountAuthenticatorResponse r,
		final Account account,
		final Bundle bundle) {
		return null;
	}

	// Getting an authentication token is not supported
	@Override
	public final Bundle getAuthToken(
			final AccountAuthenticatorResponse r,
			final Account account,
			final String s,
			final Bundle bundle) {
		// No token is ever issued, so there is nothing for getAuthTokenLabel to label.
		return null;
	}

	// Getting a label for the auth token is not supported
	@Override
	public final String getAuthTokenLabel(final String s) {
		return null;
	}

	// Updating user credentials is not supported
	@Override
	public final Bundle updateCredentials(
		final AccountAuthenticatorResponse r,
		final Account account,
		final String s, Bundle bundle) {
		return null;
	}

	// Checking features for the account is not supported
	@Override
	public final Bundle hasFeatures(
		final AccountAuthenticatorResponse r,
		final Account account, final String[] strings) {
		return null;
	}
}
