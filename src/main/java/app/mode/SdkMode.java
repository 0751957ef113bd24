package app.mode;

/** How the ad SDK runs; {@link #NONE} means it has not been started. */
public enum SdkMode {
    NONE
}
