package app.widget;

/** Receives the date picked in the date picker dialog. */
public interface DatePickerCallback {
}
