package devices;

/** Whether a TV has an output device (a screen) attached. */
public enum OutputDeviceState {
    /**
     * Not yet known, as opposed to known to be absent.
     */
    UNKNOWN,
    DETECTED,
    NOT_DETECTED
}
