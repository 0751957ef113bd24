/*
 * Row that lets the user attach a location to a comment. It shows a text label, a progress spinner
 * and a close button, and the spinner and close button start out hidden. When the view is
 * attached, it registers for events and, if the comment location preference is on, asks for the
 * coarse and fine location permissions through a reactive chain whose results go to a
 * MultiCallback. When it is detached, it unregisters, tells LocationTrackerService to stop
 * tracking, and resets a visible spinner to the default label. While attached, handleEvent does
 * the same reset for an event whose key matches currentLocationKey.
 */
package com.xb.topnews.ui;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.thtopnews.app.R;
import com.xb.topnews.service.LocationTrackerService;

import java.util.concurrent.Callable;

import org.greenrobot.eventbus.ThreadMode;

import com.calvedor.app.ActivityRouter;

import operators.TelegramDialogShowListener;

import app.media.Dispatcher;

import mapping.TelegramClickListener;

import app.permission.PermissionRequester;

import app.dispatch5.EventSubscriber;

import io.reactivex.internal.util.ArrayListSupplier;

import app.dispatch5.ActivityRegistry;

import widget.GetLocationClickListener;

import reactive.AvatarUploadChain;

import app.util.BitmapFileUtils;

import functions.RxDefaults;

import app.callback2.MultiCallback;

public class GetLocationView extends LinearLayout {
    public static final int DEFAULT_VALUE = 0;
    public final ImageView closeButton;
    public final ProgressBar progressBar;
    public final TextView locationText;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; handleEvent checks it so a
     * detached view ignores events.
     */
    public boolean isAttached;

    public PermissionRequester rxPermissions;
    @Nullable
    public String currentLocationKey;
    @Nullable
    public Location location;

    public GetLocationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_get_location, this);
        locationText = findViewById(R.id.tv_location);
        progressBar = findViewById(R.id.location_progress);
        closeButton = findViewById(R.id.iv_close);
        progressBar.setVisibility(View.GONE);
        closeButton.setVisibility(View.INVISIBLE);
        // The row and the close button use the same listener class, told apart by its second
        // argument.
        setOnClickListener(new GetLocationClickListener(this, 0));
        closeButton.setOnClickListener(new GetLocationClickListener(this, 1));
    }

    public Location getLocation() {
        return location;
    }

    public Address getAddress() {
        return null;
    }

    @EventSubscriber(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void handleEvent(ActivityRouter event) {
        // Runs on the main thread, as the annotation asks, so the views can be changed directly.
        if (isAttached && TextUtils.equals(event.key, currentLocationKey)) {
            progressBar.setVisibility(View.GONE);
            locationText.setText(R.string.comment_get_location);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.isAttached = true;
        ActivityRegistry.getDefault().register(this);
        // The preference defaults to false, so permissions are requested only after location has
        // been turned on.
        if (Dispatcher.getBooleanPreference("key.enable_comment_location", false)) {
            requestLocation();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        View progressBar = this.progressBar;
        super.onDetachedFromWindow();
        isAttached = false;
        ActivityRegistry.getDefault().unregister(this);
        Context context = getContext();
        // Stop location tracking; a failure to reach the service is ignored
        try {
            Intent intent = new Intent(context, LocationTrackerService.class);
            // Asks LocationTrackerService to stop tracking. The call is wrapped in try because
            // starting a service can throw, and any error is ignored.
            intent.setAction("action.location_stop_track");
            context.startService(intent);
        } catch (Exception e) {
        }
        // Resets the label only while the spinner is showing; otherwise the label is left as it
        // is.
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            locationText.setText(R.string.comment_get_location);
        }
    }

    public final void requestLocation() {
        // The permission requester is created once, for the activity found from this view's
        // context, and reused on later calls.
        if (rxPermissions == null) {
            rxPermissions = new PermissionRequester(BitmapFileUtils.getActivity(getContext()));
        }

        PermissionRequester permissionRequester = rxPermissions;

        String[] values = new String[]{
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"
        };
        AvatarUploadChain flowable = PermissionRequester.requestPermissions(permissionRequester, AvatarUploadChain.of(PermissionRequester.REQUEST_LOCK), values);

        // Collect the permission results in buffers of two
        Callable bufferSupplier = ArrayListSupplier.asCallable();
        // Count and skip must both be positive, and they are checked here before the buffering
        // stage is built.
        RxDefaults.verifyPositive(2, "count");
        RxDefaults.verifyPositive(2, "skip");
        RxDefaults.requireNonNull(bufferSupplier, "bufferSupplier is null");
        new TelegramDialogShowListener(flowable, 2, 2, bufferSupplier)
                .flatMap(new TelegramClickListener(20), Integer.MAX_VALUE)
                .subscribe(new MultiCallback(this, 22));
    }

}
