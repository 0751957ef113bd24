/*
 * Static one-call wrappers around framework APIs, each returning what it builds so a call site
 * stays a single expression. They cover unit conversion, explicit intents, inflation,
 * RelativeLayout params, string concatenation and adding a child view.
 */
package com.applovin.impl.adview;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

// Small view, intent and text helpers shared by the app's screens.
public abstract class ViewHelpers {
   /**
    * Converts a value in the given TypedValue unit (e.g. COMPLEX_UNIT_DIP) to pixels on the
    * context's display.
    */
   public static float Ϳ(Context context, int unit, float value) {
      // Example: 16 in COMPLEX_UNIT_DIP on a display with density 2.0 gives 32.0 pixels.
      return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
   }

   /**
    * An explicit intent for the class, carrying one string extra.
    */
   public static Intent ԫ(Context context, Class<?> cls, String key, String value) {
      Intent intent = new Intent(context, cls);
      intent.putExtra(key, value);
      return intent;
   }

   /**
    * Inflates the layout with the parent's context into root.
    */
   public static View ԭ(ViewGroup parent, int layout, ViewGroup root, boolean attachToRoot) {
      // With attachToRoot true, inflate returns root instead of the new view. parent only supplies
      // the themed context and may differ from root.
      return LayoutInflater.from(parent.getContext()).inflate(layout, root, attachToRoot);
   }

   /**
    * RelativeLayout params of the given width and height with the one rule added.
    */
   public static android.widget.RelativeLayout.LayoutParams Ԯ(int width, int height, int verb) {
      android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(width, height);
      // verb is a RelativeLayout rule constant such as CENTER_IN_PARENT, and addRule(int) sets it
      // with no anchor view.
      params.addRule(verb);
      return params;
   }

   /**
    * prefix + value + suffix.
    */
   public static String ؠ(long value, String prefix, String suffix) {
      // Example: value 5 with prefix "+" and suffix "s" gives "+5s". A null prefix or suffix
      // appears as the text "null".
      return prefix + value + suffix;
   }

   /**
    * Adds the child to the container with layout params of the given width and height.
    */
   public static void ށ(int width, int height, ViewGroup container, View child) {
      // The plain ViewGroup params passed here replace any layout params the child already had.
      container.addView(child, new ViewGroup.LayoutParams(width, height));
   }
}
