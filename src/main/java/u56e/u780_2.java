package u56e;

import io.reactivex.Observable;

import observable.RedirectResult;
import reactive.PlayerPosition;
import u176.u52a;

// A stream whose values the source pushes into an emitter when subscribed.
public final class u780_2
    extends u52a {

   public final PlayerPosition ֈ;

   public final int ՠ;

   /**
    * Only kind 0 (create from the source) is used.
    */
   public u780_2(PlayerPosition source, int kind) {
      this.ֈ = source;
      this.ՠ = kind;
   }

   @Override
   public final Observable<Object> ֏() {
      // The source is subscribed anew for each subscriber. Its pushes pass through a
      // RedirectResult wrapped around the emitter.
      return Observable.create(emitter -> this.ֈ.subscribe(new RedirectResult(emitter)));
   }
}
