package components;

import java.util.HashMap;
import java.util.Map;

import crashreport.CrashReporter;

/**
 * The app-wide components, looked up by class; the crash reporter is registered from the start.
 */
public final class AppComponents {
    private static AppComponents instance;

    private final Map<Class<?>, Object> components = new HashMap<>();

    private AppComponents() {
        components.put(CrashReporter.class, new CrashReporter());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    /** The component registered for the class, or null. */
    public synchronized Object get(Class<?> type) {
        // Locked because the backing HashMap is not safe for concurrent use.
        return components.get(type);
    }
}
