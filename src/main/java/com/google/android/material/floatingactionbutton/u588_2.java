package com.google.android.material.floatingactionbutton;

import android.view.ViewGroup;

// The size an extended floating action button takes in one of its states.
public interface u588_2 {
   int getWidth();

   int getHeight();

   int getPaddingStart();

   int getPaddingEnd();

   ViewGroup.LayoutParams getLayoutParams();
}
