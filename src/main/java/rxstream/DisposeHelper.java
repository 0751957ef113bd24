/*
 * Disposes an RxJava Disposable only while it is still live, and reports whether it did.
 */
package rxstream;

import io.reactivex.disposables.Disposable;

// Disposal helper.
public abstract class DisposeHelper {
   /**
    * Disposes the subscription; true when it was not disposed before.
    */
   public static boolean dispose(Disposable disposable) {
      // Null counts as already disposed.
      if (disposable == null || disposable.isDisposed()) {
         return false;
      }
      disposable.dispose();
      return true;
   }
}
