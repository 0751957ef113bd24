/*
 * Groups pending web view registries under a kind number; the list is mutable and filled by
 * callers.
 */
package com.facebook;

import java.util.ArrayList;

// Keeps the web views still loading for an owner; ՠ holds their registries until each finishes,
// fails or times out.
public final class PendingWebViews {
   public final int Ԩ;

   public final ArrayList<Object> ՠ = new ArrayList<>();

   public PendingWebViews(int kind) {
      this.Ԩ = kind;
   }
}
