package ui.layoutparams;

import app.gesture.GestureState;

/**
 * A view that follows a pull-to-refresh layout: told when the pull resets, is about to refresh,
 * starts and ends refreshing, and of each move of the pulled content.
 */
public interface RefreshUiHandler {
    /**
     * Called when the pull is reset.
     */
    void onReset(RefreshLayout layout);

    /**
     * Called when a refresh is about to start, ahead of onRefreshBegin.
     */
    void onRefreshPrepare(RefreshLayout layout);

    void onRefreshBegin(RefreshLayout layout);

    void onRefreshComplete(RefreshLayout layout);

    /**
     * The content moved; {@code mode} is the layout's status, {@code position.index} the new
     * offset and {@code position.count} the previous one.
     */
    void onPositionChange(RefreshLayout layout, boolean isTouching, byte mode, GestureState position);
}
