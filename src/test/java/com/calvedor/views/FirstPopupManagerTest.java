/*
 * Drives the popups that MainTabActivity asks FirstPopupManager for, against a registered local
 * backend. The tests cover the check-in dialog and its claim, the home tab's pinned withdrawal
 * offer, and the hand-over from one popup to the next when one closes. Rewards and popup expose
 * reports are read from the backend's store under its lock. The manager is a singleton, so its
 * fields are cleared before each test, and the built screen is torn down after it.
 */
package com.calvedor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import app.reward2.FirstPopupView;
import backend.BackendServer;
import backend.Wait;
import backend.Views;
import com.thtopnews.app.R;
import com.google.gson.JsonObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import signin.SignInDialog;

/** The task popups that the main screen asks for and shows one after the other, and the home tab's new-user offer. */
@RunWith(RobolectricTestRunner.class)
public class FirstPopupManagerTest {
    private BackendServer backend;
    private ActivityController<MainTabActivity> main;

    @Before
    public void startBackend() throws Exception {
        backend = Wait.registered();
        // a new process: no popup held or asked for yet (the JVM keeps the singleton between tests)
        FirstPopupManager manager = FirstPopupManager.getInstance();
        manager.activityRef = null;
        manager.popupRequest = null;
        manager.popup = null;
        manager.currentTask = null;
    }

    @After
    public void stopBackend() {
        // main stays null when a test fails before building the screen, hence the check.
        if (main != null) {
            main.pause().stop().destroy(); // the screen makes no more requests after the test
        }
        backend.stop();
    }

    /**
     * Sums the coins of every reward recorded for the checkin task, reading under the store's lock
     * because the backend writes it from its own threads.
     */
    private int checkinCoins() {
        int coins = 0;
        synchronized (backend.store) {
            for (JsonObject r : backend.store.rewards) {
                if ("checkin".equals(r.get("task").getAsString())) {
                    coins += r.get("coins").getAsInt();
                }
            }
        }
        return coins;
    }

    /** The main screen's check-in popup shows the days of the cycle and its button claims today's coins. */
    @Test
    public void checkinPopupClaimsTodaysCoins() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        FirstPopupManager manager = FirstPopupManager.getInstance();
        // The popup is asked for and shown only after network calls, so this polls until the
        // current task is a SignInDialog whose dialog is showing.
        assertTrue("no check-in popup", Wait.until(() -> manager.currentTask instanceof SignInDialog
                && ((SignInDialog) manager.currentTask).alertDialog != null
                && ((SignInDialog) manager.currentTask).alertDialog.isShowing()));
        SignInDialog dialog = (SignInDialog) manager.currentTask;
        // one cell a day of the seed's seven-day cycle, none signed yet
        assertEquals(7, dialog.firstRow.getChildCount() + dialog.secondRow.getChildCount());
        // Alpha 1.0 marks a day not yet signed; after the claim, the first cell drops to 0.5.
        assertEquals(1.0f, dialog.firstRow.getChildAt(0).getAlpha(), 0f);
        assertEquals(0, checkinCoins());

        dialog.claimButton.performClick();
        // The claim is asynchronous, and the button's selected state is the signal that it has
        // finished.
        assertTrue("not claimed", Wait.until(() -> dialog.claimButton.isSelected()));
        assertEquals(10, checkinCoins()); // the first day's coins of the seed
        assertEquals(0.5f, dialog.firstRow.getChildAt(0).getAlpha(), 0f); // today now signed
        assertNotNull(dialog.info);
        assertTrue(dialog.info.isTodayCheckined());

        dialog.claimButton.performClick(); // claimed today: the tap offers tomorrow's calendar reminder instead
        // Idles the main looper so the toast from the denied calendar permission is posted before
        // it is read; the total staying at 10 shows that no second claim was made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("calendar permission denied", ShadowToast.getTextOfLatestToast());
        assertEquals(10, checkinCoins());
    }

    /** The home tab pins the new user's withdrawal offer (/v1/popup/small_withdrawal/query), asking a guest to log in for its bonus. */
    @Test
    public void homeTabPinsTheNewUsersWithdrawalOffer() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Polls the window's view tree until a FirstPopupView appears, because the offer arrives
        // after the home tab's request.
        FirstPopupView offer = Wait.value(() -> Views.find(main.get().getWindow().getDecorView(), FirstPopupView.class));
        assertNotNull("no withdrawal offer", offer);
        assertEquals("Log in to get 5.000", offer.descText.getText().toString());
    }

    /**
     * True once an expose report with the given task_name has reached the backend; bodies without
     * task_name are skipped rather than failing on a null.
     */
    private boolean exposed(String taskName) {
        synchronized (backend.store) {
            for (JsonObject e : backend.store.events("/v1/popup/report/expose")) {
                if (e.getAsJsonObject("body").has("task_name")
                        && taskName.equals(e.getAsJsonObject("body").get("task_name").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Closing the check-in popup brings the next task popup, the new-user withdrawal dialog, reported as shown. */
    @Test
    public void closingAPopupBringsTheWithdrawalPopup() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup();
        FirstPopupManager manager = FirstPopupManager.getInstance();
        assertTrue("no check-in popup", Wait.until(() -> manager.currentTask instanceof SignInDialog
                && ((SignInDialog) manager.currentTask).alertDialog != null
                && ((SignInDialog) manager.currentTask).alertDialog.isShowing()));
        // Keeps this dialog so its closing can be checked and later dialogs can be told apart from
        // it.
        android.app.Dialog checkin = ((SignInDialog) manager.currentTask).alertDialog;
        assertTrue("check-in not reported", Wait.until(() -> exposed("sign_in")));
        // Only the popup being shown is reported, so the withdrawal popup must not be exposed yet.
        assertFalse(exposed("small_withdrawal"));

        checkin.findViewById(R.id.close_img).performClick();
        // The next popup is recognised as a new, showing dialog that contains the withdraw button.
        assertTrue("no withdrawal popup", Wait.until(() -> {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            return latest != checkin && latest != null && latest.isShowing() && latest.findViewById(R.id.withdraw_btn) != null;
        }));
        assertFalse(checkin.isShowing());
        assertEquals("small_withdrawal", manager.popup.getTaskName());
        assertTrue("withdrawal not reported", Wait.until(() -> exposed("small_withdrawal")));

        android.app.Dialog withdrawal = ShadowDialog.getLatestDialog();
        withdrawal.findViewById(R.id.close_img).performClick(); // both shown: no popup comes next
        assertFalse(withdrawal.isShowing());
        // After the last task popup closes, the manager releases both the popup and its request;
        // this is polled because the release can come after the click returns.
        assertTrue("popup still held", Wait.until(() -> manager.popup == null && manager.popupRequest == null));
    }
}
