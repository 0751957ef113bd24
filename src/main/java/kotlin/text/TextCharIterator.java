/*
 * Walks the text from index 0 and reads length() on every call. A text that changes size during
 * the walk therefore moves the stopping point.
 */
package kotlin.text;

import java.util.Iterator;
import java.util.NoSuchElementException;

// Iterates the characters of a text in order.
public final class TextCharIterator
    implements Iterator<Character> {

   private final CharSequence text;

   private int index;

   public TextCharIterator(IterableText source) {
      this.text = source.Ϳ;
   }

   @Override
   public final boolean hasNext() {
      return index < text.length();
   }

   @Override
   public final Character next() {
      if (index >= text.length()) {
         throw new NoSuchElementException();
      }
      return text.charAt(index++);
   }
}
