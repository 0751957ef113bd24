/*
 * Callback called with the response once a Graph request completes.
 */
package com.facebook;

// Callback of a Graph request.
public interface GraphRequestCallback {
   void onCompleted(GraphResponse response);
}
