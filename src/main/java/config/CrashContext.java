package config;

/** The app state written into a crash record next to the stack trace. */
public interface CrashContext {
    /**
     * Printed with a single println into the record, before the stack trace.
     */
    String describe();
}
