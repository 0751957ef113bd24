// Stand-in for ButterKnife: the binding-class lookup. Ϳ is the cache of binding constructors and Ϳ(cls) finds
// the generated <Class>_ViewBinding(target, View) constructor, walking up to the first class that has one.
package butterknife;

import android.view.View;
import java.lang.reflect.Constructor;
import java.util.LinkedHashMap;

public final class ButterKnife {
    public static final LinkedHashMap<Class<?>, Constructor<? extends Unbinder>> Ϳ = new LinkedHashMap<>();

    private ButterKnife() {}

    @SuppressWarnings("unchecked")
    public static Constructor<? extends Unbinder> Ϳ(Class<?> cls) {
        if (Ϳ.containsKey(cls)) return Ϳ.get(cls);
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("androidx.")) return null;
        Constructor<? extends Unbinder> constructor;
        try {
            Class<?> binding = cls.getClassLoader().loadClass(name + "_ViewBinding");
            constructor = (Constructor<? extends Unbinder>) binding.getConstructor(cls, View.class);
        } catch (ClassNotFoundException e) {
            constructor = cls.getSuperclass() == null ? null : Ϳ(cls.getSuperclass());
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Unable to find binding constructor for " + name, e);
        }
        Ϳ.put(cls, constructor);
        return constructor;
    }
}
