/*
 * A text view that keeps a checked flag and reports it as the android state_checked drawable
 * state, so state-list backgrounds and colors follow it.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

public class ColorCheckableTextView extends ColorTextView implements Checkable {
    public ColorCheckableTextView(Context context) {
        super(context);
    }

    public ColorCheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorCheckableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Refreshes only on a real change, so repeated calls with the same value do no work.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so mergeDrawableStates has room to add state_checked.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * Starts false, so a new view is unchecked.
     */
    private boolean mChecked;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
}
