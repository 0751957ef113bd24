/*
 * Tests the SMS invite screen with a fake contacts provider and a local backend. setUp grants
 * READ_CONTACTS and registers PhoneBook under the contacts authority, so the screen's contact
 * query reads its four rows. start opens the screen and waits until the list adapter holds groups,
 * since the contacts appear only after loading. One test selects every contact, taps send, and
 * checks both the SMSTO intent and the share report posted to the backend. The other checks that
 * search ignores diacritics and that clearing the search restores every group.
 */
package com.xb.topnews.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.thtopnews.app.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import backend.Wait;

/** The SMS invite screen lists the device's contacts by letter and sends the invite to the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class SendSMSActivityTest {
    private BackendServer backend;

    /** The device's phone book: name and number rows, as the contacts provider answers a phone query. */
    public static final class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns are named with the Phone constants, so a lookup by those names finds
            // them.
            MatrixCursor cursor = new MatrixCursor(new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The numbers come in three formats (spaces, dashes, plain digits), and the send test
            // expects all of them reduced to digits.
            cursor.addRow(new Object[]{"Bình", "0901 111 222"});
            cursor.addRow(new Object[]{"Đức", "0902-333-444"});
            cursor.addRow(new Object[]{"An", "0903555666"});
            // the same number twice is listed once
            cursor.addRow(new Object[]{"An (work)", "0903 555 666"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Granting the permission before the screen starts lets its contact read go ahead.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Creating the provider under ContactsContract.AUTHORITY routes queries on the contacts
        // URIs to PhoneBook instead of the real provider.
        Robolectric.buildContentProvider(PhoneBook.class).create(ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private SendSMSActivity start() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        SendSMSActivity activity = Robolectric.buildActivity(SendSMSActivity.class,
                SendSMSActivity.createIntent(app, "Invite friends", "Join me on the app", "Send", "invite_code_page"))
                .setup().get();
        ExpandableListView list = activity.findViewById(R.id.list_view);
        // The wait checks both that the adapter exists and that it has groups, so no test begins
        // on an empty list. The wait's result is not asserted, so a timeout shows up later as a
        // failed count.
        Wait.until(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return activity;
    }

    @Test
    public void sendsTheInviteToTheSelectedContacts() throws Exception {
        SendSMSActivity activity = start();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.list_view)).getExpandableListAdapter();

        // grouped under the plain first letter, Đức under D
        assertEquals(3, adapter.getGroupCount());
        assertEquals("A", adapter.getGroup(0));
        assertEquals("B", adapter.getGroup(1));
        assertEquals("D", adapter.getGroup(2));
        assertEquals(1, adapter.getChildrenCount(0));

        ((CheckBox) activity.findViewById(R.id.cb_select_all)).setChecked(true);
        TextView send = activity.findViewById(R.id.tv_send);
        // The count in brackets is the number of selected contacts: three after the duplicate is
        // removed.
        assertEquals("(3)\nSend", send.getText().toString());
        send.performClick();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertNotNull(sms);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // numbers in list order, spaces and dashes dropped
        assertEquals("smsto:0903555666;0901111222;0902333444", sms.getData().toString());
        // The body is the message passed as the second argument to createIntent.
        assertEquals("Join me on the app", sms.getStringExtra("sms_body"));

        // the share of the page by SMS is reported
        Wait.until(() -> !backend.store.events("/share_agent/share_report").isEmpty());
        List<JsonObject> reports = backend.store.events("/share_agent/share_report");
        assertEquals(1, reports.size());
        JsonObject body = reports.get(0).getAsJsonObject("body");
        // share_page repeats the last argument given to createIntent.
        assertEquals("invite_code_page", body.get("share_page").getAsString());
        assertEquals("sms", body.get("channel").getAsString());
    }

    @Test
    public void searchMatchesNamesWithoutTheirMarks() throws Exception {
        SendSMSActivity activity = start();
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.list_view)).getExpandableListAdapter();

        ((EditText) activity.findViewById(R.id.edt_search)).setText("duc");
        // Idling runs any filtering work the text change posted to the main looper before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getGroupCount());
        assertEquals("D", adapter.getGroup(0));

        // clearing the search shows every contact again
        ((EditText) activity.findViewById(R.id.edt_search)).setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, adapter.getGroupCount());
    }
}
