/*
 * Runs the app's settings screen, routing every clickable row through a single onClick dispatcher
 * and filling labels from stored preferences, package info and cache sizes. Account rows are shown
 * or hidden according to the signed-in user from AppSettings. Phone binding and LINE login start
 * activities for a result, and Facebook login goes through LoginManager with callbackManager, so
 * onActivityResult passes every result to callbackManager before checking its own request codes.
 * LINE results end in bindSdk, which converts the token data to Gson and hands it to UserApi.
 * Choice, clear-cache and logout dialogs give their buttons to DialogClickListener instances built
 * with this activity and a number.
 */
package com.xb.topnews.views.other

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.GraphRequest
import com.facebook.imageutils.ArrayHelpers
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.ApiCallbackBridge
import com.facebook.login.LoginManager
import com.google.gson.JsonElement
import com.linecorp.linesdk.LineApiResponseCode
import com.linecorp.linesdk.LineCredential
import com.linecorp.linesdk.LineProfile
import com.linecorp.linesdk.auth.LineAuthenticationConfig
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginResult
import com.thtopnews.app.R
import com.calvedor.app.AdEventHelper
import com.calvedor.app.ArticleCacheUtil
import com.calvedor.app.DialogShowListener as FacebookConfig
import com.calvedor.app.AppConfigManager
import com.xb.topnews.net.bean.RemoteConfig
import com.xb.topnews.net.bean.User
import com.xb.topnews.ui.SelectPicTypeDialog
import com.calvedor.views.BaseSwipBackActivity
import com.xb.topnews.views.account.BindPhoneActivity
import com.xb.topnews.views.account.ModifyUserInfoActivity
import app.account.LoginPlatform
import app.account.UserApi
import app.callback.MultiCallback
import app.common.AdCacheManager
import app.config.AppSettings
import app.config.PicMode
import dialog.CheckChangeListener
import dialog.DialogClickListener
import diskcache.DiskCacheHolder
import diskcache.DiskCacheImpl
import fileio.FileUtils
import format.MarketLinkOpener
import app.image2.Lazy
import imagepipeline.ImagePipelineFactoryHolderInstance
import imagepipeline.ImagePipelineHolder
import app.image.GsonHolder
import lineconfig.LineConfigBuilder
import version.info.CommentFetchCallback
import app.media.Dispatcher
import offlinekit.NetworkUtil
import ui.prefs.BasePreferenceActivity
import com.linecorp.linesdk.Scope as LineScope
import common.ObjectUtils
import java.io.File
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own View.OnClickListener, so each row registered in onCreate reaches
 * onClick, which tells rows apart by view id.
 */
class SettingsActivity : BaseSwipBackActivity(), View.OnClickListener {

    /**
     * Created in onCreate as a CallbackManagerImpl and cast back to that type in onActivityResult,
     * so it must be set before any result arrives.
     */
    private lateinit var callbackManager: CallbackManager
    /**
     * Time of the previous tap on the version row, in milliseconds, used with mClickCount to
     * detect a burst of quick taps.
     */
    private var mLastClickTime:Long = 0
    private var mClickCount = 0

    private lateinit var tvPicMode: TextView
    private lateinit var tvVersion: TextView
    private lateinit var tvTextFont: TextView
    /**
     * Unlike the other view fields, this one is not private, so code outside the class can reach
     * the cache size label.
     */
    lateinit var tvCacheSize: TextView

    private lateinit var cbAutoTranslate: CheckBox
    private lateinit var vTranslate: View
    private lateinit var vLogout: View
    private lateinit var vDeveloper: View
    private lateinit var vSwitchImg: View
    private lateinit var vBindPhone: View
    private lateinit var vBindFacebook: View
    private lateinit var vBindLine: View
    private lateinit var vModifyInfo: View

    private lateinit var tvPhone: TextView
    private lateinit var tvFacebook: TextView
    private lateinit var tvLine: TextView

    companion object {
        /**
         * Largest gap in milliseconds between two version-row taps that still counts as part of
         * one burst.
         */
        private const val CLICK_TIME_THRESHOLD = 500
        /**
         * Number of quick taps in a row needed before the build info dialog appears.
         */
        private const val MIN_CLICK_COUNT = 8
        /**
         * Request codes passed to startActivityForResult so onActivityResult can tell a LINE login
         * result from a phone binding result.
         */
        private const val LINE_REQUEST_CODE = 100
        private const val RQ_BIND_PHONE = 102
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.AppTheme_SwipBack)
        setContentView(R.layout.activity_settings)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        vBindPhone = findViewById(R.id.bind_phone)
        vBindFacebook = findViewById(R.id.bind_facebook)
        vBindLine = findViewById(R.id.bind_line)
        vSwitchImg = findViewById(R.id.switch_img)
        vModifyInfo = findViewById(R.id.modify_user_info)

