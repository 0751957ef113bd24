package devices;

/** What kind of device the app runs on, from the UI mode. */
public enum DeviceCategory {
    MOBILE,
    CTV,
    /**
     * The fallback when neither MOBILE nor CTV applies.
     */
    OTHER
}
