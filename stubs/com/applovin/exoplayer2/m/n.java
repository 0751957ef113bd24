// Stand-in for the AppLovin SDK's bundled ExoPlayer: com.applovin.exoplayer2.m.n, the video renderer's
// event listener; n.a is its event dispatcher, which hands each event to the listener (Ϳ and Ԩ are the
// decompiled names of its dropped-frames and frame-processing-offset steps).
package com.applovin.exoplayer2.m;

public interface n {
    void onDroppedFrames(int droppedFrameCount, long elapsedMs);

    void onVideoFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount);

    final class a {
        private final n listener;

        public a(n listener) {
            this.listener = listener;
        }

        /** Dropped frames: count, then the time over which they were dropped. */
        public static void Ϳ(a dispatcher, int droppedFrameCount, long elapsedMs) {
            // The listener is called directly here, whereas ExoPlayer's dispatcher posts each
            // event to its handler.
            dispatcher.listener.onDroppedFrames(droppedFrameCount, elapsedMs);
        }

        /** Frame processing offset: the frame count, then the summed offset. */
        public static void Ԩ(a dispatcher, int frameCount, long totalProcessingOffsetUs) {
            dispatcher.listener.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
        }
    }
}
