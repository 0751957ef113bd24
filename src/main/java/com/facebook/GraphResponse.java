/*
 * Immutable pair of a Graph response's JSON body and its error, where a null error means success.
 */
package com.facebook;

import org.json.JSONObject;

// The response to a Graph request: Ϳ is the JSON body, Ԫ the error (null when it succeeded).
public final class GraphResponse {
   public final JSONObject Ϳ;

   public final Object Ԫ;

   public GraphResponse(JSONObject body, Object error) {
      this.Ϳ = body;
      this.Ԫ = error;
   }
}
