/*
 * Serves an AdVideoView in several roles. subscribe resolves the view's video URL by following 302
 * redirects and hands the last URL to a RedirectResult callback. accept sets a given URL string on
 * the view. The position and duration getters read the view's MediaPlayer. updateProgress stores
 * the position in playData, moves the on-screen progress bar, and passes the progress to the VAST
 * tracker.
 */
package com.xb.topnews.adapter.ad;

import android.text.TextUtils;
import android.view.View;

import observable.RedirectResult;
import functional.ValueConsumer;
import reactive.PlayerPosition;
import reactive.ResolveCallback;
import ad.vast.VastTracker;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/** Resolves the video URL's redirects, reports playback progress and exposes the player position/duration. */
public final class AdVideoProgressReporter implements VideoProgressSource, ValueConsumer, PlayerPosition {
    public final AdVideoView host;

    public AdVideoProgressReporter(AdVideoView host) {
        this.host = host;
    }

    @Override
    public void accept(Object item) {
        String videoUrl = (String) item;
        this.host.setVideoUrl(videoUrl);
    }

    @Override
    public long getCurrentPosition() {
        // Returns -1 while no player exists, so callers can tell a missing player from position 0.
        return this.host.mediaPlayer != null ? this.host.mediaPlayer.getCurrentPosition() : -1L;
    }

    @Override
    public long getDuration() {
        return this.host.mediaPlayer != null ? this.host.mediaPlayer.getDuration() : -1L;
    }

    @Override
    public void subscribe(ResolveCallback callback) {
        URLConnection conn;
        // Resolution starts from the view's videoUrl as it is when subscribe is called.
        String targetUrl = this.host.videoUrl;
        // Follows 302 redirects until no further Location is returned
        while (true) {
            String location = "";
            // Only URLs starting with "http" are probed. Null, empty or other URLs end the loop at
            // once and are returned unchanged.
            if (!TextUtils.isEmpty(targetUrl) && targetUrl.startsWith("http")) {
                try {
                    conn = new URL(targetUrl).openConnection();
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).setRequestMethod("GET");
                        ((HttpURLConnection) conn).setDoInput(true);
                        ((HttpURLConnection) conn).setConnectTimeout(10000);
                        ((HttpURLConnection) conn).setInstanceFollowRedirects(false);
                        // Only status 302 is followed; any other status, including other redirect
                        // codes, ends resolution with the current URL.
                        if (((HttpURLConnection) conn).getResponseCode() == 302) {
                            if (!TextUtils.isEmpty(((HttpURLConnection) conn).getHeaderField("Location"))) {
                                location = ((HttpURLConnection) conn).getHeaderField("Location");
                            }
                        }
                        ((HttpURLConnection) conn).disconnect();
                    }
                } catch (MalformedURLException e) {
                    // After a connection failure, location stays empty, so the URL reached so far
                    // becomes the result.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                location = "";
            }
            // An empty location means targetUrl is final. Example: A answers 302 pointing to B,
            // and B answers 200. The loop runs twice and the callback gets B.
            if (TextUtils.isEmpty(location)) {
                ((RedirectResult) callback).setUrl(targetUrl);
                ((RedirectResult) callback).finish();
                return;
            }
            targetUrl = location;
        }
    }

    @Override
    public void updateProgress(long currentPosition, long duration) {
        this.host.playData.setPosition(currentPosition);
        // While finished or in SPLASH mode, the bar is not shown or updated, but the position is
        // still stored above.
        if (!this.host.playData.isFinish() && this.host.playProgress != null && this.host.displayMode != AdViewType.SPLASH) {
            this.host.playProgress.setVisibility(View.VISIBLE);
            // Progress is scaled to 0–10000, so 15000 ms of a 60000 ms video gives 2500.
            this.host.playProgress.setProgress((int) (10000L * currentPosition / duration));
        }
        VastTracker tracker = this.host.vastEventReporter;
        if (tracker != null) {
            // The tracker gets every update, whether or not playback has finished.
            tracker.trackProgress(currentPosition, duration);
        }
    }
}
