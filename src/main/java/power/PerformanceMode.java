package power;

/**
 * Performance mode enumeration
 */
public enum PerformanceMode {
    LOW_POWER,  // 省电模式
    HIGH_SPEED // 高性能模式
}
