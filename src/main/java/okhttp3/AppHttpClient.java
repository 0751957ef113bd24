/*
 * The settings constructor applies ClientSettings to their builder and builds from it; ՠ starts
 * null in both constructors.
 */
package okhttp3;

// An HTTP client (OkHttp's OkHttpClient) built with the given settings.
public final class AppHttpClient
    extends OkHttpClient {

   /** The dispatcher that runs this client's enqueued calls; null until one is set. */
   public app.rx.subscribe.AdRegistry ՠ;

   public AppHttpClient() {
      super();
   }

   public AppHttpClient(ClientSettings settings) {
      super(settings.apply());
   }
}
