package permission;

/**
 * Told how adding the check-in reminder to the calendar went: onCalendarReminderAdded once it is
 * in the calendar, onMessage with a text to show the user otherwise (e.g. a permission refused).
 */
public interface PermissionDialogListener {
    void onCalendarReminderAdded();

    /**
     * Called instead of onCalendarReminderAdded, not after it.
     */
    void onMessage(String message);
}
