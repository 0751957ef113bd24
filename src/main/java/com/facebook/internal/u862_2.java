package com.facebook.internal;

// A callback role of the app's callback dispatcher that declares no methods of its own.
public interface u862_2 {
}
