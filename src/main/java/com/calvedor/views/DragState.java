package com.calvedor.views;

import app.reward2.MarkerInterface;

/**
 * State of a drag-to-close gesture on a viewer (the image viewer, set on its ImageViewPager): the
 * viewer it belongs to, whether a drag is on, where it started and its last step and speed.
 */
public final class DragState implements MarkerInterface, SingleTapUpListener {
    /** The viewer screen (an ImageViewActivity for the image pager). */
    public final Object host;
    public final Object imageViewActivity;
    public final Object owner;

    public boolean dragging;
    public boolean dragEnabled;
    public float dragDirection;
    public float dragVelocity;
    public float dt;
    public int startX;
    /**
     * startX is the pager scroll x that the picture returns to in ImageViewActivity.scrollDefault.
     */
    public int startY;

    /**
     * host, imageViewActivity and owner always hold the same object. No drag is on until
     * dragEnabled is set.
     */
    public DragState(Object host) {
        this.host = host;
        this.imageViewActivity = host;
        this.owner = host;
    }
}
