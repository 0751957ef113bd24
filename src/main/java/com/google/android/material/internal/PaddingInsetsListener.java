/*
 * Contract for handling window insets on a view, built on the view's initial padding; the
 * implementation returns the insets.
 */
package com.google.android.material.internal;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;

// Applies window insets to a view, given a copy of its initial padding to adjust.
public interface PaddingInsetsListener {
   WindowInsetsCompat ԯ(View view, WindowInsetsCompat insets, RelativePadding initialPadding);
}
