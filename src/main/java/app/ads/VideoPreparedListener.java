/*
 * Once the MediaPlayer is prepared, marks the VideoPlayer prepared, tries to start it and begins a
 * repeating progress poll whose subscriber is kept on the player.
 */
package app.ads;

import android.media.MediaPlayer;

import java.util.concurrent.TimeUnit;

import rx.internal.ChannelSubscriber;

import app.image3.EmptyAction;

import reactive.AvatarUploadChain;

import functions.RxDefaults;

import mainthread.MainScheduler;

import reactive.AvatarUploadChain;

import observable.ObservableMap;

import singletons.ExecutorHolder;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoPlayer videoPlayer;

    public VideoPreparedListener(VideoPlayer player) {
        this.videoPlayer = player;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        VideoPlayer player = this.videoPlayer;
        player.prepared = true;
        player.startIfReady();

        // 每 200ms 轮询一次播放进度
        AvatarUploadChain observable = AvatarUploadChain.interval((long) 200, (long) 200, TimeUnit.MILLISECONDS, ExecutorHolder.executorB);
        // Two trackers wrap the same player: one goes into the ObservableMap over the interval
        // ticks, the other into the subscriber that receives the mapped results.
        VideoProgressTracker tracker = new VideoProgressTracker(player);
        AvatarUploadChain mapped = new ObservableMap(observable, tracker, 1).observeOn(MainScheduler.get());
        VideoProgressTracker tracker2 = new VideoProgressTracker(player);
        com.applovin.exoplayer2.m.StreamConditions m = new com.applovin.exoplayer2.m.StreamConditions(12);
        EmptyAction failureAction = RxDefaults.emptyAction;
        ChannelSubscriber subscriber = new ChannelSubscriber(tracker2, m, failureAction);

        mapped.subscribe(subscriber);
        // Keeping the subscriber lets release() dispose it; each prepared player starts a new poll
        // here.
        player.progressSubscription = subscriber;

        System.currentTimeMillis();
    }
}
