package app.detection;

import status.OnItemClickListener;

public abstract class ProbeResultSwitchMap {
    public static final int[] $SwitchMap$status$OnItemClickListener = new int[OnItemClickListener.values().length];

    static {
        // A constant missing at runtime leaves its slot 0 instead of failing class setup.
        try {
            $SwitchMap$status$OnItemClickListener[OnItemClickListener.NOT_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
    }
}
