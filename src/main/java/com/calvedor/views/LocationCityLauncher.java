package com.calvedor.views;

/**
 * Starts locating the user's city (after the user agreed in the location dialog or guide).
 */
public interface LocationCityLauncher {
    /**
     * Call only once the user has agreed; the interface itself checks nothing.
     */
    void startLocationCity();
}
