package com.facebook;

// Receives the error of a Facebook action (e.g. a share) that failed.
public interface u780_2 {
   /**
    * Receives only the error; no result comes with it.
    */
   void ֏(FacebookException error);
}
