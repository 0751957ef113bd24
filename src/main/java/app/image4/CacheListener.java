/*
 * Empty interface declaring no methods, usable only as a type marker.
 */
package app.image4;

public interface CacheListener {}
