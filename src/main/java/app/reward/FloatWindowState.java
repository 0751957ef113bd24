package app.reward;

import android.view.View;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import app.dispatch5.CallbackDispatcher;

/**
 * Mutable state shared by the floating view, its drag layout and both snap listeners.
 */
public final class FloatWindowState {
    public WeakReference activityRef;
    public int screenWidth;
    public int screenHeight;
    public int minY;
    public int marginY;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    public FloatDragLayout floatView;
    public View contentView;
    /** The view added to the window manager, which a screen removes when it detaches the window. */
    public View rootView;
    /** The content shown inside the window; cleared when the window is detached. */
    public View content;
    public CallbackDispatcher listener;
    /**
     * Set by the drag layout when a move passes touchSlop, and cleared on each down event.
     */
    public boolean moved;
}
