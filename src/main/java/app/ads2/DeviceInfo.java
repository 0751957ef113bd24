package app.ads2;

/**
 * The device a report comes from.
 */
public interface DeviceInfo {
}
