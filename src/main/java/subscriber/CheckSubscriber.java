package subscriber;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.tapjoy.TJEarnedCurrencyListener;

import java.util.TimeZone;

import functional.ValueConsumer;
import permission.PermissionDialogListener;

/**
 * Several small roles, by kind: 18 adds reminder events to the user's calendar
 * ({@link #addCalendarEvent}, through the shared {@link #instance}); 11 hears the currency the
 * offer wall granted; 9 is a consumer that ignores the values it gets.
 */
public final class CheckSubscriber implements TJEarnedCurrencyListener, ValueConsumer {
    public static CheckSubscriber instance;

    public final int kind;

    public CheckSubscriber(int kind) {
        this.kind = kind;
    }

    /**
     * Adds an event from start to end (ms) to the first calendar on the device (a local calendar
     * named after accountName is made when there is none), with an alert reminderMinutes before it.
     * The listener hears that the reminder was added, or the reason it could not be.
     */
    public void addCalendarEvent(Context context, String accountName, String title, String description,
                                 long start, long end, int reminderMinutes, PermissionDialogListener listener) {
        // Both read and write are needed: the calendar list is queried before the event is
        // inserted.
        if (context.checkSelfPermission(Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.onMessage("calendar permission denied");
            }
            return;
        }
        // Only RuntimeExceptions are caught here, and the listener gets their message.
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = findCalendar(resolver);
            // A negative id means no calendar was found, so a local one is made.
            if (calendarId < 0) {
                calendarId = addLocalCalendar(resolver, accountName);
            }
            if (calendarId < 0) {
                throw new IllegalStateException("no calendar");
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // Marks the event as having reminders; the reminder row itself is added below.
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider needs a time zone for each event; the device default is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                throw new IllegalStateException("event not added");
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last path segment of the uri the insert returned.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            reminder.put(CalendarContract.Reminders.MINUTES, reminderMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // If this insert fails, the event stays in the calendar and the listener hears only of
            // the failure.
            if (resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                throw new IllegalStateException("reminder not added");
            }
            if (listener != null) {
                listener.onCalendarReminderAdded();
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onMessage(e.getMessage());
            }
        }
    }

    /**
     * A page's script asked for a calendar reminder: the call's title, description, start and end
     * (ms) and remind (minutes before, 90 when absent) are added under accountName, and the page
     * hears that it was added or why not.
     */
    public void checkAndSubscribe(android.app.Activity activity, String accountName, jsbridge.JsCallMessage message) {
        com.google.gson.JsonObject params = message.params;
        // Defaults for absent values: an empty title, the title as description, start now, end
        // equal to start, and a reminder 90 minutes before.
        String title = params.has("title") ? params.get("title").getAsString() : "";
        String description = params.has("description") ? params.get("description").getAsString() : title;
        long start = params.has("start") ? params.get("start").getAsLong() : System.currentTimeMillis();
        long end = params.has("end") ? params.get("end").getAsLong() : start;
        int remind = params.has("remind") ? params.get("remind").getAsInt() : 90;
        // The activity serves as the context, and the listener passes the outcome back to the page
        // through the call's tracker.
        addCalendarEvent(activity, accountName, title, description, start, end, remind, new PermissionDialogListener() {
            @Override
            public void onCalendarReminderAdded() {
                message.tracker.track(jsbridge.ClickEvent.success(new com.google.gson.JsonObject()));
            }

            @Override
            public void onMessage(String text) {
                // Failures reach the page with code -1 and the reason text.
                message.tracker.track(jsbridge.ClickEvent.failure(-1, text));
            }
        });
    }

    private static long findCalendar(ContentResolver resolver) {
        // Only the id column is asked for, and the first row is used, whichever calendar it is.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            // Closed in every case, also when reading throws.
            cursor.close();
        }
    }

    private static long addLocalCalendar(ContentResolver resolver, String accountName) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, accountName);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, accountName);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, accountName);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        // The calendar provider lets an app add a local-account calendar only as a sync adapter,
        // with the account name and type in the uri.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, accountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        Uri added = resolver.insert(uri, values);
        // -1 when nothing was inserted, so the caller throws "no calendar".
        return added == null ? -1 : Long.parseLong(added.getLastPathSegment());
    }

    /** Kind 11: the offer wall granted currency; it is logged (the server credits the user). */
    @Override
    public void onEarnedCurrency(String currencyName, int amount) {
        // Only logs; nothing is stored or counted here.
        android.util.Log.d("CheckSubscriber", "Tapjoy earned currency: " + amount + " " + currencyName);
    }

    /** Kind 9: the values are not needed, only that the stream ran. */
    @Override
    public void accept(Object value) {
    }
}
