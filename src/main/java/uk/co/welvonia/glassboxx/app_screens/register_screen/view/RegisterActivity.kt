/*
 * Shows the registration screen: an email form styled from the app configuration JSON, with a
 * checkbox that must be ticked before the register button turns active. onCreate inflates the
 * binding, bindViews copies views into fields and wires listeners, configureAppUi applies the
 * light or dark theme, and then the email from the launching intent is filled in and view-model
 * events start being collected. Clicks go to RegisterViewModel, and its eventFlow drives
 * everything after that: the shared progress dialog, error text, toasts and navigation to the
 * help, privacy or home screens. The button colours and drawable ids resolved during styling are
 * shared state that the checkbox and email listeners read later.
 */
package uk.co.welvonia.glassboxx.app_screens.register_screen.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.Html
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.CompoundButtonCompat
import androidx.lifecycle.lifecycleScope

import org.json.JSONException
import org.json.JSONObject

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.help_screen.view.HelpActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view.PrivacyScreenActivity
import uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel
import uk.co.welvonia.glassboxx.binding.RegisterActivityBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory

/**
 * Acts as its own click listener, so one onClick handles all four clickable views by comparing
 * view ids.
 */
class RegisterActivity : RegisterBaseActivity(), View.OnClickListener {
    /**
     * These ids and colours stay 0 until configureAppUi resolves them from the theme, and the
     * checkbox and email listeners read them each time they restyle the register button.
     */
    private var activeBackgroundResId: Int = 0
    private var inactiveTextColor: Int = 0
    private var activeTextColor: Int = 0
    private var inactiveBackgroundResId: Int = 0
    private var cursorDrawableResId: Int = 0
    private lateinit var checkboxTv1: TextView
    private lateinit var separatorTv: TextView
    private lateinit var logoView: AppCompatImageView

    private lateinit var customDialog: Dialog
    private lateinit var errorTextView: TextView
    private lateinit var binding: RegisterActivityBinding
    // UI Components
    private lateinit var loginButton: Button
    private lateinit var scrollView: ScrollView
    private lateinit var emailEditText: EditText
    private lateinit var checkbox: CheckBox
    private lateinit var registerButton: Button
    private lateinit var termsAndConditionTv: TextView
    private lateinit var privacyPolicyTv: TextView
    private lateinit var backgroundLayout: RelativeLayout
    private lateinit var headerTextView: TextView
    /**
     * Holds the whole app config, from which configureAppUi picks the darkMode or lightMode
     * branch.
     */
    private lateinit var registerJson: JSONObject

