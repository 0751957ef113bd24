package com.xb.topnews.views;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.xb.topnews.mvp.MvpLceView;
import com.xb.topnews.mvp.MvpPresenter;
import com.xb.topnews.net.bean.Contact;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Loads the phone contacts (name and number) that the SMS invite screen lists. Contacts are read
 * only once the view has the contacts permission; without it the view asks for it and calls
 * loadContacts when it is granted.
 */
public final class ContactsPresenter extends MvpPresenter {

    /**
     * The screen that shows the contacts.
     */
    public interface ContactsView extends MvpLceView {
        /**
         * True when contacts may be read; false means the view has started asking for the
         * permission.
         */
        boolean hasPermission();

        void setData(Contact[] contacts);
    }

    /**
     * Results are posted here, so onSuccess and onError always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The contacts loaded last, or null before the first load.
     */
    public Contact[] getContacts() {
        return (Contact[]) data;
    }

    @Override
    public boolean isEmpty(Object obj) {
        // Both null and no contacts count as empty.
        return obj == null || ((Contact[]) obj).length == 0;
    }

    @Override
    public void loadData() {
        // hasPermission may itself start the permission request; on grant, the view calls
        // loadContacts.
        if (isViewAttached() && ((ContactsView) getView()).hasPermission()) {
            loadContacts();
        }
    }

    /**
     * Reads the device contacts off the main thread and hands them to the view; a number that
     * appears twice is listed once.
     */
    public void loadContacts() {
        // While a load runs, further calls return at once, so only one loader thread exists.
        if (loading || !isViewAttached()) {
            return;
        }
        loading = true;
        // The loading view shows only on the first load; a reload keeps the earlier contacts on
        // screen.
        if (data == null) {
            ((MvpLceView) getView()).showLoading();
        }
        // The application context is used so the thread does not keep the screen alive.
        final Context context = ((MvpLceView) getView()).getContext().getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Contact[] contacts = readContacts(context.getContentResolver());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(contacts);
                        }
                    });
                } catch (final RuntimeException e) {
                    // Query failures such as a revoked permission (SecurityException) reach the
                    // view as onError with code -1.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onError(-1, e.getMessage());
                        }
                    });
                }
            }
        }, "contacts-loader");
        thread.start();
    }

    static Contact[] readContacts(ContentResolver resolver) {
        List<Contact> contacts = new ArrayList<>();
        Set<String> phones = new HashSet<>();
        // Sorted by display name, so the list comes out alphabetical.
        Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // A null cursor is treated as no contacts.
        if (cursor == null) {
            return new Contact[0];
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String phone = cursor.getString(1);
                // Rows without a number are skipped.
                if (TextUtils.isEmpty(phone)) {
                    continue;
                }
                // Spaces and dashes are dropped so the number can be sent as it is.
                phone = phone.replace(" ", "").replace("-", "");
                // Duplicates are caught after the number is stripped, so "12 34" and "12-34" are
                // listed once. The first name in sort order wins.
                if (!phones.add(phone)) {
                    continue;
                }
                Contact contact = new Contact();
                // A contact without a name shows its number instead.
                contact.setName(TextUtils.isEmpty(name) ? phone : name);
                contact.setPhone(phone);
                contacts.add(contact);
            }
        } finally {
            // Closed even when reading throws.
            cursor.close();
        }
        return contacts.toArray(new Contact[0]);
    }
}
