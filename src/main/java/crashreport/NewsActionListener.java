package crashreport;

import com.xb.topnews.net.bean.DeviceInfo;

/**
 * One crash report event: when it happened, its type, the app and device parts, and the log
 * (optional).
 */
public final class NewsActionListener {
    /**
     * Boxed, so it may be null; no field of the event is checked.
     */
    public final Long timestamp;
    public final String type;
    public final AppInfo app;
    public final DeviceInfo device;
    public final Identity log;

    public NewsActionListener(Long timestamp, String type, AppInfo app, DeviceInfo device, Identity log) {
        this.timestamp = timestamp;
        this.type = type;
        this.app = app;
        this.device = device;
        // May be null, since the log is optional.
        this.log = log;
    }
}
