/*
 * Runs the audiobook player screen. It reads the book from the launching intent through
 * PlayerViewModel, binds the views and styles them from the app's JSON configuration, places
 * AudioPlayerFragment in the container, and then reacts to the view model's state flow. onCreate
 * fixes the call order: the book must be loaded before init builds the track list, and init must
 * assign the lateinit views before configureAppUi styles them. A bottom sheet holds the track
 * list, and back presses collapse it before they leave the screen. Leaving by back or by the logo
 * stops AudioPlayerService for this book unless keepServiceRunning is set, and a car connection
 * stops the phone playback services.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.car.app.connection.CarConnection
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.androidadvance.topsnackbar.TSnackbar
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.flow.collect

import org.json.JSONException
import org.json.JSONObject

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment.AudioPlayerFragment
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel.ViewState
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.binding.AudioPlayerBinding
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.player.tracks.TrackListAdapter
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.DownloadProgressDialog
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoMedium
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoNormal
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService

/**
 * Acts as its own click listener for the header row, the playlist id and the logo, and receives
 * track taps from TrackListAdapter through onTrackClick.
 */
class AudioPlayerActivity : AudioPlayerBaseActivity(), View.OnClickListener, TrackListAdapter.OnTrackClickListener {

    /**
     * Scoped to this activity by viewModels(), so the view model and its conversion flow outlive a
     * rotation while the views here are rebuilt.
     */
    private val viewModel: PlayerViewModel by viewModels()
    private lateinit var binding: AudioPlayerBinding
    /**
     * These three dialogs are built by ProgressDialogFactory in init and stay null until then.
     */
    private var loadingDialog: Dialog? = null
    private var errorDialog: Dialog? = null
    private var progressDialog: Dialog? = null
    private var context: Context? = null

    // Progress
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var progressHeader: TextView
    private lateinit var progressContainer: CardView
    private var progressHidden: Boolean = false

    /**
     * When true, leaving the screen does not stop AudioPlayerService. Each ButtonState overwrites
     * it with the playing flag, and setKeepServiceRunning lets other code set it between
     * emissions.
     */
    private var keepServiceRunning: Boolean = false

    private lateinit var rootLayout: LinearLayoutCompat
    private lateinit var toolbarLayout: RelativeLayout
    private lateinit var toolbar: Toolbar
    private lateinit var backButton: ImageButton
    private lateinit var tracksLabel: TextView
    private lateinit var titleText: TextViewRobotoMedium
    private lateinit var closeButton: ImageButton

    /**
     * Its state decides what back does: expanded means collapse only, and any other state means
     * leave the screen.
     */
    private lateinit var bottomSheetBehavior: BottomSheetBehavior<*>
    private lateinit var bottomSheetContainer: LinearLayout

    private lateinit var trackListContainer: CardView

    private lateinit var headerLayout: LinearLayout
    private lateinit var playListButton: AppCompatImageView
    /**
     * Taken from the view model after handleBookIntent. init dereferences it with !!, so the
     * screen cannot start without a book model.
     */
    private var bookData: MyBookResponseModel? = null
    private var trackAdapter: TrackListAdapter? = null
    private lateinit var trackList: RecyclerView

    private lateinit var toolbarBackArrow: ImageView
    private lateinit var toolbarLogo: ImageView
    private lateinit var bookNameText: TextViewRobotoNormal
    private lateinit var narratorText: TextViewRobotoNormal

    /**
     * Download progress dialog driven by ReadyState, ProgressState and ButtonState in
     * listenViewModelEvents, and exposed through playerDialogState.
     */
    private var playerDialog: DownloadProgressDialog? = null

    /**
     * Pins fontScale to 1.0 on a copy of the incoming configuration, so the system font-size
     * setting does not enlarge text. configureAppUi sets text sizes from the JSON config, and
     * these then appear at exactly the configured size.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
        val override = Configuration(newBase.resources.configuration).apply {
            fontScale = 1.0f
        }
        applyOverrideConfiguration(override)
    }

    /**
     * Closes the list through onBackPressed. With the sheet expanded this only collapses it, but
     * if the sheet were not expanded the same call would run the service check and leave the
     * screen.
     */
    override fun onTrackClick(trackNumber: Int) {
        viewModel.selectTrack(trackNumber)
        onBackPressed()
    }

