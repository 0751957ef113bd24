/*
 * Shows a short-video tab that reuses TabVideoFragment behaviour with its own layout and icons.
 * Content starts from lazyInit, which builds a channel-loading stream and keeps the subscription
 * in the inherited disposables.
 */
package com.calvedor.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.thtopnews.app.R;

import singletons.ExecutorHolder;
import functions.RxDefaults;
import mapper.ResultMapper;
import reactive.AvatarUploadChain;
import scheduler.UiSchedulers;
import source.AvatarUploadSource;
import rx.internal.ChannelSubscriber;

public class TabShortVideoFragment extends TabVideoFragment {
    @Override
    public int getTabButtonOnDefaultSrc() {
        return R.mipmap.ic_tab_video_selected;
    }

    @Override
    public int getTabButtonOffDefaultSrc() {
        return R.mipmap.ic_tab_video_normal;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tab_shortvideo, container, false);
    }

    @Override
    public void fetchDeletedArticles() {
    }

    @Override
    public void lazyInit(View view, Bundle savedInstanceState) {
        loadChannels();
    }

    private void loadChannels() {
        ResultMapper mapper = new ResultMapper(3);
        // The source does its work on ExecutorHolder.executorC, and results are delivered on the
        // UI main thread.
        AvatarUploadChain observable = new AvatarUploadSource(mapper, 0).subscribeOn(ExecutorHolder.executorC).observeOn(UiSchedulers.mainThread());
        ChannelSubscriber subscriber = new ChannelSubscriber(new ContinueIconLoadCallback(this, 1), RxDefaults.errorHandler, RxDefaults.emptyAction);
        observable.subscribe(subscriber);
        // Registering the subscriber lets the parent's disposables container dispose it along with
        // the fragment's other subscriptions.
        disposables.add(subscriber);
    }
}
