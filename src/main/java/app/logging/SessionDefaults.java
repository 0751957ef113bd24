/*
 * Static session settings: five atomic boolean switches that all start false, a log level
 * defaulting to INFO, and a random UUID string created once per class load.
 */
package app.logging;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SessionDefaults {
  public static final int DEFAULT_VALUE = 0;
  /**
   * DEFAULT_VALUE is 0, so DEFAULT_VALUE == 1 is false and both flags start disabled.
   */
  private static final AtomicBoolean ENABLED = new AtomicBoolean(DEFAULT_VALUE == 1);
  private static final AtomicBoolean ADVERTISER_ID_COLLECTION_ENABLED = new AtomicBoolean(DEFAULT_VALUE == 1);
  private static LogLevel LOG_LEVEL = LogLevel.INFO;
  private static final AtomicBoolean PUBLISH_SESSION_FROM_CHILD = new AtomicBoolean(false);
  private static final AtomicBoolean UIDH = new AtomicBoolean(false);
  private static final AtomicBoolean USE_PREFERENCE = new AtomicBoolean(false);
  private static String disableAdvertiserIdFunctionStr = UUID.randomUUID().toString();
}
