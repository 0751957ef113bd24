/*
 * Compares objects by an ordering chosen with the kind passed to the constructor. Kind 7 orders
 * ArticleLoadListener entries by key with String.compareTo, which is case-sensitive.
 */
package com.applovin.exoplayer2.g.f;

import java.util.Comparator;

import crashreport.ArticleLoadListener;

// Orderings, selected by the stored index.
public final class CustomKeyComparator
    implements Comparator<Object> {

   public final int ՠ;

   public CustomKeyComparator(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final int compare(Object a, Object b) {
      switch (this.ՠ) {
         // 7: custom report attributes by key.
         case 7: return ((ArticleLoadListener) a).key.compareTo(((ArticleLoadListener) b).key);
         // Any other kind is only caught here, at the first comparison, not when the comparator is
         // built.
         default: throw new IllegalStateException("CustomKeyComparator kind " + this.ՠ);
      }
   }
}
