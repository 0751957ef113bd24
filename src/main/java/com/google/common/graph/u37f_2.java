package com.google.common.graph;

import com.google.common.base.Function;

// Selects one of three lookups on the wrapped graph view by the stored index.
public final class u37f_2
    implements Function {

   public final int ՠ;

   public final AbstractBaseGraph$2 ֈ;

   public u37f_2(AbstractBaseGraph$2 graph, int kind) {
      this.ՠ = kind;
      this.ֈ = graph;
   }

   @Override
   public final Object apply(Object node) {
      // Any index other than 0 or 1 falls through to the third lookup, so only 0 and 1 pick a
      // distinct target.
      switch (this.ՠ) {
         case 0: return AbstractBaseGraph$2.Ԫ(this.ֈ, node);
         case 1: return AbstractBaseGraph$2.Ԩ(this.ֈ, node);
         default: return AbstractBaseGraph$2.ԩ(this.ֈ, node);
      }
   }
}
