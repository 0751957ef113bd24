/*
 * A ConstraintLayout that, when inflated with attributes, stores the background attribute id that
 * ImageLoader.resolveBackgroundAttr returns and reapplies that background from any theme later
 * passed to setTheme; as a ViewHolder it returns itself as its view.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.holder.ViewHolder;

import app.dispatch3.ImageLoader;

public class ColorConstraintLayout extends ConstraintLayout implements ViewHolder {
    public ColorConstraintLayout(Context context) {
        this(context, null);
    }

    public ColorConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (attrs != null) {
            mBackgroundAttrId = ImageLoader.resolveBackgroundAttr(attrs, android.R.attr.background);
        }
    }

    /**
     * Does nothing when the view was built without attributes or the resolver returned -1.
     */
    public void setTheme(final Resources.Theme theme) {
        if (mBackgroundAttrId != -1) {
            ImageLoader.applyThemeBackground(this, theme, mBackgroundAttrId);
        }
    }

    /**
     * -1 means no id; this initializer runs right after the super constructor and before
     * initialize, so a resolved id is not overwritten.
     */
    private int mBackgroundAttrId = -1;

    @Override
    public View getView() {
        return this;
    }
}
