/*
 * Shows a privacy-policy page from the server in a WebView beneath a themed toolbar, with a
 * progress dialog while it loads. onCreate builds the views, styles them from the app config's
 * light or dark section, starts collecting PrivacyPolicyViewModel events and only then asks the
 * view model for the page. Loading opens the dialog. Success, Error and Message2 close it and then
 * either load the HTML or show a toast. The WebView, toolbar and dialog are set in onCreate and
 * used afterwards by configureAppUi and the event handlers.
 */
package uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.view

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.view.MenuItem
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import kotlinx.coroutines.flow.collect
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.privacy_policy_screen.viewmodel.PrivacyPolicyViewModel
import uk.co.welvonia.glassboxx.binding.PrivacyScreenBinding
import uk.co.welvonia.glassboxx.common.exhaustive
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory

class PrivacyScreenActivity : PrivacyScreenBaseActivity() {
    private val viewModel by viewModels<PrivacyPolicyViewModel>()
    private lateinit var binding: PrivacyScreenBinding
    private lateinit var webView: WebView
    private lateinit var toolbar : Toolbar
    private lateinit var customDialog: Dialog
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Ignore the system font scale on this screen
        val overrideConfiguration = Configuration(newBase.resources.configuration)
        overrideConfiguration.fontScale = 1.0f
        // applyOverrideConfiguration must run before the activity's resources are first read,
        // which is why it sits in attachBaseContext.
        applyOverrideConfiguration(overrideConfiguration)
    }
    /**
     * Picks the "darkMode" or "lightMode" object from the app config and reads its "privacyScreen"
     * entry for the back arrow drawable name and the colour strings. It needs toolbar, webView and
     * the support action bar to be set already. A missing key raises JSONException, which is only
     * printed and skips the styling steps after it.
     */
    fun configureAppUi() {
        try {
            val config = UApplication.getAppConfig()
            val nightModeJsonObject: JSONObject
            if(BookStorage.isNightMode(this)){
                nightModeJsonObject = config.getJSONObject("darkMode")
                // Forced dark rendering of the page is turned on only in night mode, and only
                // where the installed WebView supports it.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }else{
                nightModeJsonObject = config.getJSONObject("lightMode")
            }
            val privacyCreenJSON = nightModeJsonObject.getJSONObject("privacyScreen")
            // getIdentifier returns 0 when no drawable has the configured name, and the up
            // indicator then falls back to the theme default.
            val resourceId = resources.getIdentifier(privacyCreenJSON.getString("backArrow"), "drawable", packageName)
            supportActionBar!!.setHomeAsUpIndicator(resourceId)
            toolbar.setTitleTextColor(Color.parseColor(privacyCreenJSON.getString("textColor")))
            toolbar.setBackgroundColor(Color.parseColor(privacyCreenJSON.getString("background")))
            webView.setBackgroundColor(Color.parseColor(privacyCreenJSON.getString("screenBackground")))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
    /**
     * The dialog comes from ProgressDialogFactory in onCreate, so these helpers must not be called
     * before then.
     */
    fun dismissDialog() {
        customDialog.dismiss()
    }
    fun showDialog() {
        customDialog.show()
    }
    private fun listenViewModelEvents(){
        // Collection runs only while the activity is at least started, so events emitted before
        // then or while it is stopped reach no collector.
        lifecycleScope.launchWhenStarted {
            viewModel.events.collect { uiEvent ->
                when (uiEvent) {
                    is PrivacyPolicyViewModel.UiEvent.Loading->{
                        showDialog()
                    }
                    is PrivacyPolicyViewModel.UiEvent.Success -> {
                        dismissDialog()
                        val data = uiEvent.result.content!!
                        // Sending the HTML as base64 stops loadData from reading characters such
                        // as # or % in the markup as URL syntax.
                        val encodedData: String = Base64.encodeToString(data.toByteArray(), Base64.NO_PADDING)
                        webView.loadData(encodedData, "text/html", "base64")
                    }
                    is PrivacyPolicyViewModel.UiEvent.Error -> {
                        dismissDialog()
                        Toast.makeText(this@PrivacyScreenActivity, uiEvent.error, Toast.LENGTH_LONG)
                            .show()
                    }
                    is PrivacyPolicyViewModel.UiEvent.Message2 -> {
                        dismissDialog()
                        Toast.makeText(this@PrivacyScreenActivity, uiEvent.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }.exhaustive
        }
    }
    /**
     * The order matters: the lateinit views and the dialog must be assigned before configureAppUi,
     * and the collector is set up before the view model is asked to load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait, while other devices follow the user's rotation setting.
        if (BookStorage.isPhone(this)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        else requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        webView = binding.privacyWebView
        customDialog = ProgressDialogFactory.createProgressDialog(this)
        configureAppUi()
        listenViewModelEvents()
        viewModel.getPrivacyPolicyInfo(this)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back button, and returning true marks the tap
            // as handled.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