        tvPhone = findViewById(R.id.tv_phone)
        tvFacebook = findViewById(R.id.tv_facebook)
        tvLine = findViewById(R.id.tv_line)

        tvCacheSize = findViewById(R.id.tv_cache_size)
        tvTextFont = findViewById(R.id.tv_text_font)
        tvPicMode = findViewById(R.id.tv_pic_mode)
        tvVersion = findViewById(R.id.tv_version)

        vTranslate = findViewById(R.id.translate)
        cbAutoTranslate = findViewById(R.id.cb_auto_translate)

        vLogout = findViewById(R.id.logout)

        // refreshUserUI runs later in onCreate and sets the LINE row's visibility again from the
        // current user, so this only sets the starting state.
        if (AdEventHelper.isLineLoginEnabled()){
            vBindLine.visibility = View.VISIBLE
        }

        findViewById<RelativeLayout>(R.id.privacypolicy_lin).setOnClickListener(this)
        vLogout.setOnClickListener(this)
        vDeveloper = findViewById(R.id.developer)
        // The developer row stays hidden, but it still gets a click listener that would open
        // BasePreferenceActivity.
        vDeveloper.visibility = View.GONE
        vDeveloper.setOnClickListener(this)
        vSwitchImg.setOnClickListener(this)
        vModifyInfo.setOnClickListener(this)

        findViewById<View>(R.id.bind_phone).setOnClickListener(this)
        findViewById<View>(R.id.bind_facebook).setOnClickListener(this)
        findViewById<View>(R.id.bind_line).setOnClickListener(this)

        findViewById<View>(R.id.clear_cache).setOnClickListener(this)
        findViewById<View>(R.id.pic_mode).setOnClickListener(this)
        findViewById<View>(R.id.text_font).setOnClickListener(this)
        findViewById<View>(R.id.version).setOnClickListener(this)

        // The refresh calls need every view above to be found first, because each one writes into
        // a lateinit field.
        refreshCacheSizeUI()
        refreshPicMode()
        refreshTextFont()
        refreshVersionUI()
        refreshUserUI()

        // Reads the stored auto-translate flag, which defaults to false, before attaching the
        // listener, so setting the initial state does not fire CheckChangeListener.
        cbAutoTranslate.isChecked = Dispatcher.getBooleanPreference(
            "key.auto_translate", false
        )
        cbAutoTranslate.setOnCheckedChangeListener(CheckChangeListener())
        vTranslate.visibility = View.GONE

