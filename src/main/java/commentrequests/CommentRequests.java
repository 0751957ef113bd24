/*
 * Keeps a comment list's running requests in one CompositeDisposable. Ԫ uses clear, which cancels
 * them but still lets later Ϳ calls add new ones.
 */
package commentrequests;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

// The requests a comment list has running; Ԫ() cancels them all (e.g. when the list closes).
public final class CommentRequests {
   private final CompositeDisposable running = new CompositeDisposable();

   public final void Ϳ(Disposable request) {
      running.add(request);
   }

   public final void Ԫ() {
      running.clear();
   }
}
