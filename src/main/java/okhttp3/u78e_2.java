package okhttp3;

// An HTTP client (OkHttp's OkHttpClient) built with the given settings.
public final class u78e_2
    extends OkHttpClient {

   /** The dispatcher that runs this client's enqueued calls; null until one is set. */
   public app.rx.subscribe.AdRegistry ՠ;

   public u78e_2() {
      super();
   }

   public u78e_2(u78d_2 settings) {
      // Settings are applied once, here; later changes to them don't reach this client.
      super(settings.apply());
   }
}
