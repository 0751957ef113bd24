package di;

import android.content.Context;

/** The application-wide bindings: the application context that the package name comes from. */
public final class AppModule {
    public final Context context;

    public AppModule(Context context) {
        // Falls back to the given context when no application context is returned.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
