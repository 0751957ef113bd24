/*
 * One touch listener class for three uses, chosen by ՠ. Kind 2 forwards taps to clickable spans,
 * kind 3 consumes only outside touches for a popup, and kind 4 consumes every touch. Any other
 * kind throws on the first touch.
 */
package com.google.android.material.bottomsheet;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

// Touch handlers, selected by the stored index.
public final class TouchInterceptListener
    implements View.OnTouchListener {

   public final int ՠ;

   public TouchInterceptListener(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      switch (this.ՠ) {
         case 2:
            return clickSpan((TextView) view, event);
         case 3:
            // The popup's touch interceptor: touches outside the popup do not dismiss it.
            return event.getAction() == MotionEvent.ACTION_OUTSIDE;
         case 4:
            // The editor's content area takes its touches, so they do not reach the root view,
            // whose click closes the editor.
            return true;
         default:
            throw new IllegalStateException("TouchInterceptListener kind " + this.ՠ);
      }
   }

   /**
    * Routes a tap on a ClickableSpan of the text to that span; other touches are left to the view.
    */
   private static boolean clickSpan(TextView textView, MotionEvent event) {
      int action = event.getAction();
      // Only down and up are handled. Moves and cancels return false, so the view's own handling
      // continues.
      if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
         return false;
      }
      CharSequence text = textView.getText();
      Layout layout = textView.getLayout();
      if (!(text instanceof Spanned) || layout == null) {
         return false;
      }
      // Converts the touch to layout coordinates by subtracting the padding and adding the scroll.
      // For example, x=50 with 10 of left padding and no scroll gives 40.
      int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
      int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
      int line = layout.getLineForVertical(y);
      int offset = layout.getOffsetForHorizontal(line, x);
      // A zero-length range returns the spans that cover that character offset.
      ClickableSpan[] spans = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
      if (spans.length == 0) {
         return false;
      }
      // Down is consumed too, so the view keeps receiving the gesture, but the click fires only on
      // up.
      if (action == MotionEvent.ACTION_UP) {
         // When spans overlap, only the first one returned is clicked.
         spans[0].onClick(textView);
      }
      return true;
   }
}
