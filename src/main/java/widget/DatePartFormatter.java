package widget;

import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Text of one date part in the date picker: part 0 day and 1 month as two digits, 2 the year.
 */
public final class DatePartFormatter implements NumberPicker.Formatter {
    public final int part;

    public DatePartFormatter(int part) {
        this.part = part;
    }

    @Override
    public String format(int value) {
        // The year is written as is; for example, 2024 gives "2024".
        if (part == 2) {
            return String.valueOf(value);
        }
        // 7 gives "07". Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d", value);
    }
}
