/*
 * Each call to iterator starts a new walk from Ϳ up to Ԩ, so for example 'a'..'c' gives a, b, c.
 */
package kotlin.ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

// The characters from first to last, both included (empty when last comes before first).
public final class InclusiveCharRange
    implements Iterable<Character> {

   public final char Ϳ;

   public final char Ԩ;

   public InclusiveCharRange(char first, char last) {
      this.Ϳ = first;
      this.Ԩ = last;
   }

   @Override
   public final Iterator<Character> iterator() {
      return new Iterator<Character>() {
         private int next = Ϳ;

         @Override
         public boolean hasNext() {
            return next <= Ԩ;
         }

         @Override
         public Character next() {
            if (next > Ԩ) {
               throw new NoSuchElementException();
            }
            return (char) next++;
         }
      };
   }
}
