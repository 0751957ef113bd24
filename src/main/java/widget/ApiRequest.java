package widget;

import android.widget.NumberPicker;

import com.xb.topnews.ui.DatePickerBottomDialog;

import java.util.Calendar;

/**
 * Keeps the dialog's calendar on the day, month or year just picked.
 */
public final class ApiRequest implements NumberPicker.OnValueChangeListener {
    public final DatePickerBottomDialog dialog;

    public ApiRequest(DatePickerBottomDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        Calendar calendar = dialog.mCalendar;
        // With no calendar, picks are ignored.
        if (calendar == null) {
            return;
        }
        // Pickers are matched by identity with the dialog's own pickers.
        if (picker == dialog.mDayPicker) {
            // Calendar is lenient by default, so a day past the month's end rolls into the next
            // month. For example, 31 in April gives 1 May.
            calendar.set(Calendar.DAY_OF_MONTH, newVal);
        } else if (picker == dialog.mMonthPicker) {
            // The picker shows months 1..12, Calendar counts from 0.
            calendar.set(Calendar.MONTH, newVal - 1);
        } else if (picker == dialog.mYearPicker) {
            calendar.set(Calendar.YEAR, newVal);
        }
    }
}
