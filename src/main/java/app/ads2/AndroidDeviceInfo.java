package app.ads2;

/**
 * An Android device: the platform code, the OS version and build, and whether it is rooted.
 */
public final class AndroidDeviceInfo implements DeviceInfo {
    public final int platform;
    public final String version;
    public final String buildVersion;
    /**
     * True when the device is rooted, kept under the name jailbroken.
     */
    public final boolean jailbroken;

    public AndroidDeviceInfo(int platform, String version, String buildVersion, boolean jailbroken) {
        this.platform = platform;
        this.version = version;
        this.buildVersion = buildVersion;
        this.jailbroken = jailbroken;
    }
}
