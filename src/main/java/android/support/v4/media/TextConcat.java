/*
 * Small static helpers that build text by concatenation or by appending to a builder the caller
 * passes in, plus two lookups that count from a list's end.
 */
package android.support.v4.media;

import java.util.List;

// String-building helpers: each joins its parts in argument order.
public abstract class TextConcat {
   /**
    * The element offset places from the end of the list (1 is the last).
    */
   public static Object Ԩ(int offset, List<?> list) {
      // Index is size minus offset: with three elements, offset 1 gives index 2 and offset 3 gives
      // index 0; offset 0 or one larger than the size throws IndexOutOfBoundsException.
      return list.get(list.size() - offset);
   }

   /**
    * The element offset places from the end of the list (1 is the last).
    */
   public static Object ԩ(int offset, List<?> list) {
      // Same lookup as Ԩ, so the same offset range holds.
      return list.get(list.size() - offset);
   }

   /**
    * Appends the value to the builder and returns its text.
    */
   public static String ԭ(int value, StringBuilder builder) {
      // The builder is changed in place, so the returned text includes whatever it held before,
      // and the caller's builder keeps the value.
      return builder.append(value).toString();
   }

   /**
    * prefix + first + separator + second.
    */
   public static String Ԫ(int first, int second, String prefix, String separator) {
      // With first 3, second 4, prefix "v" and separator "x" the result is "v3x4".
      return prefix + first + separator + second;
   }

   /**
    * A null prefix prints as "null", as string concatenation does: null with 5 gives "null5".
    */
   public static String ՠ(String prefix, int value) {
      return prefix + value;
   }

   public static String ׯ(String a, String b, String c) {
      return a + b + c;
   }

   /**
    * Appends a and b to the builder and returns its text.
    */
   public static String ބ(StringBuilder builder, String a, String b) {
      return builder.append(a).append(b).toString();
   }

   /**
    * Appends the value and the suffix to the builder and returns its text.
    */
   public static String ނ(StringBuilder builder, long value, String suffix) {
      return builder.append(value).append(suffix).toString();
   }

   public static String ޅ(StringBuilder builder, String a, String b, String c) {
      return builder.append(a).append(b).append(c).toString();
   }

   /**
    * Appends a, b and c to the builder and returns its text.
    */
   public static String ލ(StringBuilder builder, String a, String b, String c) {
      return builder.append(a).append(b).append(c).toString();
   }

   /**
    * A builder holding prefix + value + suffix, for the caller to extend.
    */
   public static StringBuilder އ(int value, String prefix, String suffix) {
      // A fresh builder, so nothing outside is changed: value 2 with "a" and "b" starts as "a2b".
      return new StringBuilder(prefix).append(value).append(suffix);
   }

   /**
    * A builder that starts with the text of the value.
    */
   public static StringBuilder މ(Object value) {
      return new StringBuilder().append(value);
   }

   public static StringBuilder ފ(String a, String b) {
      return new StringBuilder().append(a).append(b);
   }

   public static String ގ(String a, String b) {
      return a + b;
   }

   public static String ֏(String a, String b) {
      return a + b;
   }

   public static String ޏ(String a, String b, String c) {
      return a + b + c;
   }
}
