package app.detection;

import devices.OutputDeviceState;

public abstract class DetectionState {
    /**
     * Process-wide and mutable; reads see UNKNOWN until something assigns it.
     */
    public static OutputDeviceState state = OutputDeviceState.UNKNOWN;
}
