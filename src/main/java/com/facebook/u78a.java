package com.facebook;

import org.json.JSONObject;

// Callback of a Graph request that returns one JSON object (e.g. the user's profile).
public interface u78a {
   /**
    * The object and its response arrive together in one call.
    */
   void Ԫ(JSONObject object, u791_2 response);
}
