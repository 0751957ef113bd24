/*
 * Bottom-anchored dialog fragment that lets the user pick a day, a month and a year on three
 * number pickers. It can start from a title and a date passed in through newInstance arguments.
 * onCreate reads those arguments. onCreateDialog inflates the layout, sets up the pickers through
 * initDateView, connects the confirm and cancel buttons, and makes the window transparent, without
 * a title and placed at the bottom of the screen. Both buttons end in dismiss, which slides the
 * content down over 70 ms and hands the rest of the closing to the animation listener.
 * mHasSaveInstanceState records whether state has been saved since the last resume.
 */
package com.xb.topnews.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.nineoldandroids.animation.ObjectAnimator;
import com.thtopnews.app.R;
import com.xb.topnews.widget.CustomNumberPicker;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import widget.DatePickerDismissListener;
import widget.ApiRequest;
import app.widget.DatePickerCallback;
import widget.DatePartFormatter;
import app.comment.WindowSizeOnShowListener;

public class DatePickerBottomDialog extends DialogFragment implements View.OnClickListener {

    public static final String FRAGMENT_TAG = "DatePickerBottomDialog";
    private static final String TAG = "DatePickerBottomDialog";
    private static final String EXTRA_PICKER_TITLE = "extra_title";
    private static final String EXTRA_INIT_DATE = "extra_init_date";
    /**
     * The day range is a fixed 1 to 31 for every month; it does not change with the month chosen.
     */
    private static final int DAY_LIMIT_MIN = 1;
    private static final int DAY_LIMIT_MAX = 31;
    private static final int MONTH_LIMIT_MIN = 1;
    private static final int MONTH_LIMIT_MAX = 12;
    /**
     * Earliest year that can be picked. The latest year is the current year on the device clock,
     * worked out in initDateView.
     */
    private static final int YEAR_LIMIT_MIN = 1940;
    public Calendar mCalendar;
    /**
     * Set when state is saved and cleared again on resume.
     */
    public boolean mHasSaveInstanceState = false;
    private String mTitle;
    private Date mInitDate;
    private View mContentV;
    private DatePickerCallback mDatePickerCallback;
    private View vContent;
    public CustomNumberPicker mYearPicker;
    public CustomNumberPicker mMonthPicker;
    public CustomNumberPicker mDayPicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        Bundle args = getArguments();
        if (args != null) {
            mTitle = args.getString(EXTRA_PICKER_TITLE);
            // Stays null when there are no arguments or no date was given, and initDateView then
            // uses its default date.
            mInitDate = (Date) args.getSerializable(EXTRA_INIT_DATE);
        }
        mCalendar = Calendar.getInstance();

    }

    private void initDateView() {
        // Date.getYear counts years from 1900, so 1900 is added to get the calendar year.
        int currentYear = new Date().getYear() + 1900;
        // Without a start date the pickers open on 1 January 1990.
        int day = 1;
        int month = 1;
        int year = 1990;

        if (mInitDate != null) {
            day = mInitDate.getDate();
            // Date.getMonth is zero-based: a March date gives 2, and adding 1 shows 3.
            month = mInitDate.getMonth() + 1;
            year = mInitDate.getYear() + 1900;
        }

        setNumberPicker(mDayPicker, new DatePartFormatter(0));
        setNumberPicker(mMonthPicker, new DatePartFormatter(1));
        setNumberPicker(mYearPicker, new DatePartFormatter(2));

        // Each picker is limited to its own range. The year picker runs from YEAR_LIMIT_MIN up to
        // the current year.
        updateNumberPickerValue(mDayPicker, day, DAY_LIMIT_MAX, DAY_LIMIT_MIN);
        updateNumberPickerValue(mMonthPicker, month, MONTH_LIMIT_MAX, MONTH_LIMIT_MIN);
        updateNumberPickerValue(mYearPicker, year, currentYear, YEAR_LIMIT_MIN);
    }

    public void setResultCallback(DatePickerCallback callback) {
    }

    public static DatePickerBottomDialog newInstance() {
        return new DatePickerBottomDialog();
    }

    /**
     * The title and date go into the fragment arguments, so they are read again in onCreate if the
     * fragment is recreated.
     */
    public static DatePickerBottomDialog newInstance(String title, Date birthday) {
        Bundle args = new Bundle();
        args.putString(EXTRA_PICKER_TITLE, title);
        args.putSerializable(EXTRA_INIT_DATE, birthday);
        DatePickerBottomDialog fragment = new DatePickerBottomDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void returnResult() {
        dismiss();
    }

    private void setNumberPicker(CustomNumberPicker numberPicker, NumberPicker.Formatter formatter) {
        // Each picker gets its own value-change listener bound to this dialog.
        NumberPicker.OnValueChangeListener listener = new ApiRequest(this);
        numberPicker.setOnValueChangedListener(listener);
        numberPicker.setFormatter(formatter);
        // hide divider of NumberPicker
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable cd = new ColorDrawable(ContextCompat.getColor(numberPicker.getContext(), android.R.color.transparent));
                    pf.set(numberPicker, cd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public final void updateNumberPickerValue(CustomNumberPicker numberPicker, int value, int max, int min) {
        // The bounds are set before the value, so the value is applied within the final range.
        numberPicker.setMaxValue(max);
        numberPicker.setMinValue(min);
        numberPicker.setValue(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void dismiss() {
        // Needs vContent, which is set in onCreateDialog, so this method must not run before the
        // dialog has been created.
        ObjectAnimator oa = ObjectAnimator.ofFloat(vContent, "translationY", 0, vContent
                .getHeight());
        oa.setDuration(70);
        // This method does not call super.dismiss itself; the closing after the slide is left to
        // the listener.
        oa.addListener(new DatePickerDismissListener(this));
        oa.start();
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than the two buttons are ignored.
        switch (v.getId()) {
            case R.id.tv_confirm:
                returnResult();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContentV = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_picker, null);
        vContent = mContentV.findViewById(com.appsflyer.R.id.content);
        mDayPicker = (CustomNumberPicker) vContent.findViewById(R.id.cnp_day);
        mMonthPicker = (CustomNumberPicker) vContent.findViewById(R.id.cnp_month);
        mYearPicker = (CustomNumberPicker) vContent.findViewById(R.id.cnp_year);
        initDateView();

        TextView tvTitle = (TextView) vContent.findViewById(R.id.tv_title);
        // An empty or missing title leaves the title text from the layout.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        vContent.findViewById(R.id.tv_confirm).setOnClickListener(this);
        vContent.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mContentV.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(mContentV);
        Window dialogWindow = dialog.getWindow();
        // A transparent window background, so only the inflated content is visible.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialogWindow.setWindowAnimations(R.style.NoWindowAnim);
        dialogWindow.setGravity(Gravity.BOTTOM);

        dialog.setOnShowListener(new WindowSizeOnShowListener(this, 1));

        return dialog;
    }
}
