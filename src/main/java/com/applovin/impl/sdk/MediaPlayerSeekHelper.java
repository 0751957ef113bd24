/*
 * Widens the int position to long for the two-argument seekTo, which does not exist below API 26.
 */
package com.applovin.impl.sdk;

import android.media.MediaPlayer;

// Media player helper for API 26 and above.
public abstract class MediaPlayerSeekHelper {
   /**
    * Seeks to the position in milliseconds, to the closest frame (seekTo(long, int) of API 26).
    */
   public static void ޏ(MediaPlayer player, int positionMs) {
      player.seekTo((long) positionMs, MediaPlayer.SEEK_CLOSEST);
   }
}
