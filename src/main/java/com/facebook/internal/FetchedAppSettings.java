/*
 * Immutable holder for one fetched setting, fixed when the object is built.
 */
package com.facebook.internal;

// Settings fetched for an app id; Ԩ is the interval in seconds between session reports.
public final class FetchedAppSettings {
   public final int Ԩ;

   public FetchedAppSettings(int reportIntervalSeconds) {
      this.Ԩ = reportIntervalSeconds;
   }
}
