/*
 * Service that creates an AccountAuthenticator in onCreate and returns its binder from onBind, so
 * the system can reach the authenticator for the app's account type.
 */
package com.xb.topnews.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import sync.account.AccountAuthenticator;

public class AuthenticatorService extends Service {
    public AccountAuthenticator authenticator;

    @Override
    public final IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public final void onCreate() {
        this.authenticator = new AccountAuthenticator(this);
    }
}