    /**
     * The viewModels() delegate creates the view model lazily on first access and keeps it across
     * configuration changes such as rotation.
     */
    private val viewModel: RegisterViewModel by viewModels()
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Copies the current configuration but pins fontScale to 1.0, so the sp sizes from the
        // JSON ignore the system font-size setting; with a user scale of 1.3, a textSize of 20
        // still draws at 20sp instead of 26.
        val override = Configuration(newBase.resources.configuration)
        override.fontScale = 1.0f
        applyOverrideConfiguration(override)
    }

    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RegisterActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait, while other devices follow the user's rotation choice.
        requestedOrientation = if (BookStorage.isPhone(this)) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_FULL_USER


        // getStringExtra gives null when the launcher passed no email, and setText then leaves the
        // field empty.
        val registrationScreen = intent.getStringExtra("emailForRegistration")

        // bindViews must run first, because configureAppUi and later steps write to lateinit
        // fields that throw if read before assignment.
        bindViews(binding)
        configureAppUi()
        // setText fires the TextWatcher added in bindViews, so this runs after configureAppUi to
        // give the watcher real drawable and colour values instead of zeros.
        emailEditText.setText(registrationScreen)
        scrollToBottomDelayed()

        // Collection starts last, once every view the event handlers touch is bound.
        listenViewModelEvents()
    }


    override fun onClick(view: View) {


        when {
            view.id == binding.registerButton.id -> {
                // Only the raw field text is passed here; validation and the request happen in the
                // view model, and the outcome comes back as an eventFlow event.
                viewModel.validateEmail(emailEditText.text.toString())
            }
            view.id == binding.termsAndConditionsText.id -> {
                viewModel.showHelp()
            }
            view.id == binding.privacyPolicyText.id -> {
                viewModel.showPrivacy()
            }
            view.id == binding.loginButton.id -> {
                // The login button leaves this screen through the normal back navigation.
                onBackPressed()
            }
        }
    }

    private fun scrollToBottomDelayed() {
        // The timer runs for 1000 ms with 500 ms ticks that do nothing, so the scroll to the
        // bottom happens about a second later rather than during onCreate, before the ScrollView
        // has been laid out.
        object : CountDownTimer(1000, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }.start()
    }

    /**
     * Each theme value is read with a throwing JSONObject getter, so the first missing key skips
     * all styling after it and leaves those views with their layout defaults.
     */
    private fun configureAppUi() {
        try {
            registerJson = UApplication.getAppConfig()
            var currentTheme: JSONObject? = null
            // Night mode picks the darkMode branch and any other mode picks lightMode; both have
            // the same registrationScreen shape.
            val isDarkTheme = BookStorage.isNightMode(this)
            currentTheme = if (isDarkTheme) {
                Log.d("isDarkTheme", "true")
                registerJson.getJSONObject("darkMode")
            } else {
                Log.d("isDarkTheme", "false")
                registerJson.getJSONObject("lightMode")
            }


            val home = currentTheme.getJSONObject("registrationScreen")
            val primaryText: JSONObject = home.getJSONObject("header1")
            val errorText: JSONObject = home.getJSONObject("registrationError")
            val registerEmailField: JSONObject = home.getJSONObject("emailInput")
            val registerButtonStyle: JSONObject = home.getJSONObject("registerButton")
            val secondaryText: JSONObject = home.getJSONObject("checkboxText1")
            val tncText: JSONObject = home.getJSONObject("tncText")

            val privacyPolicyText: JSONObject = home.getJSONObject("checkboxText3")
            val privacyText: JSONObject = home.getJSONObject("privacyPolicyText")
            val logoutButton: JSONObject = home.getJSONObject("backButton")
            val cursorColorDrawable: JSONObject = currentTheme.getJSONObject("edittext")


            val screenBackground: String = home.getString("screenBackground")
            // getIdentifier turns a drawable name from the config into a resource id and returns 0
            // when no drawable has that name.
            val resourceId2: Int =
                resources.getIdentifier(screenBackground, "drawable", packageName)
            backgroundLayout.setBackgroundResource(resourceId2)

            val logoImage: String = home.getString("logoImage")
            val resourceId3: Int = resources.getIdentifier(logoImage, "drawable", packageName)
            logoView.setImageResource(resourceId3)

            headerTextView.text = primaryText.getString("text")
            headerTextView.textSize = primaryText.getInt("textSize").toFloat()
            headerTextView.setTextColor(Color.parseColor(primaryText.getString("textColor")))

            // Only for the app name checked here, the header text from the config is parsed as
            // HTML so markup in it renders as styling.
            if (UApplication.getAppName() == "Glassboxx") {
                val spanned = Html.fromHtml(headerTextView.text.toString())
                headerTextView.text = spanned
            }

            errorTextView.text = errorText.getString("text")
            errorTextView.textSize = errorText.getInt("textSize").toFloat()
            errorTextView.setTextColor(Color.parseColor(errorText.getString("textColor")))

            emailEditText.textSize = registerEmailField.getInt("textSize").toFloat()
            emailEditText.setTextColor(Color.parseColor(registerEmailField.getString("textColor")))
            val mailBackground: String = registerEmailField.getString("background")
            val resourceId4: Int =
                resources.getIdentifier(mailBackground, "drawable", packageName)
            emailEditText.setBackgroundResource(resourceId4)
            emailEditText.setHintTextColor(Color.parseColor(registerEmailField.getString("hintColor")))

            val cursorDrawable: String = cursorColorDrawable.getString("cursorDrawable")
            cursorDrawableResId = resources.getIdentifier(cursorDrawable, "drawable", packageName)

            // Both text colours are stored as well as applied, because the checkbox and email
            // listeners switch between them later.
            inactiveTextColor = Color.parseColor(registerButtonStyle.getString("inactiveTextColor"))
            activeTextColor = Color.parseColor(registerButtonStyle.getString("activeTextColor"))
            registerButton.text = registerButtonStyle.getString("text")
            registerButton.textSize = registerButtonStyle.getInt("textSize").toFloat()

            val buttonBackground: String = registerButtonStyle.getString("background")
            val resourceId5: Int =
                resources.getIdentifier(buttonBackground, "drawable", packageName)
            registerButton.setBackgroundResource(resourceId5)
            // The button starts with the inactive text colour, though its background comes from
            // the separate "background" key.
            registerButton.setTextColor(Color.parseColor(registerButtonStyle.getString("inactiveTextColor")))


            // The inactive and active backgrounds are only resolved here; the listeners apply them
            // when the checkbox or email changes.
            val inactiveBackground: String = registerButtonStyle.getString("inactiveBackground")
            inactiveBackgroundResId =
                resources.getIdentifier(inactiveBackground, "drawable", packageName)

            val activeBackground: String = registerButtonStyle.getString("activeBackground")
            activeBackgroundResId =
                resources.getIdentifier(activeBackground, "drawable", packageName)

            // Tints the checkbox box itself with one colour for all of its states.
            CompoundButtonCompat.setButtonTintList(
                checkbox, ColorStateList.valueOf(
                    Color.parseColor(
                        home.getString("checkboxColor")
                    )
                )
            )

            checkboxTv1.text = secondaryText.getString("text")
            checkboxTv1.setTextColor(Color.parseColor(secondaryText.getString("textColor")))

            termsAndConditionTv.text = tncText.getString("text")
            termsAndConditionTv.setTextColor(Color.parseColor(tncText.getString("textColor")))
            if (UApplication.getAppName() == "Glassboxx") {
                // For that app name, the configured text is replaced by a fixed label underlined
                // from index 0 to its full length.
                val underlined = SpannableString("Terms of Use and Sale")
                underlined.setSpan(UnderlineSpan(), 0, underlined.length, 0)
                termsAndConditionTv.text = underlined

            }

            // The separator text is always parsed as HTML, whatever the app name.
            val spanned = Html.fromHtml(privacyPolicyText.getString("text"))
            separatorTv.text = spanned
            separatorTv.setTextColor(Color.parseColor(privacyPolicyText.getString("textColor")))


            privacyPolicyTv.text = privacyText.getString("text")
            privacyPolicyTv.setTextColor(Color.parseColor(privacyText.getString("textColor")))
            if (UApplication.getAppName() == "Glassboxx") {
                val underlined = SpannableString("Privacy Policy")
                underlined.setSpan(UnderlineSpan(), 0, underlined.length, 0)
                privacyPolicyTv.text = underlined

            }

            // The "backButton" style from the config is applied to loginButton.
            loginButton.text = logoutButton.getString("text")
            loginButton.textSize = logoutButton.getInt("textSize").toFloat()
            loginButton.setTextColor(Color.parseColor(logoutButton.getString("textColor")))
            loginButton.setBackgroundColor(Color.parseColor(logoutButton.getString("background")))



        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    private fun listenViewModelEvents() {
        // Use LifecycleScope to collect Flow events
        lifecycleScope.launchWhenStarted {
            viewModel.eventFlow.collect { event ->
                when (event) {
                    is RegisterViewModel.ViewEvent.Loaded -> {
                        dismissCustomDialog()
                    }
                    is RegisterViewModel.ViewEvent.Failure -> {
                        dismissCustomDialog()
                        // errorTextView and binding.registerErrorText are the same view (see
                        // bindViews). Failure shows the message from the event; Error shows a
                        // fixed string resource.
                        errorTextView.visibility = View.VISIBLE
                        errorTextView.text = event.message
                    }
                    is RegisterViewModel.ViewEvent.Idle -> {
                        // Idle is the event that shows the progress dialog; every other
                        // dialog-related event dismisses it.
                        showCustomDialog()
                    }
                    is RegisterViewModel.ViewEvent.Error -> {
                        binding.registerErrorText.visibility = View.VISIBLE
                        dismissCustomDialog()
                        binding.registerErrorText.setText(R.string.registration_failure)
                    }
                    is RegisterViewModel.ViewEvent.Message2 -> {
                        dismissCustomDialog()
                        Toast.makeText(this@RegisterActivity, event.message, Toast.LENGTH_SHORT).show()
                    }
                    is RegisterViewModel.ViewEvent.Loading -> {
                        // The Loading event opens the terms page in HelpActivity, with these
                        // extras telling it which page to show and where the request came from.
                        val intent = Intent(this@RegisterActivity, HelpActivity::class.java)
                        intent.putExtra("url", "terms-and-conditions")
                        intent.putExtra("from", "terms_and_conditions")
                        startActivity(intent)
                    }
                    is RegisterViewModel.ViewEvent.Info -> {
                        // The Info event opens the privacy policy screen.
                        val intent = Intent(this@RegisterActivity, PrivacyScreenActivity::class.java)
                        startActivity(intent)
                    }
                    is RegisterViewModel.ViewEvent.RegistrationSucceeded -> {
                        // The email currently in the field is passed to home, and NEW_TASK plus
                        // CLEAR_TASK empty the back stack so back does not return to registration.
                        val intent = Intent(this@RegisterActivity, HomeActivity::class.java)
                        intent.putExtra("from", "register_activity")
                        intent.putExtra("keyUserName", emailEditText.text.toString())
                        intent.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(intent)
                    }
                }
            }
        }
    }
    /**
     * Besides caching views, this creates the progress dialog once, and every later event shows or
     * dismisses that same instance.
     */
    private fun bindViews(binding: RegisterActivityBinding) {
        loginButton = binding.loginButton
        scrollView = binding.scrollView
        emailEditText = binding.registerEmailField
        checkbox = binding.checkBox
        registerButton = binding.registerButton
        termsAndConditionTv = binding.termsAndConditionsText
        privacyPolicyTv = binding.privacyPolicyText
        errorTextView = binding.registerErrorText
        backgroundLayout = binding.backgroundLayout
        headerTextView = binding.primaryText
        logoView = binding.imageView
        checkboxTv1 = binding.secondaryText
        separatorTv = binding.separatorText
        customDialog = ProgressDialogFactory.createProgressDialog(this)
        // Click listeners
        loginButton.setOnClickListener(this)
        registerButton.setOnClickListener(this)
        termsAndConditionTv.setOnClickListener(this)
        privacyPolicyTv.setOnClickListener(this)

        // The button turns active only when the box is ticked and the email field is not empty.
        // Ticking it with "a@b" typed enables the button, ticking it with an empty field changes
        // nothing, and unticking always disables it.
        checkbox.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (isChecked) {
                if (emailEditText.text.toString().length > 0) {
                    setRegisterButtonEnabled(activeBackgroundResId, activeTextColor)
                }
            } else {
                setRegisterButtonDisabled(inactiveBackgroundResId, inactiveTextColor)
            }
        }

        emailEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence,
                i: Int,
                i2: Int,
                i3: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {
                // Any edit hides the previous error, using INVISIBLE so the layout keeps its
                // space.
                errorTextView.visibility = View.INVISIBLE
                // This mirrors the checkbox rule from the email side: clearing the field disables
                // the button even while the box is ticked.
                if (charSequence.length > 0) {
                    if (checkbox.isChecked) {
                        setRegisterButtonEnabled(activeBackgroundResId, activeTextColor)
                    }
                } else {
                    setRegisterButtonDisabled(inactiveBackgroundResId, inactiveTextColor)
                }
            }

            override fun afterTextChanged(editable: Editable) {}
        })

    }




    /**
     * Both helpers take the background id and colour as arguments, so callers decide which stored
     * theme values to apply.
     */
    private fun setRegisterButtonDisabled(buttonBackground: Int, inactiveTextColor: Int) {
        registerButton.setEnabled(false)
        registerButton.setBackgroundResource(buttonBackground)
        registerButton.setTextColor(inactiveTextColor)
    }

    private fun setRegisterButtonEnabled(buttonBackground: Int, activeTextColor: Int) {
        registerButton.setEnabled(true)
        registerButton.setBackgroundResource(buttonBackground)
        registerButton.setTextColor(activeTextColor)
    }

    fun showCustomDialog() {
        // The dialog comes from ProgressDialogFactory in bindViews, so these two methods must not
        // be called before that.
        customDialog.show()
    }
    fun dismissCustomDialog() {
        customDialog.dismiss()
    }

    override fun onDestroy() {
        // customDialog is lateinit, so the guard avoids an exception if the activity is destroyed
        // before bindViews runs; dismissing here stops the dialog from outliving its window.
        if (::customDialog.isInitialized) {
            customDialog.dismiss()
        }
        super.onDestroy()
    }
}
