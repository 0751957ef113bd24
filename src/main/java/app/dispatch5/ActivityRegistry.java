package app.dispatch5;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app's event bus: the EventBus library's default bus, taught to also find the subscriber
 * methods that are annotated with {@link EventSubscriber} (the app's name for the library's
 * Subscribe annotation), so that screens using either annotation, and either entry point
 * ({@code EventBus.getDefault()} or this class), share one bus. Screens and services register
 * themselves; their public one-argument annotated methods receive each posted event whose class
 * is the parameter type or a subtype, on the annotation's thread, higher priority first; sticky
 * events are kept and handed to sticky subscribers when they register.
 */
public final class ActivityRegistry {

    private static final String TAG = "ActivityRegistry";

    private static volatile ActivityRegistry defaultInstance;

    private final EventBus bus;

    private ActivityRegistry(EventBus bus) {
        this.bus = bus;
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the bus exists.
     */
    public static ActivityRegistry getDefault() {
        ActivityRegistry instance = defaultInstance;
        if (instance == null) {
            synchronized (ActivityRegistry.class) {
                instance = defaultInstance;
                if (instance == null) {
                    instance = new ActivityRegistry(createBus());
                    defaultInstance = instance;
                }
            }
        }
        return instance;
    }

    /**
     * Same instance as getDefault.
     */
    public static ActivityRegistry getInstance() {
        return getDefault();
    }

    /**
     * Same instance as getDefault.
     */
    public static ActivityRegistry get() {
        return getDefault();
    }

    /**
     * Installs the library's default bus with the {@link EventSubscriber} index. When the default
     * bus was already made (someone called EventBus.getDefault() first), a bus of its own is used.
     */
    private static EventBus createBus() {
        try {
            // installDefaultEventBus throws when EventBus.getDefault() already made the default
            // bus. In that case this class and EventBus.getDefault() reach different buses, and
            // events do not cross between them.
            return EventBus.builder().addIndex(new AnnotationIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            Log.w(TAG, "default EventBus already installed; using a separate bus", e);
            return EventBus.builder().addIndex(new AnnotationIndex()).build();
        }
    }

    public void register(Object subscriber) {
        bus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        bus.unregister(subscriber);
    }

    public boolean isRegistered(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    /**
     * Same as isRegistered.
     */
    public boolean contains(Object subscriber) {
        return bus.isRegistered(subscriber);
    }

    public void post(Object event) {
        bus.post(event);
    }

    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    /** A state change: kept like a sticky event, so that screens registering later still see it. */
    public void postStateChanged(Object event) {
        // As with any sticky event, a later one of the same class replaces the one kept.
        bus.postSticky(event);
    }

    public boolean removeStickyEvent(Object event) {
        return bus.removeStickyEvent(event);
    }

    /**
     * Describes, for each subscriber class, its public one-argument methods annotated with
     * {@link EventSubscriber}. Classes without such methods get no entry, so the library falls
     * back to its own search for its Subscribe annotation.
     */
    static final class AnnotationIndex implements SubscriberInfoIndex {

        /**
         * Marks classes that have no annotated methods, so the cache also remembers misses;
         * ConcurrentHashMap cannot hold null.
         */
        private static final SubscriberInfo NONE = new SimpleSubscriberInfo(Object.class, false,
                new SubscriberMethodInfo[0]);

        private final Map<Class<?>, SubscriberInfo> cache = new ConcurrentHashMap<>();

        @Override
        public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
            SubscriberInfo info = cache.get(subscriberClass);
            // Two threads may build the same class at once; the results are equal, so the later
            // put does no harm.
            if (info == null) {
                info = build(subscriberClass);
                cache.put(subscriberClass, info);
            }
            // Returning null lets the library use its own Subscribe search for this class.
            return info == NONE ? null : info;
        }

        private static SubscriberInfo build(Class<?> subscriberClass) {
            List<SubscriberMethodInfo> infos = new ArrayList<>();
            Method[] methods;
            try {
                // A class whose methods cannot be listed, for example on NoClassDefFoundError,
                // gets no entry.
                methods = subscriberClass.getDeclaredMethods();
            } catch (Throwable th) {
                return NONE;
            }
            for (Method method : methods) {
                int modifiers = method.getModifiers();
                // Bridge and synthetic copies are skipped, so an overridden generic method is not
                // registered twice.
                if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers)
                        || Modifier.isAbstract(modifiers) || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                EventSubscriber annotation = method.getAnnotation(EventSubscriber.class);
                if (annotation == null || method.getParameterTypes().length != 1) {
                    continue;
                }
                // The library finds the method by name and parameter type; thread mode, priority
                // and stickiness come from the annotation.
                infos.add(new SubscriberMethodInfo(method.getName(), method.getParameterTypes()[0],
                        annotation.threadMode(), annotation.priority(), annotation.sticky()));
            }
            if (infos.isEmpty()) {
                return NONE;
            }
            // true asks the library to check superclasses as well.
            return new SimpleSubscriberInfo(subscriberClass, true,
                    infos.toArray(new SubscriberMethodInfo[0]));
        }
    }
}
