/*
 * Wraps a key name; toString returns it, so a key can be used directly in string concatenation.
 */
package com.fyber;

// A key of the offer-wall SDK's configuration values.
public final class FyberConfigKey {
   public final String Ϳ;

   public FyberConfigKey(String name) {
      this.Ϳ = name;
   }

   @Override
   public final String toString() {
      return this.Ϳ;
   }
}
