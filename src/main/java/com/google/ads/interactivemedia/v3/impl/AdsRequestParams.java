/*
 * Plain mutable fields; SdkPageAdsLoader sends Ϳ when it is set and Ԩ otherwise.
 */
package com.google.ads.interactivemedia.v3.impl;

// A request for ads: the ad tag url (Ϳ) or an ads response (Ԩ), and what tells the SDK the
// content's progress (ԩ).
public final class AdsRequestParams {
   public String Ϳ;

   public String Ԩ;

   public Object ԩ;
}
