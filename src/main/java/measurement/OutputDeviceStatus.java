package measurement;

import devices.OutputDeviceState;

/**
 * The last known state of the output device, as the display listener saw it; UNKNOWN until
 * then.
 */
public final class OutputDeviceStatus {
    /**
     * Volatile, so a state written on one thread is seen by every other.
     */
    public static volatile OutputDeviceState current = OutputDeviceState.UNKNOWN;

    private OutputDeviceStatus() {
    }
}
