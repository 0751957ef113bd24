/*
 * One callback method, so a lambda can serve as the listener for a web dialog's end.
 */
package com.facebook.internal;

// The completion callback of a Facebook web dialog: its result values, or the error it ended with.
public interface WebDialogCompleteListener {
   void ހ(android.os.Bundle values, com.facebook.FacebookException error);
}