    // Handle UI views using AppConfig
    fun configureAppUi() {
        // Every key is read with a throwing getter, so the first missing key raises JSONException
        // and the catch below skips all remaining styling. Views styled before that key keep their
        // new look.
        try {

            val playerActivityJSONObject =
                UApplication.getAppConfig()

            val modeJSONObject: JSONObject
            // Night mode picks the darkMode branch, otherwise lightMode. Both branches must hold a
            // playerActivityScreen object with the same keys.
            if (BookStorage.isNightMode(this)) {
                modeJSONObject = playerActivityJSONObject.getJSONObject("darkMode")
            } else {
                modeJSONObject = playerActivityJSONObject.getJSONObject("lightMode")
            }
            val mainActivityJSONObject = modeJSONObject.getJSONObject("playerActivityScreen")

            val bookNameObject = mainActivityJSONObject.getJSONObject("bookName")
            val authorObject = mainActivityJSONObject.getJSONObject("narrator")
            val progressHeaderObject = mainActivityJSONObject.getJSONObject("progressHeader")
            val progressBarObject = mainActivityJSONObject.getJSONObject("progressBar")
            val progressTextObject = mainActivityJSONObject.getJSONObject("progressText")
            val bottomSheetObject = mainActivityJSONObject.getJSONObject("bottomSheet")
            val backButtonObject = bottomSheetObject.getJSONObject("backButton")
            val titleObject = bottomSheetObject.getJSONObject("title")
            val closeButtonObject = bottomSheetObject.getJSONObject("closeButton")
            val trackListObject = bottomSheetObject.getJSONObject("trackList")
            val trackNameObject = trackListObject.getJSONObject("trackName")
            val trackLengthObject = trackListObject.getJSONObject("trackLength")
            val toolbarLogoObject = mainActivityJSONObject.getJSONObject("toolbarLogo")

            //toolbar logo
            val logoName = toolbarLogoObject.getString("logo")
            // getIdentifier turns the configured name into a drawable id at runtime, looked up in
            // this app's own package.
            val imgLogoId = resources.getIdentifier(logoName, "drawable", this.packageName)
            toolbarLogo.setImageResource(imgLogoId)
            // The stored integer is used directly as a View visibility constant. For example, 0
            // shows the logo and 8 (GONE) removes it from the layout.
            toolbarLogo.visibility = toolbarLogoObject.getInt("visibility")
            //Background
            rootLayout.setBackgroundColor(Color.parseColor(mainActivityJSONObject.getString("screenBackground")))

            //bottomSheetContainer
            val bsHeader = resources.getIdentifier(bottomSheetObject.getString("background"), "drawable", this.packageName)
            bottomSheetContainer.setBackgroundResource(bsHeader)

            //toolbar
            val arrowHeader = resources.getIdentifier(mainActivityJSONObject.getString("toolbarBackArrow"), "drawable", this.packageName)
            toolbarBackArrow.setBackgroundResource(arrowHeader)
            // The same toolbarBackground key is read two ways. When the app name is Glassboxx, in
            // any letter case, it names a drawable. Otherwise it must be a colour string such as
            // #RRGGBB for Color.parseColor.
            val header =
                if (UApplication.getAppName().equals("Glassboxx", true)) resources.getIdentifier(mainActivityJSONObject.getString("toolbarBackground"), "drawable", this.packageName) else null
            if (header != null) {
                toolbarLayout.setBackgroundResource(header)
            } else {
                toolbarLayout.setBackgroundColor(Color.parseColor(mainActivityJSONObject.getString("toolbarBackground")))
            }

            // Book Name
            bookNameText.textSize = bookNameObject.getInt("textSize").toFloat()
            bookNameText.setTextColor(Color.parseColor(bookNameObject.getString("textColor")))

            // Author
            narratorText.textSize = authorObject.getInt("textSize").toFloat()
            narratorText.setTextColor(Color.parseColor(authorObject.getString("textColor")))

            //Progress Bar
            progressContainer.setBackgroundColor(Color.parseColor(mainActivityJSONObject.getString("progressColor")))
            // Progress Header
            progressHeader.text = progressHeaderObject.getString("text")
            progressHeader.textSize = progressHeaderObject.getInt("textSize").toFloat()
            progressHeader.setTextColor(Color.parseColor(progressHeaderObject.getString("textColor")))

            val progressBarId = resources.getIdentifier(progressBarObject.getString("progressDrawable"), "drawable", this.packageName)
            progressBar.progressDrawable = resources.getDrawable(progressBarId)
            // progressColor colours both the card behind the bar, set above, and the bar's own
            // tint here.
            progressBar.progressTintList = ColorStateList.valueOf(Color.parseColor(mainActivityJSONObject.getString("progressColor")))

            // Progress Text
            progressText.text = progressTextObject.getString("text")
            progressText.textSize = progressTextObject.getInt("textSize").toFloat()
            progressText.setTextColor(Color.parseColor(progressTextObject.getString("textColor")))

            //bottom sheet toolbar
            toolbar.setBackgroundColor(Color.parseColor(bottomSheetObject.getString("toolbarBackground")))

            //Back Button
            val resourceId = resources.getIdentifier(backButtonObject.getString("image"), "drawable", this.packageName)
            backButton.setImageResource(resourceId)
            //Track Label
            tracksLabel.setTextColor(Color.parseColor(bottomSheetObject.getString("tracksLabel")))

            // Title
            titleText.textSize = titleObject.getInt("textSize").toFloat()
            titleText.setTextColor(Color.parseColor(titleObject.getString("textColor")))
            //Close Bottom Sheet Icon
            val resourceId2 = resources.getIdentifier(closeButtonObject.getString("image"), "drawable", this.packageName)
            closeButton.setImageResource(resourceId2)
            // The track list card is tinted rather than given a new background, so its card shape
            // is kept.
            trackListContainer.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(trackListObject.getString("backgroundTint"))))

