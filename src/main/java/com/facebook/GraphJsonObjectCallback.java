/*
 * Callback for a Graph request result as a JSON object, together with the full response.
 */
package com.facebook;

import org.json.JSONObject;

// Callback of a Graph request that returns one JSON object (e.g. the user's profile).
public interface GraphJsonObjectCallback {
   void Ԫ(JSONObject object, GraphResponse response);
}
