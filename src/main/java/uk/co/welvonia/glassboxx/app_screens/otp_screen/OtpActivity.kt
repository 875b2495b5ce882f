/*
 * Lets a user type a one-time verification code, styles every view from the app's JSON config, and
 * hands each tap to OtpViewModel, which answers through an event stream. onCreate inflates the
 * binding, locks phones to portrait, gives the user name to the view model, then calls init to
 * bind and style the views and start the resend countdown, and finally starts listening for
 * events. While the countdown runs, the resend link has no click listener. A Countdown event with
 * resendEnabled puts the listener back, and an OtpSent event starts the countdown again.
 */
package uk.co.welvonia.glassboxx.app_screens.otp_screen

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope

import com.google.firebase.analytics.FirebaseAnalytics

import org.json.JSONException
import org.json.JSONObject

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.help_screen.view.HelpActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginScreenActivity
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel
import uk.co.welvonia.glassboxx.app_screens.otp_screen.viewmodel.OtpViewModel.ViewEvent
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view.PrivacyScreenActivity
import uk.co.welvonia.glassboxx.binding.OtpBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.common.exhaustive

/**
 * One onClick handles every clickable view by comparing the clicked view's id with the ids in the
 * binding.
 */
class OtpActivity : OtpBaseActivity(), View.OnClickListener {

    /**
     * The viewModels delegate scopes the view model to this activity, so it keeps its state across
     * configuration changes.
     */
    private val viewModel by viewModels<OtpViewModel>()

    private lateinit var otp: EditText
    private lateinit var verifyOtpButton: Button
    private lateinit var needHelpInLogin: TextView
    private lateinit var requestNewOtp: TextView
    private lateinit var privacyPolicyButton: Button
    private lateinit var otpErrorMessage: TextView
    private lateinit var loginScreenButton: TextView
     private lateinit var scrollView: ScrollView

    /**
     * Filled from the "keyUserName" intent extra in onCreate, copied to the view model, and sent
     * on to HomeActivity once verification is done; it can be null if the extra is missing.
     */
    var userName: String? = null
        private set
    /**
     * Created in init; the show and hide calls on it throw UninitializedPropertyAccessException if
     * they run before init.
     */
    private lateinit var progressDialog: Dialog
    /**
     * Assigned only inside configureAppUi from the root of the config, then read in onClick when a
     * new code is requested.
     */
    private lateinit var sellerId: String // Declare the sellerId variable

    private lateinit var binding: OtpBinding


