/*
 * Converts the text to a String and delegates to String.indexOf.
 */
package kotlin.text;

// String search helper.
public abstract class CharSearch {
   /**
    * The index of the first occurrence of the character in the text, or -1.
    */
   public static int ރ(CharSequence text, char c) {
      return text.toString().indexOf(c);
   }
}
