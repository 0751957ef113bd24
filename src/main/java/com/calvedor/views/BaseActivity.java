/*
 * A base activity for the app's screens. It puts a centered, theme-colored title view into an
 * optional toolbar and keeps lifecycle flags that gate back presses and dialogs. It reuses one
 * progress dialog and one toast. It hands a single pending activity result to a listener, and it
 * drops a repeat start of the same activity within a short window. setContentView must run before
 * the title setters, because it creates the title view. startActivityForResult with a listener and
 * onActivityResult share the pending request state, and requestCodes 1700 and 1701 can return a
 * DataCenter to merge.
 */
package com.calvedor.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dispatch5.ActivityRegistry;
import app.http.StatusBarUtils;

import com.thtopnews.app.R;
import com.calvedor.app.DataCenter;
import com.xb.topnews.ad.splash.SplashAdPolicy;

import derson.com.multipletheme.colorUi.widget.ColorTextView;

public class BaseActivity extends AppCompatActivity implements ScreenResultHost, DialogInterface.OnCancelListener {

    /**
     * Set false in onCreate and true after onDestroy; showProgressDialog checks it so no dialog
     * opens on a destroyed activity.
     */
    public boolean mDestoryed = false;

    private Dialog mProgressDialog;

    /**
     * Only one request can be pending: a new registration overwrites the old one. Null means
     * nothing is pending, and both fields are cleared once the matching result arrives.
     */
    private Integer mRequestCode;
    private ActivityResultListener mStartActivityCallback;

    private Toast mToast;

    private AlertDialog mErrorMsgDialog;
    /**
     * Debounce state for startActivityForResult, updated only when a start is let through.
     */
    private long lastStartTimestamp;
    private String lastStartComponentName;

    /**
     * True between onSaveInstanceState and the next onResume; onBackPressed ignores presses while
     * it is set.
     */
    private boolean mHasSaveInstanceState = false;

    /**
     * Stays null unless initTitle found a toolbar in the content view.
     */
    private ColorTextView tvTitle;

    private Integer defNaviColor;

    /**
     * Reads statusBarColor and windowLightStatusBar from the current theme, defaulting to black
     * and false. It asks for dark mode when the flag is set or the color is exactly opaque white;
     * for example, white with the flag false still gives true.
     */
    private void changeStatusBarMode() {
        TypedArray a = getTheme().obtainStyledAttributes(new int[]{android.R.attr.statusBarColor, android.R.attr.windowLightStatusBar});

        int statusBarColor = a.getColor(0, Color.BLACK);
        boolean lightStatus = a.getBoolean(1, false);

        // Both values are already copied into locals, since a recycled TypedArray must not be read
        // again.
        a.recycle();
        StatusBarUtils.setStatusBarDarkMode(this, lightStatus || statusBarColor == Color.WHITE);
    }