    /**
     * Every lateinit view that configureAppUi writes to, including the four layout fields declared
     * further down, must be assigned here before it is called.
     */
    private fun init() {
        otp = binding.otp
        verifyOtpButton = binding.otpVerifyBtn
        needHelpInLogin = binding.helpLnk
        requestNewOtp = binding.requestNewOtp
        privacyPolicyButton = binding.privacyPolicyBtn
        otpErrorMessage = binding.errorMessage
        loginScreenButton = binding.loginScreenBtn
        scrollView = binding.scrollViewContainer
        progressDialog = ProgressDialogFactory.createProgressDialog(this)
        relativeLayoutBackground = binding.relativeLayoutBackground
        textViewHeader = binding.textView
        logo = binding.appCompatImageView
        linearLayout = binding.linearLayout

        configureAppUi()

        // Any edit to the field hides the error message and clears the field's error, so a message
        // about the previous code does not stay on screen while the user types.
        otp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { otpErrorMessage.visibility = View.GONE
                otp.error = null}
            override fun afterTextChanged(s: Editable) {}
        })

        // Gaining focus scrolls the container to the bottom so the code field and the buttons
        // below it come into view.
        otp.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> if (hasFocus) { scrollToBottom() } }
        otpErrorMessage.visibility = View.GONE
        otp.setOnClickListener(this)
        loginScreenButton.setOnClickListener(this)
        verifyOtpButton.setOnClickListener(this)
        needHelpInLogin.setOnClickListener(this)
        requestNewOtp.setOnClickListener(this)
        privacyPolicyButton.setOnClickListener(this)
        // Runs last because it removes the resend listener that was set two lines above.
        startTimer()
    }


    /**
     * The timer lasts 1000 ms and ticks every 500 ms, so fullScroll runs a few times during that
     * second and once more at onFinish, not just once.
     */
    private fun scrollToBottom() {
        otp.requestFocus()
        object : CountDownTimer(1000, 500) {
            override fun onTick(millisUntilFinished: Long) {
                // Scroll down
                scrollView.fullScroll(View.FOCUS_DOWN)
            }

            override fun onFinish() {
                // Scroll down
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }.start()
    }


    /**
     * Removing the listener makes the resend link untappable until a Countdown event with
     * resendEnabled attaches it again; called from init and after every OtpSent event.
     */
    private fun startTimer() {
        requestNewOtp.setOnClickListener(null)
        Log.e("startTimer","startTimer")
        viewModel.startCountDown()
    }



    private lateinit var relativeLayoutBackground: RelativeLayout
    private lateinit var textViewHeader: TextView
    private lateinit var logo: AppCompatImageView
    private lateinit var linearLayout: LinearLayout
    private lateinit var otpJSONObject: JSONObject
    /**
     * Holds a drawable resource id found by name in configureAppUi; getIdentifier returns 0 when
     * no drawable has that name.
     */
    private var cursorDrawableRes = 0
    /**
     * Chooses the darkMode or lightMode block according to BookStorage.isNightMode and then reads
     * its otpScreen subtree. A missing key or a value of the wrong type throws JSONException at
     * that point, so the views not yet styled keep their layout defaults. The exception is caught
     * and printed at the end.
     */
    fun configureAppUi() {
        try {
            otpJSONObject = UApplication.getAppConfig()
            var otpScreenJSON: JSONObject
            otpScreenJSON =
                if (BookStorage.isNightMode(this)) {
                    Log.d("isDarkTheme", "true")
                    otpJSONObject.getJSONObject("darkMode")
                } else {
                    Log.d("isDarkTheme", "false")
                    otpJSONObject.getJSONObject("lightMode")
                }
            // sellerId comes from the root config, not from the dark or light block.
            sellerId = otpJSONObject.getString("sellerId")

            val otpScreenJSON1 = otpScreenJSON.getJSONObject("otpScreen")
            val otpHeaderText = otpScreenJSON1.getJSONObject("header1")
            val otpErrorMess = otpScreenJSON1.getJSONObject("otpError")
            // The value is dropped, but the call still throws if otpBackground is absent, which
            // stops all the styling after it.
            otpScreenJSON1.getJSONObject("otpBackground")
            val emailText = otpScreenJSON1.getJSONObject("emailInput")
            val verifyText = otpScreenJSON1.getJSONObject("verifyButton")
            val helpText = otpScreenJSON1.getJSONObject("helpLink")
            val newOtpLink = otpScreenJSON1.getJSONObject("newOTPLink")
            val loginLink = otpScreenJSON1.getJSONObject("loginLink")
            val privacyPolicyButton = otpScreenJSON1.getJSONObject("privacyPolicyButton")
            // edittext is read from the dark or light block itself, not from the otpScreen subtree
            // like the other blocks.
            val cursorDrawableJson = otpScreenJSON.getJSONObject("edittext")

            //ScreenBackground
            var resId = getResources().getIdentifier(otpScreenJSON1.getString("screenBackground"), "drawable", getPackageName())
            relativeLayoutBackground.setBackgroundResource(resId)

            //Logo
            resId = getResources().getIdentifier(otpScreenJSON1.getString("logoImage"), "drawable", getPackageName())
            logo.setImageResource(resId)

            //otp header
            textViewHeader.text = otpHeaderText.getString("text")
            textViewHeader.textSize = otpHeaderText.getInt("textSize").toFloat()
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, which is not the JSONException caught
            // below.
            textViewHeader.setTextColor(Color.parseColor(otpHeaderText.getString("textColor")))

            // For this one app name, the header string is parsed as HTML, so tags such as bold
            // become styled spans instead of literal text.
            if (UApplication.getAppName() == "ExampleReader")
            {
                textViewHeader.text = Html.fromHtml(textViewHeader.text.toString())
            }

            //error text
            otpErrorMessage.text = otpErrorMess.getString("text")
            otpErrorMessage.textSize = otpErrorMess.getInt("textSize").toFloat()
            otpErrorMessage.setTextColor(Color.parseColor(otpErrorMess.getString("textColor")))

            //email input
            otp.textSize = emailText.getInt("textSize").toFloat()
            otp.hint = emailText.getString("hint")
            otp.setTextColor(Color.parseColor(emailText.getString("textColor")))
            resId = getResources().getIdentifier(emailText.getString("background"), "drawable", getPackageName())
            otp.setBackgroundResource(resId)
            otp.setHintTextColor(Color.parseColor(emailText.getString("hintColor")))
            cursorDrawableRes = getResources().getIdentifier(cursorDrawableJson.getString("cursorDrawable"),"drawable", getPackageName())

            //verifyBtn
            verifyOtpButton.text = verifyText.getString("text")
            verifyOtpButton.textSize = verifyText.getInt("textSize").toFloat()
            resId = getResources().getIdentifier(verifyText.getString("background"), "drawable", getPackageName())
            verifyOtpButton.setBackgroundResource(resId)
            verifyOtpButton.setTextColor(Color.parseColor(verifyText.getString("textColor")))


            //help
            needHelpInLogin.text = helpText.getString("text")
            needHelpInLogin.textSize = helpText.getInt("textSize").toFloat()
            needHelpInLogin.setTextColor(Color.parseColor(helpText.getString("textColor")))

            //new OTP
            requestNewOtp.text = newOtpLink.getString("text")
            requestNewOtp.textSize = newOtpLink.getInt("textSize").toFloat()
            requestNewOtp.setTextColor(Color.parseColor(newOtpLink.getString("textColor")))

            //login link
            loginScreenButton.text = loginLink.getString("text")
            loginScreenButton.textSize = loginLink.getInt("textSize").toFloat()
            loginScreenButton.setTextColor(Color.parseColor(loginLink.getString("textColor")))

            //privacy Policy
            this.privacyPolicyButton.text = privacyPolicyButton.getString("text")
            this.privacyPolicyButton.textSize = privacyPolicyButton.getInt("textSize").toFloat()
            this.privacyPolicyButton.setTextColor(Color.parseColor(privacyPolicyButton.getString("textColor")))
            this.privacyPolicyButton.setBackgroundColor(Color.parseColor(privacyPolicyButton.getString("background")))


            // On devices other than phones, the code field and the verify button get a fixed width
            // of 700 px and are centered, with top margins of 16 and 32 px. The copied params keep
            // only width and height from the original, so any other margins become zero.
            if (!BookStorage.isPhone(this@OtpActivity)) {

                var layoutParams = otp.layoutParams
                var params = LinearLayout.LayoutParams(layoutParams)
                params.width = 700
                params.topMargin = 16
                params.gravity = Gravity.CENTER_HORIZONTAL
                otp.layoutParams = params

                layoutParams = verifyOtpButton.layoutParams
                params = LinearLayout.LayoutParams(layoutParams)
                params.width = 700
                params.topMargin = 32
                params.gravity = Gravity.CENTER_HORIZONTAL
                verifyOtpButton.layoutParams = params
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }



    // region ViewModel events receiver
    private fun listenViewModelEvents() {
        // launchWhenStarted suspends collection while the activity is below STARTED, so navigation
        // and UI updates only happen when the screen is at least started.
        lifecycleScope.launchWhenStarted {
            viewModel.events.collect { event ->
                when (event) {
                    is ViewEvent.Loading -> showLoadingDialog()
                    is ViewEvent.OtpSent -> {
                        // Restarting the countdown removes the resend listener again until the
                        // next resendEnabled event.
                        startTimer()
                        hideLoadingDialog()
                    }
                    is ViewEvent.ShowError -> {
                        // ShowError hides the loading dialog before showing the message;
                        // ShowMessage, Text and OtpExpired only show their text and leave the
                        // dialog as it is.
                        hideLoadingDialog()
                        otpErrorMessage.text = event.error
                        otpErrorMessage.setVisibility(View.VISIBLE)
                    }
                    is ViewEvent.NoInternet -> {
                        hideLoadingDialog()
                        // A lack of connectivity is shown as a long Toast and not in the inline
                        // error view.
                        Toast.makeText(this@OtpActivity, event.message, Toast.LENGTH_LONG).show()
                    }
                    is ViewEvent.ShowMessage -> {
                        otpErrorMessage.text = event.message
                        otpErrorMessage.setVisibility(View.VISIBLE)
                    }
                    is ViewEvent.Text -> {
                        otpErrorMessage.text = event.text
                        otpErrorMessage.setVisibility(View.VISIBLE)
                    }
                    is ViewEvent.OtpExpired -> {
                        otpErrorMessage.text = event.message
                        otpErrorMessage.setVisibility(View.VISIBLE)
                    }
                    is ViewEvent.OpenLogin -> {
                        val intent = Intent(this@OtpActivity, LoginScreenActivity::class.java)
                        intent.putExtra("fromOtpScreen", true)
                        // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from
                        // the login screen does not return here; the extra tells the login screen
                        // where it was opened from.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    is ViewEvent.VerifyDone -> {
                        hideLoadingDialog()
                        val intent = Intent(this@OtpActivity, HomeActivity::class.java)
                        // The task is cleared here too, and the user name from the intent is
                        // passed on under the same key it arrived with.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra("keyUserName", userName)
                        startActivity(intent)
                    }
                    is ViewEvent.OpenHelp -> {
                        val openHelpIntent = Intent(this@OtpActivity, HelpActivity::class.java)
                        // The help screen receives a page key and a "from" marker of "login".
                        openHelpIntent.putExtra("url", "app-end-user-login-help")
                        openHelpIntent.putExtra("from", "login")
                        startActivity(openHelpIntent)
                    }
                    is ViewEvent.OpenPrivacyPolicy -> {
                        startActivity(Intent(this@OtpActivity, PrivacyScreenActivity::class.java))
                    }
                    is ViewEvent.Countdown -> {
                        // While resending is not yet allowed, the link reads the resend string
                        // plus event.message; once it is allowed, the label changes and the click
                        // listener is attached again.
                        if (event.resendEnabled) {
                            requestNewOtp.text = getString(R.string.need_a_new_verification_code)
                            requestNewOtp.setOnClickListener(this@OtpActivity)
                        } else {
                            requestNewOtp.text = "${getString(R.string.resend_otp)} ${event.message}"
                        }
                    }
                }
            }.exhaustive
        }
    }

    private var timeoutMillis = 120000 // 2 minutes in milliseconds

    override fun onClick(v: View) {
        val id = v.id
        if (id == binding.otpVerifyBtn.id) {
            // The typed code is read fresh at the moment of the click; any check on it is left to
            // the view model.
            viewModel.verifyOtp(OTP)
        } else if (id == binding.helpLnk.id) {
            viewModel.help()
        } else if (id == binding.requestNewOtp.id) {
            // Uses the sellerId read in configureAppUi.
            viewModel.requestNewOtp(sellerId)
        } else if (id == binding.privacyPolicyBtn.id) {
            viewModel.privacyPolicy()
        } else if (id == binding.loginScreenBtn.id) {
            viewModel.openLoginScreen()

        }else if (id == binding.otp.id) {
            Log.e("otp", "otp")
            scrollToBottom()
        }
    }
    /**
     * Reads the field's current text on each access and returns an empty string when nothing has
     * been typed.
     */
    private val OTP: String
        private get() = binding.otp.text.toString()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding is inflated before setContentView and before init, which reads every view
        // from it.
        binding = OtpBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // Phones are locked to portrait; other devices follow the user's rotation setting,
        // including sensor rotation.
        requestedOrientation = if (BookStorage.isPhone(this@OtpActivity))
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else
            ActivityInfo.SCREEN_ORIENTATION_FULL_USER

        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Logs this screen to Firebase Analytics under the name "OTP-Screen".
        firebaseAnalytics.setCurrentScreen(this@OtpActivity,"OTP-Screen", null)

        userName = intent.getStringExtra("keyUserName")

        viewModel.userName = userName
        // Runs after userName has been handed to the view model, so the load can use it.
        viewModel.loadPreviousUserData() // Load the previous user data

        init()

        // Collection begins after init, so every view and the progress dialog exist before any
        // event handler uses them.
        listenViewModelEvents()

    }

    // region Loading Dialog

     fun showLoadingDialog() {
        // Called for Loading events and dismissed by the OtpSent, ShowError, NoInternet and
        // VerifyDone handlers.
        progressDialog.show()
    }

     fun hideLoadingDialog() {
        progressDialog.dismiss()
    }

    // endregion
}
