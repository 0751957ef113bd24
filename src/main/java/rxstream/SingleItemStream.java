/*
 * Emits its one stored item and completes; each ֏ call builds a new Observable.just, which throws
 * NullPointerException for a null item.
 */
package rxstream;

import io.reactivex.Observable;

import rxstream.RxStream;

// A stream of one item.
public final class SingleItemStream
    extends RxStream {

   public final Object ֈ;

   public SingleItemStream(Object item) {
      this.ֈ = item;
   }

   @Override
   public final Observable<Object> ֏() {
      return Observable.just(this.ֈ);
   }
}
