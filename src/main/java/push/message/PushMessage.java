/*
 * Immutable record of one push message. The constructor stores its twelve arguments in public
 * final fields without any checks, so null strings or null enums pass straight through. Its enum
 * fields carry MessageType, PlatformType and MessageEvent values, whose zero codes mean unknown.
 */
package push.message;

public final class PushMessage {

    /**
     * Set to zero in the static initializer below, which matches the zero code of each enum's
     * unknown constant.
     */
    public static final int DEFAULT_VALUE;

    public final long timestamp;
    public final String messageId;
    public final String title;
    public final MessageType type;
    public final PlatformType platform;
    public final String appId;
    public final String payload;
    public final int ttl;
    public final String collapseKey;
    public final MessageEvent event;
    public final String senderId;
    public final String group;

    static {
        DEFAULT_VALUE = 0;
        MessageType defaultType = MessageType.UNKNOWN;
        PlatformType defaultPlatform = PlatformType.UNKNOWN_OS;
        MessageEvent defaultEvent = MessageEvent.UNKNOWN_EVENT;
    }

    public PushMessage(long timestamp, String messageId, String title, MessageType type,
                       PlatformType platform, String appId, String payload, int ttl,
                       String collapseKey, MessageEvent event, String senderId, String group) {
        this.timestamp = timestamp;
        this.messageId = messageId;
        this.title = title;
        this.type = type;
        this.platform = platform;
        this.appId = appId;
        this.payload = payload;
        this.ttl = ttl;
        this.collapseKey = collapseKey;
        this.event = event;
        this.senderId = senderId;
        this.group = group;
    }
}
