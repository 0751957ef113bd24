package app.detection;

import devices.OutputDeviceState;

public abstract class ProbeResultSwitchMap {
    public static final int[] $SwitchMap$status$OnItemClickListener = new int[OutputDeviceState.values().length];

    static {
        // Catching NoSuchFieldError lets the class load even if the constant is absent.
        try {
            $SwitchMap$status$OnItemClickListener[OutputDeviceState.NOT_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
