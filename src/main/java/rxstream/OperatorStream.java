/*
 * Applies one filter or map to an upstream source and builds the chain afresh on each ֏ call. The
 * upstream is subscribed once for each subscription to the result.
 */
package rxstream;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import rxstream.RxStream;

// One operator on an upstream stream, selected by the stored index: 1 keeps the values that pass
// the condition, 2 maps each value through the function.
public final class OperatorStream
    extends RxStream {

   public final ObservableSource<Object> ֈ;

   public final Object Ԩ;

   public final int ՠ;

   public OperatorStream(ObservableSource<Object> upstream, Object operator, int kind) {
      this.ֈ = upstream;
      this.Ԩ = operator;
      this.ՠ = kind;
   }

   @Override
   public final Observable<Object> ֏() {
      Observable<Object> upstream = Observable.wrap(this.ֈ);
      // Only 1 selects filter; every other value, not just 2, maps.
      switch (this.ՠ) {
         case 1: return upstream.filter(Fn.predicate(this.Ԩ));
         default: return upstream.map(Fn.function(this.Ԩ));
      }
   }
}