            // Reset view sizes from the dimension resources

            toolbarBackArrow.requestLayout()
            toolbarBackArrow.layoutParams?.height = resources.getDimension(R.dimen.input_text_size_large).toInt()
            toolbarBackArrow.layoutParams?.width = resources.getDimension(R.dimen.input_text_size_large).toInt()

            toolbarLogo.requestLayout()
            toolbarLogo.layoutParams?.height = resources.getDimension(R.dimen.margin_left_right_large).toInt()
            toolbarLogo.layoutParams?.width = resources.getDimension(R.dimen.margin_left_right_large).toInt()

            // The close icon is later scaled to 35% of its close_track_list size. Scaling changes
            // only how the view is drawn; its measured layout size stays the full dimension.
            closeButton.requestLayout()
            closeButton.layoutParams.height = resources.getDimension(R.dimen.close_track_list).toInt()
            closeButton.layoutParams.width = resources.getDimension(R.dimen.close_track_list).toInt()

            // Scale down the close icon
            closeButton.setScaleX(0.35f)
            closeButton.setScaleY(0.35f)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Passed as the expiry alert's callback. It clears the whole task and starts HomeActivity
     * fresh, passing the user name from loadUserData, or null if no user data has loaded.
     */
    fun bookExpiredCallback() {
        val intent = Intent(this, HomeActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra("keyUserName", viewModel.userData?.userName)
        startActivity(intent)
    }

    /**
     * Must run after onCreate has inflated binding and read bookData. It assigns every lateinit
     * view that configureAppUi, onBackPressed and the state collector use, and fills the track
     * list from bookData.tracks.
     */
    fun init() {
        // Setup Loader
        loadingDialog = ProgressDialogFactory.createProgressDialog(this@AudioPlayerActivity)
        // Setup progress views
        progressBar = binding.progressBar
        progressText = binding.progressText
        progressHeader = binding.progressHeader
        progressContainer = binding.progressBarLayout
        errorDialog = ProgressDialogFactory.createProgressDialog(this@AudioPlayerActivity)
        // Background
        rootLayout = binding.screenBackground
        // Toolbar
        toolbarLayout = binding.actionBar
        toolbar = binding.bottomSheetOuterContainer.toolbar
        // Loader
        progressDialog = ProgressDialogFactory.createProgressDialog(this@AudioPlayerActivity)

        bottomSheetContainer = binding.bottomSheetOuterContainer.bottomSheetContent
        // The behaviour is looked up on the bottomSheetContent view. BottomSheetBehavior.from
        // throws if that view's layout params carry no BottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetContainer)

        backButton = binding.bottomSheetOuterContainer.backButton
        tracksLabel = binding.bottomSheetOuterContainer.tracksLabel
        closeButton = binding.bottomSheetOuterContainer.closeButton
        titleText = binding.bottomSheetOuterContainer.titleView
        titleText.text = bookData?.name
        trackListContainer = binding.bottomSheetOuterContainer.trackListCard

        toolbarBackArrow = binding.backArrow

        // Both sheet header buttons route through onBackPressed, so with the sheet expanded they
        // only collapse it.
        backButton.setOnClickListener { onBackPressed() }
        closeButton.setOnClickListener { onBackPressed() }

        trackList = binding.bottomSheetOuterContainer.recyclerView
        // This activity is passed in, and as OnTrackClickListener it receives taps in
        // onTrackClick. The rows themselves come from submitList below.
        trackAdapter = TrackListAdapter(this, bookData!!, this, 0)
        trackList.layoutManager = LinearLayoutManager(this)
        trackList.adapter = trackAdapter
        trackAdapter?.submitList(bookData!!.tracks)

        toolbarLogo = binding.imageViewLogo
        headerLayout = binding.backLayout
        bookNameText = binding.txtBookName
        narratorText = binding.txtAuthorNarratorName
        playListButton = binding.floatingMenu

        playListButton.setOnClickListener(this)
        headerLayout.setOnClickListener(this)

        playerDialog = DownloadProgressDialog(this)
        playerDialog?.window?.setBackgroundDrawable(
            resources.getDrawable(R.drawable.player_scn_dialog_bg_default)
        )
        // A null or empty book name leaves the layout's own text in place.
        if (bookData?.name != null)
            if (!bookData?.name.equals(""))
                bookNameText.text = bookData?.name
        if (bookData?.author != null)
            if (!bookData?.author.equals("")) narratorText.text = bookData?.author
        if (bookData?.author != null)
            if (!bookData?.author.equals("") && narratorText.text.toString().isEmpty()) narratorText.text = bookData?.author else {
                if (bookData?.author != null)
                    if (!bookData?.author.equals("")) narratorText.text = "${narratorText.text} / ${bookData?.author}"
            }

        // The narrator line is hidden whatever text the steps above gave it.
        narratorText.visibility = View.GONE

        playerDialog = DownloadProgressDialog(this)
        playerDialog?.window!!.setBackgroundDrawable(
            resources.getDrawable(R.drawable.player_scn_dialog_bg_default)
        )
        binding.imageViewLogo.setOnClickListener(this)
    }

    /**
     * Back works in two stages. An expanded track sheet is collapsed and nothing else happens.
     * Otherwise AudioPlayerService is stopped only when it is running, its current title from
     * UApplication matches this book's sku, and keepServiceRunning is false; the default back
     * behaviour runs after that. Example: a book still playing has keepServiceRunning set true by
     * ButtonState, so its service keeps running after the screen closes.
     */
    override fun onBackPressed() {
        if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
        } else {
            // Stop the running AudioPlayerService if it plays this book and need not keep running
            if (ServiceRunningChecker.isServiceRunning(
                    this@AudioPlayerActivity,
                    AudioPlayerService::class.java
                )
            ) {
                // Comparing against sku means a service playing a different book is never stopped
                // from here.
                if (UApplication.getBookTitle() == bookData?.sku) {
                    if (!keepServiceRunning) {
                        Log.e("AudioPlayerActivity", "StopService from fragment")
                        stopService(Intent(this@AudioPlayerActivity, AudioPlayerService::class.java))
                    }
                }
            }

            super.onBackPressed()
        }
    }

