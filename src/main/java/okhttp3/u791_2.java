package okhttp3;

import java.io.IOException;

// An HTTP call of a client (OkHttp's Call) with the request it was made for (֏).
public final class u791_2 {
   public final Call Ϳ;

   public final RequestRef ֏;

   public u791_2(Call call, Request request) {
      this.Ϳ = call;
      this.֏ = new RequestRef(request);
   }

   /**
    * The client's call for the request.
    */
   public static u791_2 Ԫ(OkHttpClient client, Request request) {
      return new u791_2(client.newCall(request), request);
   }

   /**
    * Runs the call on this thread and gives its response.
    */
   public final u798 Ԩ() throws IOException {
      return new u798(Ϳ.execute());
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
         this.Ԫ = url.host();
      }
   }
}
