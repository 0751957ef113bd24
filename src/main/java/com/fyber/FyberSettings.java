/*
 * Has no fields; the single static instance serves as a shared default value.
 */
package com.fyber;

// Settings of the offer-wall SDK; Ԩ is the shared default used when the SDK can't run.
public final class FyberSettings {
   public static final FyberSettings Ԩ = new FyberSettings();
}
