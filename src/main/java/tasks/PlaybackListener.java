package tasks;

/**
 * Hears the playback of a rewarded video the video SDK shows (handed to the SDK as is).
 */
public interface PlaybackListener {
}