    private void initTitle() {
        // Does nothing for layouts without R.id.toolbar, which leaves tvTitle null.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // The built-in title is hidden so the centered ColorTextView is the only visible
            // title.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
             TypedArray a = getTheme().obtainStyledAttributes(new int[] {R.attr.textcolor_second});
            final int textColorTitle = a.getColor(0, getResources().getColor(R.color.textcolor_second));
            a.recycle();
            ColorTextView tv = tvTitle = new ColorTextView(toolbar.getContext());
            tv.setTextSize(18);
            tv.setTextColor(textColorTitle);
            tv.setText(getTitle());
            tv.setAllCaps(false);
            Toolbar.LayoutParams params = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv.setLayoutParams(params);
            // The two ToolbarClickListener instances differ only by their int argument: 1 for
            // clicks on the toolbar body, 0 for the navigation button.
            toolbar.setOnClickListener(new ToolbarClickListener(this, 1));
            toolbar.addView(tv);
            toolbar.setNavigationOnClickListener(new ToolbarClickListener(this, 0));
        }
    }

    /**
     * Empty by default; subclasses may override it.
     */
    public void onToolbarClicked(){
    }

    public void dismissProgressDialog() {
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public boolean isHasSaveInstanceState() {
        return mHasSaveInstanceState;
    }

    public boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the code recorded by setRequestCodeCallback or the listener overload of
        // startActivityForResult matches. The listener runs at most once and is then cleared, and
        // the code is cleared even when the listener was already unregistered.
        if (mRequestCode != null && mRequestCode == requestCode) {
            if (mStartActivityCallback != null) {
                mStartActivityCallback.onActivityResult(requestCode, resultCode, data);
                mStartActivityCallback = null;
            }
            mRequestCode = null;
        }

        // Sub-pages may hand back an updated DataCenter to be applied here
        if (requestCode == 1700 || requestCode == 1701) {
            // Extras are read only on RESULT_OK, and a null parceled DataCenter is skipped rather
            // than merged.
            if (resultCode == Activity.RESULT_OK) {
                if (data.hasExtra("extra.data_center")) {
                    DataCenter center = data.getParcelableExtra("extra.data_center");
                    if (center != null) {
                        DataCenter.getInstance().update(center);
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // 当App处于onSaveInstanceState状态的时候，不给用户返回
        if(!mHasSaveInstanceState) {
            // 检测是否需要重启Splash页
            Intent intent = getIntent();
            // With extra.back_to_main set, back does not return to the previous screen. It opens
            // either SplashActivity or MainTabActivity, as SplashAdPolicy decides, and finishes
            // this one.
            if (intent != null && intent.getBooleanExtra("extra.back_to_main", false)) {
                if (SplashAdPolicy.shouldShowSplash()) {
                    startActivity(new Intent(this, SplashActivity.class));
                } else {
                    startActivity(new Intent(this, MainTabActivity.class));
                }
                finish();
                // A zero transition after finish suppresses the exit animation.
                overridePendingTransition(0, 0);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDestoryed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestoryed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back presses are accepted again once the activity is resumed.
        mHasSaveInstanceState = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Set before super so that the flag is already up while state is being saved.
        mHasSaveInstanceState = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering happens only when the registry holds this activity.
        if (ActivityRegistry.getInstance().contains(this)) {
            ActivityRegistry.getInstance().unregister(this);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Every setContentView overload runs initTitle after the view is attached, so findViewById
        // can reach the toolbar.
        super.setContentView(layoutResID);
        initTitle();
    }

    /**
     * Attaches the view without running initTitle, so no title view is created.
     */
    public void setContentViewSuper(View view, ViewGroup.LayoutParams params){
        super.setContentView(view,params);
    }

    @Override
    public void setRequestCodeCallback(int requestCode, ActivityResultListener l) {
        mRequestCode = requestCode;
        mStartActivityCallback = l;
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        super.setTheme(resid);
        // Refreshes the status bar mode and the title color from the newly applied theme.
        changeStatusBarMode();
        if (tvTitle != null) {
            TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.textcolor_second});
            final int textColorTitle = a.getColor(0, getResources().getColor(R.color.textcolor_second));
            a.recycle();
            tvTitle.setTextColor(textColorTitle);
        }

        TypedArray a = getTheme().obtainStyledAttributes(new int[]{R.attr.page_background});
        a.getColor(0, getResources().getColor(R.color.page_background));
        a.recycle();
        // The navigation bar color is captured only on the first setTheme call.
        if (defNaviColor == null) {
            defNaviColor = getWindow().getNavigationBarColor();
        }
        getWindow();

    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the view made by initTitle, so call it after setContentView with a toolbar
        // layout.
        tvTitle.setText(title);
    }

    public void setTitleContent(View view){

    }

    public void setTitleTextSize(int size){

    }

    @Override
    public void setTitleColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }

    public void setTitleVisible(boolean isShow) {
        if (isShow) {
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }
    /**
     * The dialog is built once and reused. One that is already showing is dismissed and shown
     * again with the new text. Cancelability is reset on each call, and a null or empty cause
     * hides the text line.
     */
    public void showProgressDialog(String cause, boolean cancelable) {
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
            // Cancelling the dialog reaches onCancel on this activity.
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

    /**
     * Reusing one Toast means a new message replaces the visible one instead of queuing behind it.
     */
    public void showToast(CharSequence message, int duration) {
        if (mToast != null) {
            mToast.setText(message);
            mToast.setDuration(duration);
            mToast.show();
        } else {
            mToast = Toast.makeText(this, message, duration);
            mToast.show();
        }

    }

    public void showToast(@StringRes int resId, int duration) {
        if (mToast != null) {
            mToast.setText(resId);
            mToast.setDuration(duration);
            mToast.show();
        } else {
            mToast = Toast.makeText(this, resId, duration);
            mToast.show();
        }
    }

    /**
     * Clears only the current listener; mRequestCode stays, so the next matching result just
     * clears the code.
     */
    public void unregisterStartActivityCallback(ActivityResultListener l) {
        if (l != null) {
            if (l == mStartActivityCallback) {
                mStartActivityCallback = null;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void setTitle(int titleId) {
        tvTitle.setText(titleId);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, ActivityResultListener l) {
        mRequestCode = requestCode;
        mStartActivityCallback = l;
        // The two-argument call reaches the three-argument override below, so this start is
        // debounced too.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initTitle();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        ComponentName cn = intent.getComponent();
        // Intents without an explicit component are never debounced.
        String componentName = (cn != null ? cn.getClassName() : null);
        // Ignore a repeated start of the same activity within 500 ms
        if (componentName != null) {
            // Example: starts of the same class at 1000 ms and 1300 ms drop the second (300 <
            // 500). A later one at 1600 ms passes (600) and resets the timestamp.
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
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        initTitle();
    }

    /**
     * Empty default; subclasses may override it.
     */
    public void showErrorMessage(String title, String msg) {

    }

    public void showLargeToast(String message) {

    }

    @Override
    public String getScreenName() {
        return null;
    }

}
