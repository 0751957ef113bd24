/*
 * One shared instance, created when the class loads and reused by every caller.
 */
package com.google.firebase.messaging;

import unnamed.LoginSendCodeCallback;

// The shared JSON encoder of event payloads.
public abstract class EventJsonEncoder {
   public static final LoginSendCodeCallback Ϳ = new LoginSendCodeCallback(8, false);
}
