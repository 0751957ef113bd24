package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

// Applies window insets to a view, given a copy of its initial padding to adjust.
public interface u791_2 {
   /**
    * Adjust initialPadding, not the view's current padding, so repeated calls do not add insets
    * twice.
    */
   WindowInsetsCompat ԯ(View view, WindowInsetsCompat insets, u792_2 initialPadding);
}
