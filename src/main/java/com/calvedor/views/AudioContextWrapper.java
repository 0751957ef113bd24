/*
 * Wraps a context so that a request for the "audio" service is answered by the application
 * context, while every other service name goes through the wrapped context as usual.
 */
package com.calvedor.views;

import android.content.Context;
import android.content.ContextWrapper;

public final class AudioContextWrapper extends ContextWrapper {
    @Override
    public final Object getSystemService(final String s) {
        Object o;
        if ("audio".equals(s)) {
            o = this.getApplicationContext().getSystemService(s);
        }
        else {
            o = super.getSystemService(s);
        }
        return o;
    }

    public AudioContextWrapper(final Context context) {
        super(context);
    }
}
