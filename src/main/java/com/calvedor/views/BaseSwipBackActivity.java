package com.calvedor.views;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.thtopnews.app.R;

import app.dispatch5.ActivityRegistry;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

/**
 * Base for screens that close with a swipe to the right (swipeBackLayout). Like BaseActivity it
 * adds a centered toolbar title, one progress dialog and toast, one pending result callback and a
 * guard against double-starting the same activity.
 */
public class BaseSwipBackActivity extends AppCompatActivity implements ScreenResultHost, DialogInterface.OnCancelListener {

    /**
     * Set from onDestroy on. showProgressDialog checks it so no dialog opens on a destroyed
     * window.
     */
    public boolean mDestoryed = false;

    public SwipeBackLayout swipeBackLayout;

    private Dialog mProgressDialog;
    /**
     * null means no result is awaited. Only one callback can be pending, and a new start or
     * setRequestCodeCallback replaces the previous one.
     */
    private Integer mRequestCode;
    private ActivityResultListener mStartActivityCallback;
    private Toast mToast;
    private long lastStartTimestamp;
    private String lastStartComponentName;
    private boolean mHasSaveInstanceState = false;
    private ColorTextView tvTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestoryed = false;
        swipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs in onPostCreate, after onCreate, so the subclass's content view is already in
        // place when the layout attaches.
        swipeBackLayout.attachToActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestoryed = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The flag is set before super, so any back press from here on is dropped until onResume
        // clears it.
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (ActivityRegistry.getInstance().contains(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Once state is saved, the default back handling can pop fragments, which throws an
        // IllegalStateException. Such presses are ignored instead.
        if (!mHasSaveInstanceState) {
            super.onBackPressed();
        }
    }

    public boolean isHasSaveInstanceState() {
        return mHasSaveInstanceState;
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden, and the centered ColorTextView added below shows it
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The color comes from the theme's textcolor_second, with the color resource as the
            // fallback when the theme does not set it.
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.textcolor_second});
            final int textColorTitle = a.getColor(0, getResources().getColor(R.color.textcolor_second));
            // A TypedArray must be recycled after use.
            a.recycle();
            ColorTextView tv = tvTitle = new ColorTextView(toolbar.getContext());
            tv.setTextSize(18);
            tv.setTextColor(textColorTitle);
            tv.setText(getTitle());
            tv.setAllCaps(false);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            toolbar.setOnClickListener(new ToolbarClickListener2(this, 1));
            toolbar.addView(tv);
            toolbar.setNavigationOnClickListener(new ToolbarClickListener2(this, 0));
        }
    }

    public void onToolbarClicked() {
    }

    /**
     * Every setContentView variant rebuilds the title, because the toolbar only exists once a
     * layout is set.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initTitle();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitle();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitle();
    }

    /**
     * super is not called, so the text reaches only tvTitle. Before setContentView it has no
     * effect, and initTitle shows getTitle() instead.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        if (tvTitle != null) {
            tvTitle.setText(titleId);
        }
    }

    public void setTitleMaxLines(int maxLines) {
        if (tvTitle != null) {
            tvTitle.setMaxLines(maxLines);
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public void showProgressDialog(String cause, boolean cancelable) {
        // Once destroyed, the window is gone and no dialog may be shown.
        if (mDestoryed) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this, R.style.CheckVersionDialog);
            View contentView = getLayoutInflater().inflate(R.layout.layout_check_new_version, null);
            mProgressDialog.setContentView(contentView);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setOnCancelListener(this);
        }
        mProgressDialog.setCancelable(cancelable);
        TextView tv = (TextView) mProgressDialog.findViewById(R.id.tv_check_version);
        if (!TextUtils.isEmpty(cause)) {
            tv.setText(cause);
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }
        mProgressDialog.show();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    public void showToast(CharSequence message, int duration) {
        // A single Toast is reused, so a new message replaces the one on screen instead of
        // queueing behind it.
        if (mToast != null) {
            mToast.setText(message);
            mToast.setDuration(duration);
        } else {
            mToast = Toast.makeText(this, message, duration);
        }
        mToast.show();
    }

    public void showToast(@StringRes int resId, int duration) {
        if (mToast != null) {
            mToast.setText(resId);
            mToast.setDuration(duration);
        } else {
            mToast = Toast.makeText(this, resId, duration);
        }
        mToast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the stored request code reaches the callback. The callback and the code are cleared
        // after one delivery.
        if (mRequestCode != null && mRequestCode == requestCode) {
            if (mStartActivityCallback != null) {
                mStartActivityCallback.onActivityResult(requestCode, resultCode, data);
                mStartActivityCallback = null;
            }
            mRequestCode = null;
        }
    }

    @Override
    public void setRequestCodeCallback(int requestCode, ActivityResultListener l) {
        mRequestCode = requestCode;
        mStartActivityCallback = l;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener l) {
        mRequestCode = requestCode;
        mStartActivityCallback = l;
        // This goes through the three-argument overload below with null options, so the
        // double-start guard applies here too.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        ComponentName cn = intent.getComponent();
        // An intent without an explicit component is never held back.
        String componentName = (cn != null ? cn.getClassName() : null);
        // A repeated start of the same activity within 500 ms is ignored.
        if (componentName != null) {
            if (TextUtils.equals(componentName, lastStartComponentName)
                    && (System.currentTimeMillis() - lastStartTimestamp) < 500) {
                return;
            }
            lastStartComponentName = componentName;
            lastStartTimestamp = System.currentTimeMillis();
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
