package com.google.android.material.floatingactionbutton;

// A callback role of the app's typed callback that declares no methods of its own.
public interface CallbackMarker {
}
