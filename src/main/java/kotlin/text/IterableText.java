/*
 * Only holds the text in Ϳ, where TextCharIterator reads it.
 */
package kotlin.text;

// A text whose characters are iterated one by one (see TextCharIterator).
public final class IterableText {
   public final CharSequence Ϳ;

   public IterableText(CharSequence text) {
      this.Ϳ = text;
   }
}