    /**
     * The header row behaves like back, and the playListBtn id expands the track sheet.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.backLayout -> onBackPressed()
            R.id.playListBtn -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
            // The logo repeats the back-press service check, then replaces the whole task with
            // HomeActivity instead of returning to the previous screen.
            binding.imageViewLogo.id -> {
                if (ServiceRunningChecker.isServiceRunning(
                        this@AudioPlayerActivity,
                        AudioPlayerService::class.java
                    )
                ) {
                    if (UApplication.getBookTitle() == bookData?.sku) {
                        if (!keepServiceRunning) {
                            Log.e("AudioPlayerActivity", "StopService from fragment")
                            stopService(Intent(this@AudioPlayerActivity, AudioPlayerService::class.java))
                        }
                    }
                }
                Intent(this@AudioPlayerActivity, HomeActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                    putExtra("keyUserName", viewModel.userData?.userName)
                    startActivity(this)
                }
            }
        }
    }

    /**
     * Called with each CarConnection type value, including the first one delivered when observing
     * starts. Projection and native connections count as a car; every other value, such as not
     * connected, stops MusicService.
     */
    fun onConnectionStateUpdated(connectionState: Int) {
        val carIsConnected = when (connectionState) {
            CarConnection.CONNECTION_TYPE_PROJECTION,
            CarConnection.CONNECTION_TYPE_NATIVE,
            -> true

            else -> false
        }
        if (!carIsConnected) {
            UApplication.getAppContext()?.stopService(
                Intent(
                    UApplication.getAppContext(),
                    MusicService::class.java
                )
            )
        }
        // With a car attached, the phone-side FirstTrackService and AudioPlayerService are both
        // stopped. An alert then says books cannot be used while Android Auto is in use.
        if (carIsConnected) {
            UApplication.getAppContext()?.stopService(
                Intent(
                    UApplication.getAppContext(),
                    FirstTrackService::class.java
                )
            )
            UApplication.getAppContext()?.stopService(
                Intent(
                    UApplication.getAppContext(),
                    AudioPlayerService::class.java
                )
            )
            AlertDialogs.showFinishingAlert(
                this@AudioPlayerActivity,
                "",
                getString(R.string.not_allowed_use_books_while_android_auto_in_use)
            )
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Inflate binding
        binding = AudioPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Phones are locked to portrait. Other devices follow the user's rotation setting, so
        // there the activity can be recreated and onCreate runs again.
        if (BookStorage.isPhone(this)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_USER
        }

        // Must run before myBookResponseModel is read on the next lines, and before init, which
        // dereferences the book with !!.
        viewModel.handleBookIntent(intent)
        context = this

        bookData = viewModel.myBookResponseModel
        // Logged on every onCreate, so a recreation after rotation logs book_opened a second time.
        val analytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle().apply {
            putString("book_name", bookData?.name)
            putString("book_type", "AudioBook")
        }
        analytics.logEvent("book_opened", bundle)
        viewModel.loadUserData()
        // The order matters. init assigns the views, configureAppUi styles them, the fragment is
        // added, and only then does state collection start, because its handlers touch those
        // views.
        init()
        configureAppUi()
        loadPlayerFragment()
        listenViewModelEvents()

        // Observed with this activity as lifecycle owner, so updates stop once the activity is
        // destroyed.
        CarConnection(this@AudioPlayerActivity).type.observe(this@AudioPlayerActivity) {
            onConnectionStateUpdated(it)
        }
    }

    /**
     * The publication-open flag is set true on each pause, and only onStart sets it back to false.
     */
    override fun onPause() {
        super.onPause()
        UApplication.setPublicationOpen(true)
    }

    override fun onStart() {
        super.onStart()
        if (progressHidden) progressContainer.visibility = View.GONE
        UApplication.setPublicationOpen(false)
    }


    /**
     * launchWhenStarted suspends the collector while the activity is below STARTED, so the
     * handlers never touch views in the background. lifecycleScope cancels the coroutine on
     * destroy.
     */
    fun listenViewModelEvents() {
        lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect { state ->
                when (state) {
                    is ViewState.ReadyState -> {
                        // Guarded so that repeated ReadyState emissions do not show the dialog
                        // twice.
                        if (playerDialog?.isShowing == false) {
                            playerDialog?.show()
                        }
                    }

                    is ViewState.LoadingState -> {
                        // A loading state opens the track sheet, the same as tapping the playlist
                        // button.
                        showTrackList()
                    }

                    is ViewState.IdleState -> {
                        Toast.makeText(
                            this@AudioPlayerActivity,
                            resources.getString(R.string.audio_book_is_downloading),
                            Toast.LENGTH_LONG
                        ).show()
                    }

                    is ViewState.ProgressState -> {
                        // One integer drives the label, the bar and, if it is showing, the dialog.
                        // For example, 42 shows the text 42 and sets the bar to 42 of its maximum.
                        progressText.text = state.progress.toString()
                        progressBar.progress = state.progress
                        if ((playerDialog?.isShowing) == true) {
                            playerDialog?.updateProgress(state.progress)
                        }
                    }

                    is ViewState.CompletedState -> {
                        showDownloadedSnackbar()
                    }

                    is ViewState.ButtonState -> {
                        // isReady hides the inline progress card and closes the download dialog if
                        // it is open.
                        if (state.isReady) {
                            progressContainer.visibility = View.GONE
                            if ((playerDialog?.isShowing) == true) {
                                playerDialog?.dismiss()
                            }
                        }
                        // Updated on every ButtonState: a playing book keeps its service when
                        // back and logo navigation leave the screen.
                        keepServiceRunning = state.isPlaying
                    }

                    is ViewState.TrackState -> {
                        // The track index from the view model becomes the adapter's
                        // currentPosition.
                        trackAdapter?.currentPosition = state.index
                    }

                    is ViewState.ExpiredState -> {
                        // The expiry alert runs bookExpiredCallback, which sends the user home in
                        // a fresh task.
                        AlertDialogs.showAudioBookExpiredAlert(
                            this@AudioPlayerActivity
                        ) {
                            bookExpiredCallback()
                        }
                    }

                    is ViewState.ErrorState -> {
                        // Playback and download errors both show a finishing alert with an empty
                        // title and the state's message.
                        AlertDialogs.showFinishingAlert(this@AudioPlayerActivity, "", state.message)
                    }

                    is ViewState.DownloadErrorState -> {
                        AlertDialogs.showFinishingAlert(this@AudioPlayerActivity, "", state.message)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Passes bookData to AudioPlayerFragment under the key myBookResponseModel. replace removes
     * any fragment already in the container, so each onCreate leaves a single player fragment
     * there, including after recreation.
     */
    fun loadPlayerFragment() {
        Log.e("loadPlayerFragment", "loadPlayerFragment")
        val fragment = AudioPlayerFragment()
        val args = Bundle()
        args.putParcelable("myBookResponseModel", bookData)
        fragment.arguments = args
        supportFragmentManager
            .beginTransaction()
            .replace(binding.fragmentContainer.id, fragment)
            .commit()
    }

    /**
     * Read-only access to the download dialog, which is null until init creates it.
     */
    val playerDialogState get() = playerDialog

    /**
     * A second writer of keepServiceRunning; the next ButtonState overwrites whatever is set here.
     */
    fun setKeepServiceRunning(value: Boolean) {
        keepServiceRunning = value
    }

    fun dismissProgress() {
        loadingDialog?.dismiss()
    }

    /**
     * Shown only when not already visible. Before init, loadingDialog is null and the safe calls
     * do nothing.
     */
    fun showProgress() {
        if (loadingDialog?.isShowing == false) {
            loadingDialog?.show()
        }
        Log.e("showProgress", "showProgress")
    }

    /**
     * Shows a top snackbar for 5000 ms on the bottom sheet content, with its snackbar_text view
     * turned white on a gray background.
     */
    fun showDownloadedSnackbar() {
        val snackbar = TSnackbar.make(
            binding.bottomSheetOuterContainer.bottomSheetContent,
            resources.getString(R.string.audio_book_downloaded),
            5000
        )
        val snackBarView = snackbar.view
        snackbar.setActionTextColor(Color.WHITE)
        val textView = snackBarView.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(Color.WHITE)
        snackBarView.setBackgroundColor(
            resources.getColor(
                R.color.gray_text_normal
            )
        )
        snackbar.show()
    }

    // Track Menu
    fun showTrackList() {
        // Records the screen name and expands the sheet. A later back press or track tap collapses
        // it again.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, "TrackList-Screen", null)
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }
}
