package com.facebook;

// Callback of a Graph request.
public interface u788_2 {
   /**
    * The whole response arrives in one call.
    */
   void onCompleted(u791_2 response);
}
