package vast;

/**
 * The VAST tracking events an ad video reports (the event attribute of a Tracking element), plus the
 * app's own loaded, stop and replay marks.
 */
public enum AdEventType {
    /**
     * Names follow the VAST event attribute spelling, camel case included.
     */
    creativeView, start, firstQuartile, midpoint, thirdQuartile, complete, mute, unmute, pause, resume, rewind,
    skip, fullscreen, exitFullscreen, expand, collapse, acceptInvitation, close, closeLinear, progress, loaded,
    stop, replay
}
