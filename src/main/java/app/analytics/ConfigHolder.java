/*
 * Keeps one ActivityResultCallback, fixed at construction, in a final field.
 */
package app.analytics;

import core.ActivityResultCallback;

public final class ConfigHolder {

    public final ActivityResultCallback config;

    public ConfigHolder(ActivityResultCallback activityResultCallback) {
        this.config = activityResultCallback;
    }
}
