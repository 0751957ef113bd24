// Stand-in for the Facebook SDK (sign-in and sharing): CallbackManager, which routes activity results to registered callbacks.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
