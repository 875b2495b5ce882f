/*
 * Runs the login screen: it shows an email field that is styled at runtime from the app's JSON
 * config, sends the typed email to LoginViewModel, and reacts to the login states the view model
 * emits by navigating or showing feedback. onCreate binds views, applies the theme, attaches the
 * text watcher and starts collecting view model events in that order, since each later step uses
 * the views bound first. Button taps go through the single onClick dispatcher, which calls into
 * the view model; the resulting states come back through the collector and drive the loading
 * dialog, the error text and the navigation to the next screen.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.flow.collect

import org.json.JSONException
import org.json.JSONObject

import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.help_screen.view.HelpActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel
import uk.co.welvonia.glassboxx.app_screens.otp_screen.OtpActivity
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view.PrivacyScreenActivity
import uk.co.welvonia.glassboxx.app_screens.register_screen.view.RegisterActivity
import uk.co.welvonia.glassboxx.binding.ActivityLoginBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.common.exhaustive

@SuppressLint("UseCompatLoadingForDrawables")
@AndroidEntryPoint
class LoginScreenActivity : LoginBaseActivity(), View.OnClickListener {
    /**
     * Tag used for the log lines this activity writes.
     */
    val logTag = LoginScreenActivity::class.simpleName.toString()
    private val viewModel: LoginViewModel by viewModels()
    private lateinit var loginMailEt: EditText
    private lateinit var loginBtn: Button
    private lateinit var loginErrorTv: TextView
    private lateinit var customDialog: Dialog
    private lateinit var scrollView: ScrollView
    private lateinit var needHelpTv: TextView
    private lateinit var registerLink: TextView
    /**
     * Whole app config, kept after theming because onClick later reads the seller id from it when
     * the login button is pressed.
     */
    private lateinit var loginJSONObject: JSONObject
    /**
     * True when the intent carries a "fromOtpScreen" flag set to true; in that case the email
     * field is left empty and the saved email is not restored.
     */
    private var fromOtpScreen = false
    private lateinit var relativeLayoutBackground: RelativeLayout
    private lateinit var textViewHeader: TextView
    private lateinit var logo: AppCompatImageView
    private lateinit var privacyPolicyBtn: Button

    // drawable resource id of the themed edit text cursor
    private var cursorDrawable = 0

    /**
     * View binding for the layout; onClick also compares clicked view ids against its views.
     */
    private lateinit var binding: ActivityLoginBinding

    @Inject
    lateinit var preferencesManager: PreferencesManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflate and set the content view before bindViews, which reads every view from this
        // binding.
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Phones are locked to portrait, while other devices may rotate freely.
        requestedOrientation = if (BookStorage.Helper.isPhone(this))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Login-Screen", null)
        // The flag is read only when present, so an intent without the extra keeps the field at
        // false.
        if (intent.hasExtra("fromOtpScreen")) {
            fromOtpScreen = intent.getBooleanExtra("fromOtpScreen", false)
        }

        viewModel.loadPreviousUserData()

        bindViews()
        configureAppUi()
        addEmailTextWatcher()
        listenViewModelEvents()
        // When coming from the OTP screen the email field is cleared and the saved email is not
        // observed.
        if (fromOtpScreen) {
            loginMailEt.setText("")
        }

        // Restores the stored email into the field; the observer is tied to this activity's
        // lifecycle, so each new value emitted by the preferences flow rewrites the field.
        if (!fromOtpScreen) {
            preferencesManager.preferencesFlow.asLiveData()
                .observe(this) { userData ->
                    try {
                        loginMailEt.setText(userData.email)
                    } catch (e: Exception) {
                        Log.e(logTag, e.message.toString())
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // The progress dialog is built on the first resume and reused. showLoadingDialog and hideLoadingDialog
        // use this field, so it must be assigned before either runs.
        if (!::customDialog.isInitialized) customDialog = ProgressDialogFactory.createProgressDialog(this)
        // Listeners are set on every resume; setting one again replaces the earlier listener
        // rather than adding a second one.
        loginBtn.setOnClickListener(this)
        registerLink.setOnClickListener(this)
        loginMailEt.setOnClickListener(this)
        privacyPolicyBtn.setOnClickListener(this)
        needHelpTv.setOnClickListener(this)
        registerLink.setOnClickListener(this)
        // Scrolls to the bottom one second after each resume, through the delayed scroll below.
        scrollToBottom()
    }

    @SuppressLint("SetTextI18n")
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun configureAppUi() {
        try {
            loginJSONObject = UApplication.getAppConfig()
            val isDarkTheme = BookStorage.Helper.isNightMode(this)
            val sellerThemeObj: JSONObject
            if (isDarkTheme) {
                Log.d("isDarkTheme", "true")
                sellerThemeObj = loginJSONObject.getJSONObject("darkMode")
            } else {
                Log.d("isDarkTheme", "false")
                sellerThemeObj = loginJSONObject.getJSONObject("lightMode")
            }
            val loginScreenThemeObj = sellerThemeObj.getJSONObject("loginScreen")
            val loginScreenThemeObjHeading = loginScreenThemeObj.getJSONObject("header1")
            val editTextErrorObj = loginScreenThemeObj.getJSONObject("loginError")
            val loginEmailObj = loginScreenThemeObj.getJSONObject("emailInput")
            val loginBtnObj = loginScreenThemeObj.getJSONObject("loginButton")
            val helpLinkObj = loginScreenThemeObj.getJSONObject("helpLink")
            val registerLinkObj = loginScreenThemeObj.getJSONObject("registerLink")
            val privacyButtonObj = loginScreenThemeObj.getJSONObject("privacyPolicyButton")
            // Cursor settings come from the shared edittext section of the theme, not from the
            // login screen section.
            val backgroundObj = sellerThemeObj.getJSONObject("edittext")

            val backgroundIdentifier = resources.getIdentifier(
                loginScreenThemeObj.getString("screenBackground"),
                "drawable",
                packageName)
            relativeLayoutBackground.setBackgroundResource(backgroundIdentifier)

            val logoImage = resources.getIdentifier(
                loginScreenThemeObj.getString("logoImage"),
                "drawable",
                packageName)
            logo.setImageResource(logoImage)

            // Text sizes are set through the float setter, which reads the value as sp; with the
            // font scale fixed at 1.0 in attachBaseContext, a config size of 18 renders at 18sp
            // regardless of the user's font setting.
            textViewHeader.text = loginScreenThemeObjHeading.getString("text")
            textViewHeader.textSize =
                loginScreenThemeObjHeading.getInt("textSize").toFloat()
            textViewHeader.setTextColor(
                Color.parseColor(loginScreenThemeObjHeading.getString("textColor")))

            // For one specific app name the header text is parsed as HTML, so markup in the
            // configured string shows as styled text instead of literal tags.
            if (UApplication.getAppName() == "Bookvault") {
                textViewHeader.text = Html.fromHtml(textViewHeader.text.toString())
            }

            loginErrorTv.text = editTextErrorObj.getString("text")
            loginErrorTv.textSize = editTextErrorObj.getInt("textSize").toFloat()
            loginErrorTv.setTextColor(
                Color.parseColor(editTextErrorObj.getString("textColor")))

            loginMailEt.textSize = loginEmailObj.getInt("textSize").toFloat()
            loginMailEt.setTextColor(
                Color.parseColor(loginEmailObj.getString("textColor")))
            val emailDrawable = resources.getIdentifier(
                loginEmailObj.getString("background"), "drawable", packageName)
            loginMailEt.setBackgroundResource(emailDrawable)

            loginMailEt.setHintTextColor(Color.parseColor(loginEmailObj.getString("hintColor")))
            cursorDrawable = resources.getIdentifier(
                backgroundObj.getString("cursorDrawable"),
                "drawable",
                packageName)

            loginBtn.text = loginBtnObj.getString("text")
            loginBtn.textSize = loginBtnObj.getInt("textSize").toFloat()
            val btnDrawable = resources.getIdentifier(
                loginBtnObj.getString("background"), "drawable", packageName)
            loginBtn.setBackgroundResource(btnDrawable)
            loginBtn.setTextColor(Color.parseColor(loginBtnObj.getString("textColor")))

            needHelpTv.text = helpLinkObj.getString("text")
            needHelpTv.textSize = helpLinkObj.getInt("textSize").toFloat()
            needHelpTv.setTextColor(Color.parseColor(helpLinkObj.getString("textColor")))


            registerLink.text = registerLinkObj.getString("text")
            registerLink.textSize = registerLinkObj.getInt("textSize").toFloat()
            registerLink.setTextColor(
                Color.parseColor(registerLinkObj.getString("textColor")))

            privacyPolicyBtn.text = privacyButtonObj.getString("text")
            privacyPolicyBtn.textSize = privacyButtonObj.getInt("textSize").toFloat()
            privacyPolicyBtn.setTextColor(
                Color.parseColor(privacyButtonObj.getString("textColor")))
            privacyPolicyBtn.setBackgroundColor(
                Color.parseColor(privacyButtonObj.getString("background")))

            // following code will run on tablet devices only
            if (!BookStorage.Helper.isPhone(this)) {
                val emailLayoutParams =
                    loginMailEt.layoutParams
                // The copy keeps the size from the layout params, and the placement rules are set
                // on it here; width and margins are raw pixel values, so 700 means 700 pixels
                // whatever the screen density.
                val params = RelativeLayout.LayoutParams(emailLayoutParams)
                params.addRule(RelativeLayout.BELOW, loginErrorTv.id)
                params.addRule(RelativeLayout.CENTER_HORIZONTAL)
                params.width = 700
                params.topMargin = 16
                loginMailEt.layoutParams = params

                val loginBtnLayoutParams =
                    loginBtn.layoutParams
                val btnParams = RelativeLayout.LayoutParams(loginBtnLayoutParams)
                // The button is placed below the email field so the two stay stacked and centred
                // on tablets.
                btnParams.addRule(RelativeLayout.BELOW, loginMailEt.id)
                btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
                btnParams.width = 700
                btnParams.topMargin = 32
                loginBtn.layoutParams = btnParams
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Caches the binding's views in the lateinit fields; every other method here expects this to
     * have run first.
     */
    private fun bindViews() {
        loginMailEt = binding.loginEmailEditText
        loginErrorTv = binding.loginError
        loginBtn = binding.loginButton
        scrollView = binding.scrollView
        registerLink = binding.registerLink
        relativeLayoutBackground = binding.relativeLayoutBackground
        textViewHeader = binding.textView
        logo = binding.appCompatImageView
        privacyPolicyBtn = binding.privacyPolicyButton
        needHelpTv = binding.helpLink
    }


    /**
     * Collects the view model's state flow while the activity is at least started; collection
     * pauses when the activity stops and resumes when it starts again, so states are not handled
     * while the screen is off.
     */
    private fun listenViewModelEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.conversion
                .collect { event ->
                    when (event) {
                        is LoginViewModel.LoginState.Checking -> {
                            // The help page is opened with a page key and a marker saying it was
                            // opened from login.
                            val intent = Intent(
                                this@LoginScreenActivity, HelpActivity::class.java)
                            intent.putExtra("url", "app-end-user-login-help")
                            intent.putExtra("from", "login")
                            startActivity(intent)
                        }
                        is LoginViewModel.LoginState.Success -> {
                            hideLoadingDialog()
                            val intent = Intent(
                                this@LoginScreenActivity,
                                OtpActivity::class.java
                            )
                            // NEW_TASK with CLEAR_TASK clears the existing task, so Back from the
                            // OTP screen cannot return here; the typed email goes along as
                            // "keyUserName".
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra(
                                "keyUserName",
                                loginMailEt.text.toString())
                            startActivity(intent)
                        }
                        is LoginViewModel.LoginState.InvalidEmail -> {
                            // Shows the view model's message as the field's inline error instead
                            // of the red error text.
                            loginMailEt.error = event.message
                        }
                        is LoginViewModel.LoginState.Error -> {
                            // Shows the error text view; the text watcher hides it again as soon
                            // as the user edits the email.
                            binding.loginError.visibility = View.VISIBLE
                            hideLoadingDialog()
                        }
                        is LoginViewModel.LoginState.Loading -> {
                            showLoadingDialog()
                        }
                        is LoginViewModel.LoginState.Authenticated -> {
                            hideLoadingDialog()
                        }
                        is LoginViewModel.LoginState.Offline -> {
                            hideLoadingDialog()
                            Toast.makeText(this@LoginScreenActivity,
                                event.message,
                                Toast.LENGTH_SHORT).show()
                        }
                        is LoginViewModel.LoginState.SameDevice -> {
                            val intent = Intent(
                                this@LoginScreenActivity,
                                HomeActivity::class.java
                            )
                            // Clears the task the same way as the OTP route, but opens the home
                            // screen directly with the typed email.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            intent.putExtra(
                                "keyUserName",
                                loginMailEt.text.toString())
                            startActivity(intent)
                        }
                        is LoginViewModel.LoginState.Pending -> {
                            startActivity(
                                Intent(
                                    this@LoginScreenActivity,
                                    PrivacyScreenActivity::class.java
                                )
                            )
                        }
                        // Idle needs no UI change.
                        LoginViewModel.LoginState.Idle -> {}
                    }
                }
        }.exhaustive
    }

    /**
     * Delays a scroll to the bottom of the scroll view: the timer runs 1000 ms with 500 ms ticks,
     * onTick does nothing, so the only effect is the scroll in onFinish about one second later.
     */
    private fun scrollToBottom() {
        object : CountDownTimer(1000, 500) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }.start()
    }

    /**
     * Routes clicks by comparing the view id with the binding's view ids; a click on any other
     * view does nothing.
     */
    override fun onClick(view: View) {
        when (view.id) {
            binding.loginButton.id -> {
                val email = loginMailEt.text.toString()
                // The seller id comes from the config loaded in configureAppUi and is sent along
                // with the email; a missing key throws JSONException here, outside that method's
                // catch.
                val sellerId = loginJSONObject.getString("sellerId")
                viewModel.submitEmail(email, sellerId)
                // Scrolls down after submitting so the lower part of the form is in view.
                scrollToBottom()
            }
            binding.loginEmailEditText.id -> {
                scrollToBottom()
            }
            binding.registerLink.id -> {
                val intent = Intent(this, RegisterActivity::class.java)
                // Passes the current email text, which may be empty, so the register screen can
                // start from the same address.
                intent.putExtra(
                    "emailForRegistration",
                    loginMailEt.text.toString())
                startActivity(intent)
            }
            binding.privacyPolicyButton.id -> {
                // The privacy and help taps do not open screens directly; they ask the view model
                // to check, and navigation happens when the Pending or Checking state arrives in
                // the collector.
                viewModel.checkNetworkPending()
            }
            binding.helpLink.id -> {
                viewModel.checkConnection()
            }
        }
    }

    /**
     * Hides the login error text on every change to the email field, so a stale error goes away
     * while the user edits.
     */
    private fun addEmailTextWatcher() {
        loginMailEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int,
                after: Int) {
            }

            override fun onTextChanged(
                s: CharSequence, start: Int,
                before: Int, count: Int) {
                binding.loginError.visibility = View.GONE
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    @SuppressLint("PrivateResource")
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val newOverride = Configuration(newBase.resources.configuration)
        newOverride.fontScale = 1.0f
        applyOverrideConfiguration(newOverride)
    }

    /**
     * Shows the progress dialog built in onResume; the Loading state calls this.
     */
    fun showLoadingDialog() {
        customDialog.show()
    }

    /**
     * Dismisses the progress dialog; called by the Success, Error, Authenticated and Offline
     * states.
     */
    fun hideLoadingDialog() {
        customDialog.dismiss()
    }

}
