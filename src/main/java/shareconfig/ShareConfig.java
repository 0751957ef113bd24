package shareconfig;

/**
 * The settings a share session runs with (read through a ShareExecutor's get()).
 */
public final class ShareConfig {
}
