package app.exception;

import java.lang.reflect.Field;

/**
 * Helpers for reaching into ad SDK objects: the object an ad's platform key is read from, and a
 * declared field looked up through the class hierarchy.
 */
public final class AdPlatformKeyResolver {

    private AdPlatformKeyResolver() {
    }

    /** The object whose class names the ad's platform: the ad itself. */
    public static Object resolve(Object ad) {
        return ad;
    }

    /** The field called name declared by target's class or one of its superclasses, or null. */
    public static Field findField(Object target, String name) {
        if (target == null || name == null) {
            return null;
        }
        for (Class<?> cls = target.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}
