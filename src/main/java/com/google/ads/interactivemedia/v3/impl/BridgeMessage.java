/*
 * An immutable message value. SdkPageBridge.Ϳ turns each field into a JSON property, converting
 * channel and type with String.valueOf.
 */
package com.google.ads.interactivemedia.v3.impl;

// A message between the app and the ad SDK's page: its channel, type, session id and data.
public final class BridgeMessage {
   public final Object Ϳ;

   public final Object Ԩ;

   public final String ԩ;

   public final Object Ԫ;

   public BridgeMessage(Object channel, Object type, String sessionId, Object data) {
      this.Ϳ = channel;
      this.Ԩ = type;
      this.ԩ = sessionId;
      this.Ԫ = data;
   }
}
