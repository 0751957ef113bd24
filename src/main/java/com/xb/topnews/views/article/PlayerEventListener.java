/*
 * Declares callbacks for playback restart, completion, controller visibility, progress updates and
 * share taps.
 */
package com.xb.topnews.views.article;

public interface PlayerEventListener {

    void onReStartPlay();
    void onPlayCompleted();
    void onShowController(boolean show);
    void onProgressChanged(long position, long duration);
    void onShareClicked();

}
