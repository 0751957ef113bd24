package com.calvedor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.thtopnews.app.R;

import java.util.ArrayList;

/**
 * Base for app fragments: a screen name for the popup manager, a progress dialog, and
 * lifecycle listeners (FragmentEventListener) told about start, stop, destroy and shown/hidden.
 */
public class BaseFragment extends Fragment implements DialogInterface.OnCancelListener {

    /**
     * Listeners are held without duplicates and are told in registration order.
     */
    private final ArrayList<FragmentEventListener> mLifecycleListeners = new ArrayList<>();

    private Dialog mProgressDialog;

    /** Name the popup manager matches popups against; null when the fragment has none. */
    public String getScreenName() {
        return null;
    }

    public void registerLifecycle(FragmentEventListener listener) {
        if (listener != null && !mLifecycleListeners.contains(listener)) {
            mLifecycleListeners.add(listener);
        }
    }

    public void unregisterLifecycle(FragmentEventListener listener) {
        mLifecycleListeners.remove(listener);
    }

    /**
     * Callbacks run over a copy, so a listener may unregister itself during its callback without a
     * ConcurrentModificationException.
     */
    private FragmentEventListener[] listeners() {
        return mLifecycleListeners.toArray(new FragmentEventListener[0]);
    }

    /**
     * One progress dialog, built once (same look as the screens' one). Cancelling it reaches
     * onCancel; nothing shows once the fragment is detached.
     */
    public void showProgressDialog(String cause, boolean cancelable) {
        Activity activity = getActivity();
        // A detached or finishing fragment has no window to attach a dialog to.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        // The dialog is built once, with the activity of the first call, and reused afterwards.
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(activity, R.style.CheckVersionDialog);
            View contentView = activity.getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            mProgressDialog.setContentView(contentView);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(this);
        }
        // Cancelability is set on every call because the dialog instance is shared across calls.
        mProgressDialog.setCancelable(cancelable);
        TextView tv = (TextView) mProgressDialog.findViewById(R.id.tv_check_version);
        // A null or empty cause hides the text line, so only the rest of the layout shows.
        if (!TextUtils.isEmpty(cause)) {
            tv.setText(cause);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onStart() {
        super.onStart();
        for (FragmentEventListener l : listeners()) {
            l.onFragmentStarted(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment is not reported as shown or hidden on resume or pause. Its hide/show
        // changes come through onHiddenChanged instead.
        if (!isHidden()) {
            for (FragmentEventListener l : listeners()) {
                l.onFragmentShown(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!isHidden()) {
            for (FragmentEventListener l : listeners()) {
                l.onFragmentHidden(this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (FragmentEventListener l : listeners()) {
            l.onStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        for (FragmentEventListener l : listeners()) {
            l.onFragmentVisibilityChanged(this, hidden);
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy. Listeners hear about destruction only
        // after super has run.
        dismissProgressDialog();
        super.onDestroy();
        for (FragmentEventListener l : listeners()) {
            l.onFragmentDestroyed(this);
        }
    }
}
