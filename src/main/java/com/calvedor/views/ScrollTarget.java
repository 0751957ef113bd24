package com.calvedor.views;

/**
 * Marker type; implementations are cast to concrete types where used.
 */
public interface ScrollTarget {
}
