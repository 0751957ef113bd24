// Stand-in for the Tapjoy SDK: TJPlacement. requestContent is answered at once (request success, then
// content ready); showContent puts up a full-screen placeholder: shown and video start at once, a click on
// tap, video complete and dismiss on close.
package com.tapjoy;

import android.content.Context;

public class TJPlacement {
    private final Context context;
    private final String name;
    private final TJPlacementListener listener;
    private TJPlacementVideoListener videoListener;
    private boolean contentAvailable;

    TJPlacement(Context context, String name, TJPlacementListener listener) {
        this.context = context;
        this.name = name;
        this.listener = listener;
    }

    public String getName() { return name; }
    public void setVideoListener(TJPlacementVideoListener l) { videoListener = l; }
    public boolean isContentAvailable() { return contentAvailable; }
    public boolean isContentReady() { return contentAvailable; }

    public void requestContent() {
        standin.Placeholder.post(() -> {
            contentAvailable = true;
            if (listener != null) {
                listener.onRequestSuccess(this);
                listener.onContentReady(this);
            }
        });
    }

    public void showContent() {
        if (!contentAvailable) return;
        contentAvailable = false;
        TJPlacementVideoListener video = videoListener;
        standin.Placeholder.showFullScreen(Tapjoy.activityOr(context), name,
                () -> {
                    if (listener != null) listener.onContentShow(this);
                    if (video != null) video.onVideoStart(this);
                },
                () -> { if (listener != null) listener.onClick(this); },
                () -> {
                    if (video != null) video.onVideoComplete(this);
                    if (listener != null) listener.onContentDismiss(this);
                });
    }
}
