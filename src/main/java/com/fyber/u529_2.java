package com.fyber;

// A key of the offer-wall SDK's configuration values.
public final class u529_2 {
   public final String Ϳ;

   public u529_2(String name) {
      this.Ϳ = name;
   }

   /**
    * Gives the bare name, so a key can stand in string concatenation.
    */
   @Override
   public final String toString() {
      return this.Ϳ;
   }
}
