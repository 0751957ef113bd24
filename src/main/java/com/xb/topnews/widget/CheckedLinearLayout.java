/*
 * A LinearLayout that is itself Checkable and passes each change of its flag to every Checkable
 * view found in its subtree when inflation finishes; views added later are not collected.
 */
package com.xb.topnews.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckedLinearLayout extends LinearLayout implements Checkable {
	public boolean checked = false;
	public final ArrayList checkables = new ArrayList(5);

	public CheckedLinearLayout(Context context, AttributeSet attrSet) {
		super(context, attrSet);
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final void onFinishInflate() {
		super.onFinishInflate();

		// A layout built in code never gets this call, so its list stays empty and only the flag
		// changes.
		for (int i = 0, count = getChildCount(); i < count; ++i) {
			addCheckables(getChildAt(i));
		}
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		Iterator i=this.checkables.iterator();
		while(i.hasNext()){
			((Checkable)i.next()).setChecked(checked);
		}
	}

	public final void toggle() {
		// Each collected view flips its own state, so one that differed from this layout stays
		// opposite to it.
		this.checked = (!this.checked);
		Iterator i=this.checkables.iterator();
		while(i.hasNext()){
			((Checkable)i.next()).toggle();
		}
	}

	/**
	 * Depth-first: a view that is both Checkable and a ViewGroup is added and its children are
	 * searched too; calling this twice for one view stores it twice.
	 */
	public final void addCheckables(View view) {
		if ((view instanceof Checkable)) {
			this.checkables.add((Checkable)view);
		}

		if ((view instanceof ViewGroup)) {
			ViewGroup viewgroup = (ViewGroup)view;
			for (int k = 0, count = viewgroup.getChildCount(); k < count; k++) {
				addCheckables(viewgroup.getChildAt(k));
			}
		}
	}
}
