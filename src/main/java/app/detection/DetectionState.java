package app.detection;

import status.OnItemClickListener;

public abstract class DetectionState {
    /**
     * Process-wide and mutable; reads see UNKNOWN until something assigns it.
     */
    public static OnItemClickListener state = OnItemClickListener.UNKNOWN;
}
