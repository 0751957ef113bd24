/*
 * Two constants naming single- or multi-process operation, with no behaviour attached.
 */
package app.config;

public enum ProcessMode {
    SINGLE_PROCESS,
    MULTI_PROCESS
}
