/*
 * Registers an account named after the app and sets up its sync schedule from a remote config, and
 * hosts the sync adapter that the system binds to. configureAccount first looks for an existing
 * account of the app's auth type with the app's name and, if there is none, adds one. Only when
 * the account exists afterwards does it set the syncable flag and either turn on automatic sync
 * with a periodic sync or turn automatic sync off. The adapter is one static instance for the
 * whole process, built in onCreate under a lock; onBind returns its binder, so onCreate must run
 * before onBind.
 */
package com.xb.topnews.sync;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.thtopnews.app.R;
import com.xb.topnews.net.bean.RemoteConfig;

import sync.account.AccountSyncAdapter;

public class AccountSyncService extends Service {
    public static final Object syncAdapterLock = new Object();

    public static AccountSyncAdapter syncAdapter;

    public static void configureAccount(Context context, RemoteConfig.AccountSync accountSync) {
        String appName = context.getResources().getString(R.string.app_name);
        String auth = context.getResources().getString(R.string.account_auth_type);
        Account target = new Account(appName, auth);
        AccountManager am = (AccountManager) context.getSystemService(ACCOUNT_SERVICE);

        // Stays false if the lookup or the add throws, and then no sync settings are changed.
        boolean exists = false;
        try {
            Account[] accounts = am.getAccountsByType(auth);
            for (Account account : accounts) {
                if (TextUtils.equals(account.name, appName)) {
                    exists = true;
                    break;
                }
            }

            if (!exists) {
                // A refused add leaves exists false, so the sync setup below is skipped.
                exists = am.addAccountExplicitly(target, "", null);
            }
        } catch (Exception e) {
            exists = false;
            e.printStackTrace();
        }

        if (exists) {
            int syncable = accountSync.getSyncable();
            long interval = accountSync.getPollFrequency();
            String authority = context.getString(R.string.account_sync_authority);
            // An interval of zero or less still sets the syncable flag but turns automatic sync
            // off and adds no periodic sync.
            if (interval > 0) {
                ContentResolver.setIsSyncable(target, authority, syncable);
                ContentResolver.setSyncAutomatically(target, authority, true);
                ContentResolver.addPeriodicSync(target, authority, new Bundle(), interval);
            } else {
                ContentResolver.setIsSyncable(target, authority, syncable);
                ContentResolver.setSyncAutomatically(target, authority, false);
            }
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // The lock and null check make sure a single adapter is shared even if several service
        // instances are created.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
