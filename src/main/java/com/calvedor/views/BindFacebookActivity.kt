/*
 * Links a Facebook account to the signed-in user and reports the outcome to the caller as an
 * activity result. onCreate creates the callback manager and starts at once. startBind cancels
 * when nobody is signed in or Facebook is already bound; otherwise it registers a
 * BindFacebookCallback and calls Ԫ with the permissions. requestFacebookProfile asks the Graph API
 * for the user's profile, and bindFacebook sends the token and profile to UserApi.bindAccount.
 * onBindSuccess and onBindFailed both finish the activity, with RESULT_OK or RESULT_CANCELED.
 */
package com.calvedor.views

import app.account.LoginPlatform
import app.account.UserApi
import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.google.gson.JsonElement
import com.calvedor.app.getFacebookFields
import com.calvedor.app.getFacebookPermissions
import org.json.JSONObject
import session.UserSession
import app.image.GsonHolder

open class BindFacebookActivity : BaseActivity() {

    /**
     * Created in onCreate. onActivityResult passes every result to it, so it must exist before
     * startBind runs.
     */
    private lateinit var callbackManager: CallbackManager

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        callbackManager = CallbackManagerImpl()
        startBind()
    }

    private fun startBind() {
        val user = UserSession.getCurrentUser()
        // A missing user and an already bound account both end the activity as cancelled, before
        // any Facebook call is made.
        if (user == null || user.isBindFacebook) {
            onBindFailed()
            return
        }
        // The callback is registered first, so it is in place before Ԫ is called.
        LoginManager
            .getInstance()
            .registerCallback(
                callbackManager,
                BindFacebookCallback(this@BindFacebookActivity)
            )
        LoginManager
            .getInstance()
            .Ԫ(
                this@BindFacebookActivity,
                getFacebookPermissions()
            )
    }

    fun bindFacebook(token: String, facebook: JSONObject) {
        // The org.json object is turned into text and parsed again by Gson, because bindAccount
        // takes a JsonElement.
        val jsonElement = GsonHolder.gson.fromJson(facebook.toString(), JsonElement::class.java)
        UserApi.getInstance()
            .bindAccount(
                LoginPlatform.FACEBOOK, token, jsonElement,
                BindFacebookCallback(this@BindFacebookActivity), null
            )
    }

    fun requestFacebookProfile(token: AccessToken) {
        showProgressDialog(null, false)
        val meRequest = GraphRequest.newMeRequest(
            token,
            PosterShareSubscriber(this@BindFacebookActivity, token, 1)
        )
        val param = Bundle()
        // The fields parameter limits which profile fields the Graph API returns.
        param.putString("fields", getFacebookFields())
        meRequest.parameters = param
        meRequest.executeAsync()
    }

    fun onBindFailed() {
        setResult(RESULT_CANCELED)
        finish()
    }

    fun onBindSuccess() {
        setResult(RESULT_OK)
        finish()
    }
}
