/*
 * Collects settings in fields, and apply writes them onto the builder that AppHttpClient builds
 * from. A field at 0 or below leaves the builder's own value in place. With the client-copying
 * constructor, that value is the source client's. The redirect flags are always written.
 */
package okhttp3;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

// Settings of an HTTP client to build (over OkHttp's OkHttpClient.Builder): timeouts in
// milliseconds (ކ call, އ connect, ވ read, މ write; 0 keeps OkHttp's default), the ping interval
// ފ, whether redirects are followed (ބ, and ރ between http and https), the event-listener factory
// Ԭ and the interceptors (Ϳ adds one; ԫ is the list itself).
public final class ClientSettings {
   public final OkHttpClient.Builder Ϳ;

   public int ކ;

   public int އ;

   public int ވ;

   public int މ;

   public int ފ;

   public boolean ބ = true;

   public boolean ރ = true;

   public EventListener.Factory Ԭ;

   public final ArrayList<Interceptor> ԫ;

   public ClientSettings() {
      this(new OkHttpClient.Builder());
   }

   /**
    * Settings that start from the client's own.
    */
   public ClientSettings(OkHttpClient client) {
      this(client.newBuilder());
      // Copying the client's values means apply writes the same numbers back unless a field is
      // changed first.
      this.ކ = client.callTimeoutMillis();
      this.އ = client.connectTimeoutMillis();
      this.ވ = client.readTimeoutMillis();
      this.މ = client.writeTimeoutMillis();
      this.ފ = client.pingIntervalMillis();
      this.ބ = client.followRedirects();
      this.ރ = client.followSslRedirects();
   }

   private ClientSettings(OkHttpClient.Builder builder) {
      this.Ϳ = builder;
      this.ԫ = (ArrayList<Interceptor>) builder.interceptors();
   }

   /**
    * Adds an interceptor, after those already added.
    */
   public final ClientSettings Ϳ(Interceptor interceptor) {
      this.ԫ.add(interceptor);
      return this;
   }

   /**
    * OkHttp's builder with these settings applied.
    */
   final OkHttpClient.Builder apply() {
      TimeUnit ms = TimeUnit.MILLISECONDS;
      // Example: ކ 0 and އ 5000 leave the call timeout alone and set the connect timeout to 5 s.
      if (ކ > 0) {
         Ϳ.callTimeout(ކ, ms);
      }
      if (އ > 0) {
         Ϳ.connectTimeout(އ, ms);
      }
      if (ވ > 0) {
         Ϳ.readTimeout(ވ, ms);
      }
      if (މ > 0) {
         Ϳ.writeTimeout(މ, ms);
      }
      if (ފ > 0) {
         Ϳ.pingInterval(ފ, ms);
      }
      Ϳ.followRedirects(ބ);
      Ϳ.followSslRedirects(ރ);
      // A null factory leaves the builder's existing event-listener factory in place.
      if (Ԭ != null) {
         Ϳ.eventListenerFactory(Ԭ);
      }
      // The builder is changed in place and returned, so each apply repeats the same writes on
      // that one builder.
      return Ϳ;
   }
}
