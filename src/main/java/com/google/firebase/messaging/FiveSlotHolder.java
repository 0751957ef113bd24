/*
 * Untyped slots filled by a caller, then turned by ԩ into an OnItemClickListener. Checks run in
 * order, so a holder missing both the name and the payload reports only transportName. Ԩ and Ԭ are
 * never checked and may stay null.
 */
package com.google.firebase.messaging;

import java.util.Map;

import transport.runtime.OnItemClickListener;

// A holder of five values filled in by its user: an event under construction (name Ϳ, code Ԩ,
// payload ԩ, event time Ԫ, uptime ԫ, metadata Ԭ) or a set of crypto primitives (lock Ϳ,
// random Ԩ, key factory ԩ, cipher Ԫ, mac ԫ).
public final class FiveSlotHolder {
   public Object Ϳ;

   public Object Ԩ;

   public Object ԩ;

   public Object Ԫ;

   public Object ԫ;

   public Map<String, String> Ԭ;

   /**
    * The event built from the fields; the name, payload and both times must be set.
    */
   public final OnItemClickListener ԩ() {
      if (Ϳ == null) {
         throw new IllegalStateException("Missing required properties: transportName");
      }
      if (ԩ == null) {
         throw new IllegalStateException("Missing required properties: encodedPayload");
      }
      if (Ԫ == null || ԫ == null) {
         throw new IllegalStateException("Missing required properties: eventMillis uptimeMillis");
      }
      // Ϳ must hold a String, Ԩ an Integer or null, and Ԫ and ԫ Longs; any other type throws
      // ClassCastException here.
      return new OnItemClickListener((String) Ϳ, (Integer) Ԩ, ԩ, (Long) Ԫ, (Long) ԫ, Ԭ);
   }
}
