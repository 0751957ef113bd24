/*
 * Stateless static helpers. They build a query string describing the app and the device, check
 * arrays and lists for emptiness and equality while tolerating null, and join two arrays while
 * keeping the element type. Two thin wrappers over the LINE login API give the sign-in intent and
 * read its result.
 */
package com.facebook.imageutils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.linecorp.linesdk.auth.LineAuthenticationConfig;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

// Array and list helpers used by the feeds and presenters, plus the custom-tabs package cache.
public abstract class ArrayHelpers {
   /**
    * The browser package chosen for custom tabs; null until one has been looked up.
    */
   public static String Ԫ;

   /**
    * Base query parameters that describe the app and the device (without the leading '?').
    */
   public static String Ϳ(Context context) {
      // Yields three pairs joined by '&', as in
      // package=<package>&os_version=<release>&sdk_int=<level>; callers add the '?' or '&' in
      // front.
      return "package=" + context.getPackageName()
            + "&os_version=" + Build.VERSION.RELEASE
            + "&sdk_int=" + Build.VERSION.SDK_INT;
   }

   /**
    * True for a null or empty array.
    */
   public static boolean ֏(Object[] array) {
      return array == null || array.length == 0;
   }

   /**
    * True for a null or empty collection.
    */
   public static boolean ֏(Collection<?> collection) {
      return collection == null || collection.isEmpty();
   }

   /**
    * The elements of a followed by those of b, in an array of a's type; a null side counts as
    * empty, and when both are null the result is null.
    */
   @SuppressWarnings("unchecked")
   public static <T> T[] ހ(T[] a, T[] b) {
      // A null side returns the other array itself rather than a copy, so later writes to the
      // result also change that array.
      if (a == null) {
         return b;
      }
      if (b == null) {
         return a;
      }
      // Uses a's runtime component type, so b's elements must fit it. Joining a String[2] and a
      // String[3] gives a String[5], with b's elements at indexes 2 to 4.
      T[] merged = (T[]) Array.newInstance(a.getClass().getComponentType(), a.length + b.length);
      System.arraycopy(a, 0, merged, 0, a.length);
      System.arraycopy(b, 0, merged, a.length, b.length);
      return merged;
   }

   /**
    * Element-wise equality of two arrays (both null counts as equal).
    */
   public static boolean ԯ(Object[] a, Object[] b) {
      return Arrays.equals(a, b);
   }

   public static boolean ԯ(List<?> a, List<?> b) {
      // Defers to the lists' own equals, so two nulls are equal and a single null is not.
      return Objects.equals(a, b);
   }

   /**
    * The intent that starts a LINE sign-in with the config and the asked scopes.
    */
   public static Intent ՠ(Context context, LineAuthenticationConfig config, LineAuthenticationParams params) {
      return LineLoginApi.getLoginIntent(context, config, params);
   }

   /**
    * The LINE sign-in result carried by the returned data.
    */
   public static LineLoginResult ֈ(Intent data) {
      return LineLoginApi.getLoginResultFromIntent(data);
   }
}
