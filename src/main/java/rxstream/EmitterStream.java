/*
 * Bridges a PlayerPosition source into an RxJava stream: each subscription creates an emitter and
 * subscribes the source to it through a RedirectResult.
 */
package rxstream;

import io.reactivex.Observable;

import observable.RedirectResult;
import reactive.PlayerPosition;
import rxstream.RxStream;

// A stream whose values the source pushes into an emitter when subscribed.
public final class EmitterStream
    extends RxStream {

   public final PlayerPosition ֈ;

   public final int ՠ;

   /**
    * Only kind 0 (create from the source) is used.
    */
   public EmitterStream(PlayerPosition source, int kind) {
      this.ֈ = source;
      this.ՠ = kind;
   }

   @Override
   public final Observable<Object> ֏() {
      // Observable.create runs this lambda once per subscriber, so the source is subscribed again
      // for every observer.
      return Observable.create(emitter -> this.ֈ.subscribe(new RedirectResult(emitter)));
   }
}
