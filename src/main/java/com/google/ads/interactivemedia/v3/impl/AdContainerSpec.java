/*
 * A plain holder whose public fields callers set. The static Ԫ is one counter shared by all
 * instances, not one per container.
 */
package com.google.ads.interactivemedia.v3.impl;

import android.view.ViewGroup;

import java.util.List;

// Where ads show: the container (Ϳ), the companion slots (Ԩ) and whether the player is the
// app's own (ԩ). Ԫ numbers companion slots across all containers.
public final class AdContainerSpec {
   public static int Ԫ;

   public ViewGroup Ϳ;

   public List<CompanionSlotSpec> Ԩ;

   public boolean ԩ;
}
