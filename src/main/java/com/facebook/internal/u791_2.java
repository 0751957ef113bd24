package com.facebook.internal;

// Settings fetched for an app id; Ԩ is the interval in seconds between session reports.
public final class u791_2 {
   /**
    * Stored as given; no range check, so zero or negative values pass through.
    */
   public final int Ԩ;

   public u791_2(int reportIntervalSeconds) {
      this.Ԩ = reportIntervalSeconds;
   }
}
