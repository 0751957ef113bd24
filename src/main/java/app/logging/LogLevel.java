package app.logging;

/**
 * Declaration order matters: ordinal() and compareTo follow NONE, INFO, WARN, DEBUG.
 */
public enum LogLevel {
  NONE,
  INFO,
  WARN,
  DEBUG;

  /**
   * @return true for every level except NONE
   */
  public boolean log() {
    return LogLevel.this != NONE;
  }
}
