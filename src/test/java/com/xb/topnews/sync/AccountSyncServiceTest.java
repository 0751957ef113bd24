/*
 * Checks that AccountSyncService.configureAccount keeps exactly one account of type AUTH for the
 * app and applies RemoteConfig's syncable flag and poll frequency to syncs for AUTHORITY. A second
 * call with a zero frequency must update that same account. The test then checks that both the
 * sync service and the authenticator service return a binder. It first waits for the app's
 * start-up thread, which sets up the same account and could otherwise change it while the
 * assertions run.
 */
package com.xb.topnews.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.PeriodicSync;
import com.xb.topnews.net.bean.RemoteConfig;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dummy account named after the app, synced as remote config says. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncServiceTest {
    /**
     * AUTH is the account type given to AccountManager, and AUTHORITY is the sync authority given
     * to ContentResolver. Both must match what configureAccount registers, or every lookup below
     * finds nothing.
     */
    private static final String AUTH = "com.thtopnews.app.account";
    private static final String AUTHORITY = "com.thtopnews.app.sync";

    @Test
    public void accountIsAddedOnceAndFollowsThePollFrequency() throws InterruptedException {
        // the app's own start (AppInitThread) sets the account up too: let it finish first
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof com.calvedor.app.AppInitThread) {
                // The join is bounded at 10 s. If the thread is still running after that, the test
                // goes on anyway.
                t.join(10000);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfig.AccountSync config = new RemoteConfig.AccountSync();
        config.setSyncable(1);
        config.setPollFrequency(3600);
        AccountSyncService.configureAccount(app, config);

        Account[] accounts = AccountManager.get(app).getAccountsByType(AUTH);
        // A count of 1 shows that configureAccount does not add a second account next to the one
        // start-up already made.
        assertEquals(1, accounts.length);
        assertEquals("Top News", accounts[0].name);
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], AUTHORITY));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], AUTHORITY));
        List<PeriodicSync> periodic = ContentResolver.getPeriodicSyncs(accounts[0], AUTHORITY);
        assertEquals(1, periodic.size());
        // PeriodicSync.period is in seconds, so a poll frequency of 3600 appears unchanged as
        // 3600.
        assertEquals(3600, periodic.get(0).period);

        config.setPollFrequency(0); // no polling: syncable but not automatic, and no second account
        AccountSyncService.configureAccount(app, config);
        assertEquals(1, AccountManager.get(app).getAccountsByType(AUTH).length);
        // accounts[0] can be reused here because the count above proves that the same single
        // account is still there.
        assertFalse(ContentResolver.getSyncAutomatically(accounts[0], AUTHORITY));

        // Each service is created through Robolectric and must return a non-null binder even for
        // an empty Intent.
        assertNotNull(Robolectric.buildService(AccountSyncService.class).create().get().onBind(new Intent()));
        assertNotNull(Robolectric.buildService(AuthenticatorService.class).create().get().onBind(new Intent()));
    }
}
