/*
 * Runs one ClientCall, hands the result to the ResponseCallback, and then tells the owning
 * AppHttpClient's dispatcher that it finished, whatever the outcome.
 */
package okhttp3;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

// A call waiting to run or running on a dispatcher: the call (ׯ), the shared count of calls
// to its host (֏) and the callback told of its outcome (ֈ).
public final class QueuedCall
    implements Runnable {

   public final ClientCall ׯ;

   public final ResponseCallback ֈ;

   public volatile AtomicInteger ֏ = new AtomicInteger(0);

   public QueuedCall(ClientCall call) {
      this(call, null);
   }

   public QueuedCall(ClientCall call, ResponseCallback callback) {
      this.ׯ = call;
      this.ֈ = callback;
   }

   /**
    * Runs the call and hands its response to the callback (closed once read when there is no
    * callback); a failure goes to the callback's onFailure. The dispatcher that ran it is told
    * when it is done.
    */
   @Override
   public final void run() {
      boolean signalled = false;
      try {
         CallResponse response = ׯ.Ԩ();
         if (ֈ != null) {
            // Set before onResponse, so an IOException thrown by the callback itself is not
            // reported again through onFailure.
            signalled = true;
            ֈ.onResponse(ׯ, response);
         } else {
            response.close();
         }
      } catch (IOException e) {
         if (ֈ != null && !signalled) {
            ֈ.onFailure(ׯ, e);
         }
      } finally {
         // Runs on every exit, including unchecked exceptions, so the dispatcher is told even when
         // something other than an IOException escapes.
         if (ׯ.ՠ != null && ׯ.ՠ.ՠ != null) {
            ׯ.ՠ.ՠ.onCallFinished(this);
         }
      }
   }

   /**
    * The outcome of an enqueued call.
    */
   public interface ResponseCallback {
      void onFailure(ClientCall call, IOException e);

      void onResponse(ClientCall call, CallResponse response) throws IOException;
   }
}
