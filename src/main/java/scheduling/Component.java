package scheduling;

import android.content.Context;

/**
 * A scheduling component: the app context together with the dependency it works with.
 */
public final class Component {
    public final Context context;
    public final Dependency dependency;

    /**
     * No null check; both are stored as given.
     */
    public Component(Context context, Dependency dependency) {
        this.context = context;
        this.dependency = dependency;
    }

    public Context getContext() {
        return context;
    }

    public Dependency getDependency() {
        return dependency;
    }
}
