/*
 * Serves as a predicate or an error sink for stream pipelines, with the behaviour chosen by the
 * kind given at construction. test handles kinds 10 and 11 and throws for any other kind. accept
 * ignores the kind, casts the value to Throwable and logs it as a warning.
 */
package com.applovin.exoplayer2.m;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import functional.Condition;
import functional.ValueConsumer;

// Stream conditions and the error logger of the app's polling streams, selected by the stored
// index.
public final class StreamConditions
    implements Condition, ValueConsumer {

   public final int ՠ;

   public StreamConditions(int kind) {
      this.ՠ = kind;
   }

   @Override
   public final boolean test(Object value) {
      switch (this.ՠ) {
         // 10: a loaded list that has entries.
         case 10: return value != null && !((List<?>) value).isEmpty();
         // 11: a non-empty string (an empty one marks no match).
         case 11: return !TextUtils.isEmpty((String) value);
         // Kind 12 also lands here, because it is only used through accept.
         default: throw new IllegalStateException("StreamConditions kind " + this.ՠ + " is no condition");
      }
   }

   /**
    * Kind 12: logs a stream's error; the stream has ended and nothing else is done.
    */
   @Override
   public final void accept(Object error) {
      Log.w("StreamConditions", "stream error", (Throwable) error);
   }
}
