/*
 * Describes how large an extended floating action button is in one state: width, height, start and
 * end padding, and the layout parameters to apply. The two static helpers read the button's
 * collapsed size and collapsed padding and return them unchanged.
 */
package com.google.android.material.floatingactionbutton;

import android.view.ViewGroup;

// The size an extended floating action button takes in one of its states.
public interface ExtendedFabSize {
   int getWidth();

   int getHeight();

   int getPaddingStart();

   int getPaddingEnd();

   ViewGroup.LayoutParams getLayoutParams();

   /** The button's size when collapsed to its icon (read here, inside the button's package). */
   static int collapsedSize(ExtendedFloatingActionButton button) {
      return button.getCollapsedSize();
   }

   /** The button's start and end padding when collapsed. */
   static int collapsedPadding(ExtendedFloatingActionButton button) {
      return button.getCollapsedPadding();
   }
}
