package okhttp3;

// An HTTP client (OkHttp's OkHttpClient) built with the given settings.
public final class u78e_2
    extends OkHttpClient {

   public u78e_2() {
      super();
   }

   public u78e_2(u78d_2 settings) {
      super(settings.apply());
   }
}
