/*
 * Pairs an OkHttp Call with its request's address and, when known, the AppHttpClient it came from.
 * Ԫ keeps the client only if it is an AppHttpClient, which QueuedCall needs in order to tell that
 * client's dispatcher a call finished. Ԩ runs synchronously, and Transmitter.Ԭ cancels the whole
 * call.
 */
package okhttp3;

import java.io.IOException;

// An HTTP call of a client (OkHttp's Call) with the request it was made for (֏).
public final class ClientCall {
   public final Call Ϳ;

   public final RequestRef ֏;

   /** The client the call was made on (its dispatcher runs enqueued calls); null if not known. */
   public final AppHttpClient ՠ;

   /** Ends the call's exchanges when it can't go on. */
   public final Transmitter ֈ = new Transmitter();

   public ClientCall(Call call, Request request) {
      this(call, request, null);
   }

   public ClientCall(Call call, Request request, AppHttpClient client) {
      this.Ϳ = call;
      this.֏ = new RequestRef(request);
      this.ՠ = client;
   }

   /**
    * The client's call for the request.
    */
   public static ClientCall Ԫ(OkHttpClient client, Request request) {
      // Any other OkHttpClient leaves ՠ null, so QueuedCall notifies no dispatcher for it.
      return new ClientCall(client.newCall(request), request, client instanceof AppHttpClient ? (AppHttpClient) client : null);
   }

   /**
    * Runs the call on this thread and gives its response.
    */
   public final CallResponse Ԩ() throws IOException {
      // An OkHttp Call runs only once, so a second Ԩ, or Ԩ after the call was enqueued, throws
      // IllegalStateException.
      return new CallResponse(Ϳ.execute());
   }

   /**
    * The call's exchange state: Ԭ ends it after a failure, so no more exchanges run.
    */
   public final class Transmitter {
      public final void Ԭ(IOException e) {
         // The exception is not inspected; any failure cancels the call.
         Ϳ.cancel();
      }
   }

   /**
    * The request of a call: Ϳ is its address.
    */
   public static final class RequestRef {
      public final Request request;

      public final UrlRef Ϳ;

      RequestRef(Request request) {
         this.request = request;
         this.Ϳ = new UrlRef(request.url());
      }
   }

   /**
    * An address: Ԫ is its host.
    */
   public static final class UrlRef {
      public final HttpUrl url;

      public final String Ԫ;

      UrlRef(HttpUrl url) {
         this.url = url;
         // The host is read once here, so later code reads Ԫ without touching the HttpUrl again.
         this.Ԫ = url.host();
      }
   }
}
