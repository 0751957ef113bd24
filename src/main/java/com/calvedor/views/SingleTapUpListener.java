package com.calvedor.views;

/**
 * The drag state a TouchScrollView hands its touch events to (set with setOnSingleTapUpListener).
 */
public interface SingleTapUpListener extends ScrollTarget {
}
