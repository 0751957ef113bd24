/*
 * Four untyped public slots without logic; what each one holds depends on the caller that fills
 * it.
 */
package com.google.firebase.messaging;

// A holder of four values filled in by its user (e.g. a bind request's screen ׯ, phone prefix
// ՠ, phone ֈ and code ֏; or a listener set ׯ).
public class FourSlotHolder {
   public Object ׯ;

   public Object ՠ;

   public Object ֈ;

   public Object ֏;
}
