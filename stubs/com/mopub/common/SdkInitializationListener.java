// Stand-in for the MoPub SDK (com.mopub): SdkInitializationListener.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
