package com.facebook.internal;

// A callback role of the app's dispatcher that declares no methods of its own.
public interface CallbackMarker {
}
