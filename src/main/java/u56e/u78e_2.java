package u56e;

import io.reactivex.Observable;

import u176.u52a;

// A stream of one item.
public final class u78e_2
    extends u52a {

   public final Object ֈ;

   public u78e_2(Object item) {
      this.ֈ = item;
   }

   @Override
   public final Observable<Object> ֏() {
      // Each subscriber gets the stored item, then completion.
      return Observable.just(this.ֈ);
   }
}
