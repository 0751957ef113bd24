/*
 * Callback that receives the FacebookException of an action that failed.
 */
package com.facebook;

// Receives the error of a Facebook action (e.g. a share) that failed.
public interface FacebookErrorCallback {
   void ֏(FacebookException error);
}
