/*
 * Empty interface; DiskStorage implements it and returns its storage typed as it.
 */
package app.image4;

public interface CacheMarker {}
