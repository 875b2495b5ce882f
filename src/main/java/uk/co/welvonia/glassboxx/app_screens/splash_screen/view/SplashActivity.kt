/*
 * Shows a themed splash screen, then sends the user to the login or home screen. onCreate binds
 * the views, sets orientation, styles the screen from the light or dark section of the app config
 * JSON, and starts collecting the view model's state flow. onStart starts a background thread that
 * waits about 1.8 seconds and then asks the view model to load user data. onStop interrupts that
 * thread, so leaving early skips the load. Each emitted state either opens the next screen on a
 * cleared task or asks for the notification permission, whose grant triggers updateLoginState.
 */
package uk.co.welvonia.glassboxx.app_screens.splash_screen.view

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import org.json.JSONException
import org.json.JSONObject
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginScreenActivity
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel
import uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel.SplashState
import uk.co.welvonia.glassboxx.binding.SplashBinding
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage

class SplashActivity : SplashBaseActivity() {

    private lateinit var constraintLayoutBackground: ConstraintLayout
    private lateinit var imageView: ImageView
    private lateinit var bottomText: TextView



    /**
     * Tick counter written by the loader thread; reset to 0 on each onStart.
     */
    private var progress = 0
    /**
     * Kept so onStop can interrupt the thread that onStart launched.
     */
    private var loadThread: Thread? = null
    private val viewModel: SplashScreenViewModel by viewModels()
    private val className = SplashActivity::class.simpleName

    /**
     * Reads darkMode or lightMode, then its splashScreen and bottom objects, and maps drawable
     * names to resource ids with getIdentifier. A missing key throws JSONException, which is
     * printed, and any views not yet styled keep their layout defaults.
     */
    private fun configureAppUi(){
        try {
            val appConfig = UApplication.getAppConfig()
            val uiTheme: JSONObject

            if (BookStorage.isNightMode(this)){
                Log.d("isDarkTheme", "true")

                uiTheme = appConfig.getJSONObject("darkMode")
            }else {

                Log.d("isDarkTheme", "false")
                uiTheme = appConfig.getJSONObject("lightMode")
            }
            val splashScreen = uiTheme.getJSONObject("splashScreen")
            val bottomView = splashScreen.getJSONObject("bottom")

            val resId = this.resources.getIdentifier(splashScreen.getString("screenBackground"),"drawable", packageName)
            constraintLayoutBackground.setBackgroundResource(resId)

            val resIdLogo = this.resources.getIdentifier(splashScreen.getString("logoImage"), "drawable", packageName)
            imageView.setImageResource(resIdLogo)

            val visibility = bottomView.getInt("visibility")

            // 0 hides the bottom text, 1 shows it with text, size, colour and an icon; any other
            // value leaves the layout's visibility.
            when(visibility){
                0 -> {
                    bottomText.visibility =  View.GONE
                }
                1 -> {
                    bottomText.visibility =  View.VISIBLE

                    val resIdBottomLogo = this.resources.getIdentifier(bottomView.getString("image"),
                        "drawable",
                        packageName)
                    bottomText.text = bottomView.getString("text")
                    bottomText.textSize = bottomView.getInt("textSize").toFloat()
                    // parseColor expects a form such as #RRGGBB; its IllegalArgumentException is
                    // outside the JSONException catch.
                    bottomText.setTextColor(Color.parseColor(bottomView.getString("textColor")))
                    // Puts the icon on the start side of the text, 16 px from it.
                    bottomText.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(resIdBottomLogo), null,null,null)
                    bottomText.compoundDrawablePadding = 16
                }
            }
        }catch (je: JSONException){
            je.printStackTrace()
        }

    }

    /**
     * Requests only the permissions not yet granted, under the shared pending request code that
     * onRequestPermissionsResult matches. When nothing is missing, no request is made and no
     * result callback follows.
     */
    private fun requestNotificationPermission(){
        var missingPermissions: MutableList<String> = ArrayList()
        val list = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)

        for (permission in list!!) {
            val permissionState = ContextCompat.checkSelfPermission(this, permission)
            if (permissionState != PackageManager.PERMISSION_GRANTED) {
                missingPermissions.add(permission)
            }
        }

        if (missingPermissions.isNotEmpty()){
            if (VERSION.SDK_INT >= VERSION_CODES.M) {
                requestPermissions(missingPermissions.toTypedArray(),  UApplication.getPendingRequestCode())
            }
        }

    }

    fun listenViewModelEvents() {

        // Collection pauses while the activity is stopped, so navigation never starts in the
        // background.
        lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect {
                when(it){
                    is SplashState.LoggedOut -> {
                        val intent = Intent(this@SplashActivity, LoginScreenActivity::class.java)
                        // NEW_TASK with CLEAR_TASK makes the target the task's root, so Back
                        // cannot return to the splash.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    }
                    is SplashState.LoggedIn -> {
                        val intent = Intent(this@SplashActivity, HomeActivity::class.java)

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TASK)

                        startActivity(intent)
                        finish()
                    }
                    is SplashState.NotificationPermissionRequired -> {
                        requestNotificationPermission()
                    }
                    // The starting state triggers nothing.
                    SplashState.Initial -> {}

                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SplashBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // Tablets are locked to portrait, and other devices follow the user's rotation
            // setting.
            if (BookStorage.isTablet(this@SplashActivity)){
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            }else{
                requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_FULL_USER

            }
            FirebaseAnalytics.getInstance(this@SplashActivity).setCurrentScreen(this@SplashActivity, "Splash-Screen", null)
            // The views are copied into the lateinit fields before configureAppUi runs, since it
            // reads them.
            this@SplashActivity.constraintLayoutBackground = constraintLayoutBackground
            this@SplashActivity.imageView = imageView
            this@SplashActivity.bottomText = bottomText
        }

        // Below API 29 the app is forced into light mode.
        if (android.os.Build.VERSION.SDK_INT < 29) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO)
        }


        configureAppUi()
        listenViewModelEvents()
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>,
                                            grantResults: IntArray) {
        // Each result in order: the first denial shows an alert and stops the loop. Each grant
        // before it calls updateLoginState, so a single permission leads to exactly one of the
        // two. Empty results (a cancelled request) lead to neither.
        if (requestCode == UApplication.getPendingRequestCode()) {
            for (i in grantResults.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {

                    AlertDialogs.showSimpleAlert(this, "Permission required",
                        "Please enable  permission from app settings to send notifications")
                    break
                }else{
                    viewModel.updateLoginState()
                }
            }
        }

        super.onRequestPermissionsResult(requestCode,
            permissions,
            grantResults)
    }

    override fun onStart() {
        super.onStart()


        // The loop sleeps six times: progress goes 0, 20, 40, 60, 80, 100, 120 and exits at 120,
        // after about 1800 ms.
        val mthread = Thread {
            try {
                progress = 0
                while (progress <= 100) {
                    // sleeping for 300 ms
                    Thread.sleep(300)
                    progress += 20
                }
                // Catches an interrupt that lands after the last sleep, when no
                // InterruptedException was thrown.
                if (progress == 120 && !Thread.currentThread().isInterrupted) {

                    viewModel.loadUserData()

                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        mthread.start()
        loadThread = mthread
    }

    override fun onStop() {
        // Interrupting wakes a sleeping loader with InterruptedException so it exits without
        // loading. The next onStart creates a fresh thread.
        loadThread?.interrupt()
        loadThread = null
        super.onStop()
    }

}
