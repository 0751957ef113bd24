/*
 * Callback contract for receiving an activity's result, with its request code, result code and
 * returned intent.
 */
package com.calvedor.views;

import android.content.Intent;

public interface ActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
