/*
 * Wraps one response and takes its body once at construction, so body() and ށ always return that
 * same object; close closes the wrapped response.
 */
package okhttp3;

import java.io.Closeable;

// The response of an HTTP call (OkHttp's Response): ԩ() tells success, ށ is the body.
public final class CallResponse
    implements Closeable {

   public final Response Ϳ;

   public final ResponseBody ށ;

   public CallResponse(Response response) {
      this.Ϳ = response;
      this.ށ = response.body();
   }

   /**
    * True for a status from 200 to 299.
    */
   public final boolean ԩ() {
      return Ϳ.isSuccessful();
   }

   public final ResponseBody body() {
      return ށ;
   }

   public final Headers headers() {
      return Ϳ.headers();
   }

   public final int code() {
      return Ϳ.code();
   }

   @Override
   public final void close() {
      Ϳ.close();
   }
}
