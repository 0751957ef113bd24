/*
 * Handles both stages of a Facebook login for LoginActivity. As a FacebookCallback, a successful
 * login shows a non-cancelable progress dialog and sends a Graph "me" request with
 * PosterShareSubscriber(activity, token, 3), while a cancel or error only shows a failure toast.
 * As an ApiCallback, onResult and onFailure close the dialog. onResult also completes the login
 * for a non-null LoginBean, and onFailure shows the server message or a generic failure.
 */
package com.calvedor.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import api.ApiCallback
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.thtopnews.app.R
import com.calvedor.app.getFacebookFields
import com.calvedor.app.onLoginSuccess
import com.xb.usermanager.bean.LoginBean
import event.LoginStateEvent as LoginEvent
import app.dispatch5.ActivityRegistry
import session.UserSession

class LoginCallback(val activity: LoginActivity) : FacebookCallback<LoginResult>,
    ApiCallback<Any?> {
    override fun onSuccess(data: LoginResult) {
        val token = data.accessToken
        val defaultDesc = activity.getString(R.string.login_progress)
        // A dialog that is still showing is dismissed before it is reconfigured and shown again.
        if (activity.dialog != null && activity.dialog.isShowing) {
            activity.dialog.dismiss()
        }
        // The dialog is created once and kept on the activity, with the activity itself as its
        // cancel listener. Outside touches are disabled only at creation.
        if (activity.dialog == null) {
            activity.dialog = Dialog(activity, R.style.CheckVersionDialog)
            val contentView = activity.layoutInflater.inflate(R.layout.layout_check_new_version, null)
            activity.dialog.setContentView(contentView)
            activity.dialog.setCanceledOnTouchOutside(false)
            activity.dialog.setOnCancelListener(activity)
        }
        // Set on every call, so Back cannot close the dialog while the profile request runs.
        activity.dialog.setCancelable(false)

        val desc = activity.dialog.findViewById<TextView>(R.id.tv_check_version)
        // An empty login_progress string hides the text line instead of showing it blank.
        if (!TextUtils.isEmpty(defaultDesc)) {
            desc.text = defaultDesc
            desc.visibility = View.VISIBLE
        } else {
            desc.visibility = View.GONE
        }

        activity.dialog.show()
        val request = GraphRequest.newMeRequest(
            token,
            PosterShareSubscriber(activity, token, 3)
        )
        val param = Bundle()
        param.putString("fields", getFacebookFields())
        request.parameters = param
        request.executeAsync()
    }

    override fun onCancel() {
        // Toasts use the application context and are skipped once the activity is destroyed.
        if (!activity.isDestroyed) {
            Toast.makeText(activity.applicationContext, R.string.login_failed, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onError(error: FacebookException) {
        error.printStackTrace()
        if (!activity.isDestroyed) {
            Toast.makeText(activity.applicationContext, R.string.login_failed, Toast.LENGTH_SHORT)
                .show()
        }
    }

    override fun onResult(bean: Any?) {
        // A null bean skips the login event, toast and finish; only the dialog dismissal below
        // runs.
        val loginBean = bean as LoginBean?
        if (loginBean != null) {
            // The event carries whatever UserSession holds at this moment. The activity then
            // returns RESULT_OK and finishes.
            ActivityRegistry.getInstance().post(
                LoginEvent(
                    UserSession.getCurrentUser()
                )
            )
            Toast.makeText(
                activity.applicationContext,
                R.string.login_success,
                Toast.LENGTH_SHORT
            ).show()
            onLoginSuccess()
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
        // Runs for null and non-null beans alike, so the progress dialog is always closed while
        // the activity still exists.
        if (!activity.isDestroyed && activity.dialog != null && activity.dialog.isShowing) {
            activity.dialog.dismiss()
        }
    }

    override fun onFailure(code: Int, message: String?) {
        if (!activity.isDestroyed) {
            if (activity.dialog != null && activity.dialog.isShowing) {
                activity.dialog.dismiss()
            }
            // A server message takes precedence; an empty or null message falls back to
            // login_failed.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT)
                    .show()
            } else {
                Toast.makeText(
                    activity.applicationContext,
                    R.string.login_failed,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
