/*
 * Plain mutable holder; its fields stay zero and null until callers set them.
 */
package com.google.ads.interactivemedia.v3.impl;

import android.view.ViewGroup;

// A companion ad slot: width Ϳ and height Ԩ in dp, in the container ԩ.
public final class CompanionSlotSpec {
   public int Ϳ;

   public int Ԩ;

   public ViewGroup ԩ;
}