        // Has to exist before onBindFacebookClicked registers the LoginManager callback with it.
        callbackManager = CallbackManagerImpl()
    }

    // Sums the image disk cache, the ad cache directory and the network cache directory.
    private fun refreshCacheSizeUI() {
        // Stays 0 when the image cache reports a negative size, so only non-negative stats are
        // added.
        var size: Long = 0
        val factory = ImagePipelineFactoryHolderInstance.instance
        // Throws if the image pipeline factory was never set up, before the chain of casts below
        // reaches into it.
        ObjectUtils.requireNonNull(factory, "ImagePipelineFactory was not initialized!")
        val binaryResource =
            (((factory!!.pipelineSupplier.get() as ImagePipelineHolder).fileCacheLazy as Lazy)
                .getValue() as DiskCacheHolder as DiskCacheImpl).cacheStats.getSize()
        if (binaryResource >= 0) {
            size = binaryResource
        }
        var adSize: Long = 0
        AdCacheManager.getInstance(applicationContext)
        val adPath = AdCacheManager.cachePath
        val adFile = File(adPath)
        // A missing path or a plain file adds nothing, so each cache that is absent adds 0. For
        // example, 10 MB of images, 2 MB of ads and no network cache directory give 12 MB.
        if (adFile.exists() && adFile.isDirectory()) {
            adSize = FileUtils.getDirSize(adFile)
        }
        var imageSize: Long = 0
        val imagePath = NetworkUtil.getCachePath(applicationContext)
        if (imagePath != null) {
            val imageFile = File(imagePath)
            if (imageFile.exists() && imageFile.isDirectory()) {
                imageSize = FileUtils.getDirSize(imageFile)
            }
        }
        size += adSize + imageSize
        // Formats the byte total for display with MarketLinkOpener.formatSize.
        tvCacheSize.text = MarketLinkOpener.formatSize(size)
    }

    fun refreshPicMode() {
        val mode: PicMode = AppSettings.getPicMode()
        val labels = resources.getStringArray(R.array.pic_modes_titles)
        // Uses the enum ordinal as the array index, so pic_modes_titles needs an entry for every
        // PicMode constant, in the same order.
        tvPicMode.text = labels[mode.ordinal]
    }

    fun refreshTextFont() {
        // Defaults to index 1 when nothing is stored. Any stored value must be a valid index into
        // text_fonts, or the lookup throws.
        val font = Dispatcher.getIntPreference("text_font", 1)
        val labels = resources.getStringArray(R.array.text_fonts)
        tvTextFont.text = labels[font]
    }

    fun refreshUserUI() {
        val user: User? = AppSettings.getCurrentUser()
        if (user != null) {
            vBindPhone.visibility = View.VISIBLE
            vBindFacebook.visibility = View.VISIBLE
            vModifyInfo.visibility = View.VISIBLE

            // The Facebook row stays visible only while the account has no Facebook login, so it
            // cannot be bound twice.
            if (user.isFacebookLogined()) {
                vBindFacebook.visibility = View.GONE
            } else {
                vBindFacebook.visibility = View.VISIBLE
            }

            // LINE binding is offered only when the user has no LINE login and the country code
            // equals "th". A null or any other code, such as "vn", hides the row.
            if (user.isLineLogined || "th" != AppSettings.getUserCountryCode()) {
                vBindLine.visibility = View.GONE
            } else {
                vBindLine.visibility = View.VISIBLE
            }

            // A stored phone number or Facebook name replaces the "bind" prompt. An empty or null
            // value shows the prompt again.
            if (!TextUtils.isEmpty(user.phone)) {
                tvPhone.text = user.phone
            } else {
                tvPhone.setText(R.string.settings_bind)
            }
            if (!TextUtils.isEmpty(user.facebookName)) {
                tvFacebook.text = user.facebookName
            } else {
                tvFacebook.setText(R.string.settings_bind)
            }
            tvLine.setText(R.string.settings_bind)

            vLogout.visibility = View.VISIBLE
        } else {
            vBindPhone.visibility = View.GONE
            vBindFacebook.visibility = View.GONE
            vBindLine.visibility = View.GONE
            vModifyInfo.visibility = View.GONE

            vLogout.visibility = View.GONE
        }
    }

    private fun refreshVersionUI() {
        try {
            // Reads the app's own version name. If the package cannot be found, the label keeps
            // its layout text and the exception is only printed.
            val pi = packageManager.getPackageInfo(packageName, 0)
            val verName = pi.versionName
            tvVersion.text = verName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    private fun showClearCacheDialog() {
        // The cancel button has a null listener, so it only dismisses the dialog. Confirming goes
        // to a DialogClickListener built with this activity and 1.
        AlertDialog.Builder(this)
            .setMessage(R.string.settings_clear_cache_message)
            .setPositiveButton(
                R.string.sure,
                DialogClickListener(
                    this,
                    1
                )
            )
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun showLogoutDialog() {
        AlertDialog.Builder(this)
            .setMessage(R.string.logout_message)
            .setPositiveButton(
                R.string.sure,
                DialogClickListener(
                    this,
                    4
                )
            )
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * The list uses the pic_modes array, not pic_modes_titles, and preselects the current mode by
     * ordinal. The chosen item goes to DialogClickListener with 3.
     */
    private fun showPicModeDialog() {
        val labels = resources.getStringArray(R.array.pic_modes)
        val checkedItem = AppSettings.getPicMode().ordinal
        AlertDialog.Builder(this)
            .setSingleChoiceItems(
                labels, checkedItem,
                DialogClickListener(
                    this,
                    3
                )
            )
            .show()
    }

    private fun showTextFontDialog() {
        val labels = resources.getStringArray(R.array.text_fonts)
        // Preselects the stored font index with the same default of 1 that refreshTextFont uses,
        // so the dialog and the label agree.
        val checkedItem =
            Dispatcher.getIntPreference("text_font", 1)
        AlertDialog.Builder(this)
            .setSingleChoiceItems(
                labels, checkedItem,
                DialogClickListener(
                    this,
                    2
                )
            )
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to the Facebook callback manager first, so Facebook login
        // results reach the callback registered in onBindFacebookClicked.
        super.onActivityResult(requestCode, resultCode, data)
        (callbackManager as CallbackManagerImpl).onActivityResult(
            requestCode,
            resultCode,
            data
        )
        // After a phone binding returns RESULT_OK, the user rows are redrawn so the new number
        // appears. Other result codes leave the screen unchanged.
        if (requestCode == RQ_BIND_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                refreshUserUI()
            }
            return
        } else if (requestCode == LINE_REQUEST_CODE) {
            // ArrayHelpers.ֈ turns the returned intent into a LineLoginResult. Its profile is read
            // before the response code is checked.
            val result: LineLoginResult = ArrayHelpers.ֈ(data)
            val lineProfile: LineProfile? = result.getLineProfile()
            when (result.getResponseCode()) {
                LineApiResponseCode.SUCCESS -> {
                    val credential: LineCredential? = result.getLineCredential()
                    if (credential != null) {
                        // A bind is attempted only on SUCCESS with a credential present. The
                        // access token string is sent alongside the profile JSON.
                        val accessToken: String = credential.getAccessToken().getTokenString()
                        val json = JSONObject()
                        try {
                            // Concatenating with an empty string turns a null user id or picture
                            // URL into the text "null" instead of dropping the key.
                            json.put("userID", "" + lineProfile!!.getUserId())
                            json.put("displayName", lineProfile.getDisplayName())
                            json.put("pictureURL", "" + lineProfile.getPictureUrl())
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        } finally {
                            // Running in finally sends the token to bindSdk even when a put throws
                            // JSONException, with whatever fields were already added.
                            bindSdk(LoginPlatform.LINE, accessToken, json)
                        }
                    }
                }
                LineApiResponseCode.CANCEL -> {
                }
                else -> result.getErrorData().toString()
            }
        }
    }

    private fun onBindLineClicked() {
        val user = AppSettings.getCurrentUser()
        // Returns early when nobody is signed in or LINE is already linked, matching the row
        // visibility rules in refreshUserUI.
        if (user == null || user.isLineLogined()) {
            return
        }
        try {
            val builder = LineAuthenticationParams.Builder()
            // Requests only the PROFILE scope, which covers the id, name and picture that
            // onActivityResult reads.
            builder.scopes(java.util.Arrays.asList(LineScope.PROFILE))
            val authenticationParams: LineAuthenticationParams = builder.build()
            val lineConfig = LineAuthenticationConfig(
                LineConfigBuilder("YOUR_LINE_CHANNEL_ID")
            )
            val loginIntent: Intent =
                ArrayHelpers.ՠ(this, lineConfig, authenticationParams)
            startActivityForResult(loginIntent, LINE_REQUEST_CODE)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun onBindFacebookClicked() {
        val user = AppSettings.getCurrentUser()
        if (user == null || user.isFacebookLogined()) {
            return
        }
        // Registers a CommentFetchCallback built with this activity and 18 on the shared
        // LoginManager before starting login, so the result delivered through callbackManager has
        // a handler. This runs on every click.
        LoginManager.getInstance()
            .registerCallback(callbackManager, CommentFetchCallback(this, 18))
        val permissions = FacebookConfig.getLoginPermissions()
        LoginManager.getInstance().logInWithReadPermissions(this, permissions)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.modify_user_info) {
            startActivity(Intent(this, ModifyUserInfoActivity::class.java))
        } else if (v.id == R.id.bind_phone) {
            // Starts phone binding with a null url and this class name, and waits for
            // RQ_BIND_PHONE so onActivityResult can refresh the user rows.
            val url: String? = null
            startActivityForResult(
                BindPhoneActivity.createIntent(
                    this,
                    url,
                    this.javaClass.name
                ), RQ_BIND_PHONE
            )
        } else if (v.id == R.id.bind_facebook) {
            onBindFacebookClicked()
        } else if (v.id == R.id.bind_line) {
            onBindLineClicked()
        } else if (v.id == R.id.clear_cache) {
            showClearCacheDialog()
        } else if (v.id == R.id.text_font) {
            showTextFontDialog()
        } else if (v.id == R.id.pic_mode) {
            showPicModeDialog()
        } else if (v.id == R.id.version) {
            // Several quick taps on the version row show the build info dialog.
            if (System.currentTimeMillis() - mLastClickTime < CLICK_TIME_THRESHOLD) {
                if (++mClickCount >= MIN_CLICK_COUNT) {
                    mLastClickTime = 0
                    mClickCount = 0
                    // Stores a debug-trigger flag in preferences as soon as the burst completes,
                    // before the dialog is built.
                    Dispatcher.putBooleanPreference("key.trigger_debug", true)
                    vTranslate.visibility = View.GONE

                    val sb = StringBuilder("uid: ")
                    sb.append(AppSettings.getUid())
                    try {
                        val pi = packageManager.getPackageInfo(packageName, 0)
                        // Build label combining the version name and version code. If the package
                        // lookup fails, only the uid and the later lines appear.
                        val buildName = ("officialGoogle-"
                                + pi.versionName + "-build" + pi.versionCode
                                + "-mpc-work")
                        sb.append("\n").append("build: ").append(buildName)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    sb.append("\ntime: 2025-10-24 10:47:57\nbranch: master-d933ca5c0")
                    // The pre-channel line is added only when ArticleCacheUtil.preChannel is
                    // non-empty, and the preinstall line only when preInstall is true.
                    if (!TextUtils.isEmpty(ArticleCacheUtil.preChannel)) {
                        sb.append("\nprechannel: ")
                        sb.append(ArticleCacheUtil.preChannel)
                    }
                    if (ArticleCacheUtil.preInstall) {
                        sb.append("\npreinstall: true")
                    }

                    val builder =
                        AlertDialog.Builder(this)
                            .setMessage(sb.toString())
                            .setPositiveButton(R.string.sure, null).setCancelable(false)
                    val config: RemoteConfig? =
                        AppConfigManager.getInstance(this).config
                    // A Debug button is added only when the remote config exists, has an advanced
                    // tools section and that section is enabled. It uses DialogClickListener with
                    // 0.
                    if ((config != null
                                && config.getAdvancedTools() != null && config.getAdvancedTools()!!.isEnabled())
                    ) {
                        builder.setNeutralButton(
                            "Debug",
                            DialogClickListener(this, 0)
                        )
                    }
                    builder.show()
                }
            } else {
                mClickCount = 1
            }
            mLastClickTime = System.currentTimeMillis()
        } else if (v.id == R.id.logout) {
            showLogoutDialog()
        } else if (v.id == R.id.developer) {
            startActivity(
                Intent(
                    this,
                    BasePreferenceActivity::class.java
                )
            )
        } else if (v.id == R.id.switch_img) {
            // Opens SelectPicTypeDialog as a fragment with a null argument and no tag.
            val fragment = SelectPicTypeDialog(null)
            fragment.show(supportFragmentManager, null)
        } else if (v.id == R.id.privacypolicy_lin) {
            // Opens the page given by the email_vaule string resource through
            // AdEventHelper.openWebPage, with an empty first string and true.
            AdEventHelper.openWebPage(
                this,
                "", resources.getString(R.string.email_vaule), true
            )
        } else if (v.id == R.id.official_website_lin) {
            AdEventHelper.openWebPage(
                this,
                "", resources.getString(R.string.website_vaule), true
            )
        }
    }

    fun requestFacebookProfile(token: AccessToken?) {
        // Shows a progress dialog before starting the asynchronous Graph request. The Dispatcher
        // callback built with this activity, 4, the token and false receives the response.
        showProgressDialog(null, false)
        val callback =
            Dispatcher(
                this,
                4,
                token,
                false
            )
        // A Graph "me" request whose returned fields come from FacebookConfig.getFacebookFields,
        // set in the parameters bundle before executeAsync.
        val request: GraphRequest = GraphRequest.newMeRequest(token, callback)
        val parameters = Bundle()
        parameters.putString("fields", FacebookConfig.getFacebookFields())
        request.parameters = parameters
        request.executeAsync()
    }

    fun bindSdk(loginPlatform: LoginPlatform?, accessToken: String?, token: JSONObject?) {
        // Converts the org.json object to a Gson JsonElement by serializing it to a string and
        // parsing it back. A null token throws here before any network call.
        val json: JsonElement =
            GsonHolder.gson
                .fromJson(token!!.toString(), JsonElement::class.java)
        // Both callbacks are built with this activity and 20, and bindAccount receives the
        // platform, the access token and the converted profile data.
        UserApi.getInstance().bindAccount(
            loginPlatform, accessToken, json,
            MultiCallback(this, 20),
            ApiCallbackBridge(this, 20)
        )
    }

}
