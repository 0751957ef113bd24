/*
 * Static text helpers, plus a factory for the exception reported when an iterator yields an
 * element of an unhandled type.
 */
package androidx.media2.exoplayer.external;

import java.util.Iterator;

// String-building helpers, and the error for an element of a type no code here handles.
public abstract class ConcatAndCastHelpers {
   /**
    * Takes the next element and returns the ClassCastException for it: callers throw it where an
    * element can't be of the type they expect.
    */
   public static ClassCastException Ԭ(Iterator<?> iterator) {
      // Consumes the element, so the iterator has moved on; an exhausted iterator throws
      // NoSuchElementException here instead.
      Object element = iterator.next();
      return new ClassCastException(element == null ? "null" : element.getClass().getName());
   }

   /**
    * prefix + value.
    */
   public static String ՠ(long value, String prefix) {
      return prefix + value;
   }

   /**
    * a + b + c + d.
    */
   public static String ހ(String a, String b, String c, String d) {
      return a + b + c + d;
   }

   /**
    * a + first + b + second + c.
    */
   public static String ֏(String a, int first, String b, int second, String c) {
      // With "a", 1, "b", 2, "c" the result is "a1b2c".
      return a + first + b + second + c;
   }

   /**
    * Appends the four parts to the builder.
    */
   public static void ލ(StringBuilder builder, String a, String b, String c, String d) {
      // Mutates the caller's builder and returns nothing, so the caller reads the text from its
      // own builder.
      builder.append(a).append(b).append(c).append(d);
   }
}
