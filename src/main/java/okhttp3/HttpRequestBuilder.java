/*
 * Ԫ and HeaderSetter.Ԩ return their receivers for chaining, and HeaderSetter writes to its
 * enclosing builder.
 */
package okhttp3;

// Builder of an HTTP request (over OkHttp's Request.Builder): Ԫ sets the url, ԩ the headers,
// Ϳ() builds it.
public final class HttpRequestBuilder
    extends Request.Builder {

   public final HeaderSetter ԩ = new HeaderSetter();

   public final HttpRequestBuilder Ԫ(String url) {
      // Request.Builder.url(String) throws IllegalArgumentException for a string it cannot parse
      // as a URL.
      url(url);
      return this;
   }

   public final Request Ϳ() {
      return build();
   }

   public final class HeaderSetter {
      /**
       * Sets the header, replacing any earlier value of the same name.
       */
      public final HeaderSetter Ԩ(String name, String value) {
         header(name, value);
         return this;
      }
   }
}
