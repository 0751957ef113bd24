/*
 * Lists five log severities in order, from VERBOSE through ERROR.
 */
package ad.logging;

public enum LogLevel {
   VERBOSE,
   DEBUG,
   INFO,
   WARNING,
   ERROR
}
