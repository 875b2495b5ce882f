/*
 * Shows help or terms content in a WebView. The URL extra, with "-dm" appended in night mode, is
 * passed to HelpViewModel, and its state flow drives a progress dialog, loads the returned HTML or
 * shows error and message text as toasts. onCreate fixes the order: the binding is inflated, init
 * binds the views and creates the dialog, configureAppUi colours them from the dark or light
 * "helpScreen" config, then the flow is collected and the request is made. The system back
 * dispatcher and the toolbar up arrow both close the activity.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.view

import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel
import uk.co.welvonia.glassboxx.binding.ActivityHelpBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.common.exhaustive

class HelpActivity : HelpBaseActivity() {

    private val mViewModel: HelpViewModel by viewModels()

    private lateinit var toolbar: Toolbar
    private lateinit var mainLayout: ConstraintLayout

    private lateinit var webView: WebView

    private lateinit var versionTv: TextView
    private lateinit var binding: ActivityHelpBinding


    /**
     * Must run before configureAppUi and observeViewModelEvents, because those use toolbar,
     * mainLayout, webView, versionTv and customDialog, which are lateinit and set only here.
     */
    private fun init() {
        toolbar = binding.toolbar
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        mainLayout = binding.contentLayout
        versionTv = binding.versionText
        webView = binding.helpWebview

        val mIntent = intent
        val url = mIntent.getStringExtra("url")
        showVersion()
        versionTv.visibility = View.VISIBLE
        // A "from" of "login" only retitles the bar; "terms_and_conditions" also hides the version
        // text; any other value, or no extra, keeps the default title and a visible version.
        if (mIntent.hasExtra("from")) {
            val from = mIntent.getStringExtra("from")
            if (from == "login") {
                supportActionBar!!.setTitle(R.string.help_title_text)
            } else if (from == "terms_and_conditions") {
                versionTv.visibility = View.GONE
                supportActionBar!!.setTitle(R.string.check_box_text_2)
            }
        }

        customDialog = ProgressDialogFactory.createProgressDialog(this)

    }

    private fun observeViewModelEvents(){
        // Collection is suspended while the activity is below the started state, so the dialog and
        // toasts are only driven while the screen is started.
        lifecycleScope.launchWhenStarted {
            mViewModel.conversion.collect { event ->
                when(event){
                    is HelpViewModel.HelpState.Loading -> showDialog()

                    is HelpViewModel.HelpState.Content -> {
                        dismissDialog()

                        val htmlString = event.result.content!!
                        // The HTML is sent base64-encoded with the "base64" encoding argument, so
                        // loadData decodes the bytes instead of parsing the raw markup as data-URL
                        // text.
                        val base64 = android.util.Base64.encodeToString(htmlString.toByteArray(), Base64.NO_PADDING)
                        webView.loadData(base64, "text/html", "base64")
                    }

                    is HelpViewModel.HelpState.Error -> {
                        dismissDialog()
                        Toast.makeText(this@HelpActivity,event.error,Toast.LENGTH_LONG).show()
                    }

                    is HelpViewModel.HelpState.Message2 -> {
                        dismissDialog()
                        Toast.makeText(this@HelpActivity,event.message,Toast.LENGTH_LONG).show()
                    }
                    HelpViewModel.HelpState.Idle -> {}
                }
            }.exhaustive
        }
    }

    private fun showVersion() {
        var pInfo: PackageInfo? = null
        try {
            pInfo = packageManager.getPackageInfo(packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val version = pInfo!!.versionName
        // A versionName of "2.3" is shown as "Version : 2.3".
        versionTv.text = "Version : $version"
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        // Copies the incoming configuration with fontScale fixed at 1.0, so text in this screen
        // ignores the system font-size setting.
        val overrideConfiguration = Configuration(newBase.resources.configuration)
        overrideConfiguration.fontScale = 1.0f
        applyOverrideConfiguration(overrideConfiguration)
    }

    fun configureAppUi() {
        try {
            val jsonObject = UApplication.getAppConfig()

            val screenConfig: JSONObject
            if (BookStorage.isNightMode(this)) {
                screenConfig = jsonObject.getJSONObject("darkMode")
                // Forced dark rendering of the web content is applied only in night mode, and only
                // when the installed WebView supports the feature.
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            } else {
                screenConfig = jsonObject.getJSONObject("lightMode")
            }
            val jo = screenConfig.getJSONObject("helpScreen")
            val appVersionConfig = jo.getJSONObject("version")
            mainLayout.setBackgroundColor(Color.parseColor(jo.getString("screenBackground")))
            val backIconName = jo.getString("backArrow")
            // The config gives the back-arrow drawable as a name, which is looked up among this
            // package's drawable resources.
            val drawableId = resources.getIdentifier(backIconName, "drawable", packageName)
            supportActionBar!!.setHomeAsUpIndicator(drawableId)

            toolbar.setTitleTextColor(Color.parseColor(jo.getString("textColor")))
            toolbar.setBackgroundColor(Color.parseColor(jo.getString("background")))
            webView.setBackgroundColor(Color.parseColor(jo.getString("screenBackground")))
            versionTv.setTextColor(Color.parseColor(appVersionConfig.getString("textColor")))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }


    /**
     * Created in init; it is shown for the Loading state and dismissed on each of the other
     * non-idle states.
     */
    private lateinit var customDialog: Dialog

    fun dismissDialog() {
        customDialog.dismiss()
    }

    fun showDialog() {
        customDialog.show()
    }

    override fun onBackPressed() {
        Log.e("testBack", "onBackPressed")
        super.finish()
        super.onBackPressed()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHelpBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait, while other devices follow the user's rotation choice.
        if(BookStorage.isPhone(this)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        }
        else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER)
        }
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        firebaseAnalytics.setCurrentScreen(this, "Help-Screen", null)
        init()
        configureAppUi()
        observeViewModelEvents()
        val mIntent = intent
        // In night mode a suffix is added to the requested URL, so "faq" becomes "faq-dm" and the
        // dark page variant is fetched.
        var url = mIntent.getStringExtra("url")
        if (BookStorage.isNightMode(this)) {
            url += "-dm"
        }
        Log.d("helpactivity", url!!)
        mViewModel.getHelpInfo(url)

        // Back presses routed through the dispatcher finish the activity, back to the screen
        // that opened it.
        onBackPressedDispatcher.addCallback(this) {
            Log.e("onBackPressedDispatcher", "onBackPressedDispatcher")
            finish()
        }

    }

    /**
     * The toolbar up arrow, enabled in init, is routed to onBackPressed so it leaves the screen
     * the same way as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                Log.e("testBack", "onOptionsItemSelected")
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
