/*
 * Shows the audiobook player screen and connects its controls to an activity-scoped
 * PlayerViewModel. User taps, seek-bar drags and spinner picks become view-model calls. The view
 * model's states are collected and drawn back onto the views. Service updates arrive as local
 * broadcasts between onStart and onStop and are handed to the view model, which then emits new
 * states. The setup order is fixed: onCreate reads the book argument, onCreateView inflates and
 * wires the views, and onViewCreated builds the speed spinner, dims the controls, applies the JSON
 * theme and starts collecting. The controls stay dimmed until the first ready ButtonState arrives.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment

import uk.co.welvonia.glassboxx.di.AppModule
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.os.PowerManager
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.ui.widget.seekbar.setOnProgressChangedListener

import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso

import dagger.hilt.android.AndroidEntryPoint

import org.json.JSONException

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.player.speed.SpeedModel
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.speed.SpeedAdapter
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.binding.FragmentAudioplayerBinding
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.ProgressDialogFactory
import uk.co.welvonia.glassboxx.preferences.PreferencesManager

/**
 * This class is used for showing audioPlayer view
 * and controlling audio forward backward volume and speed etc
 *
 */
@AndroidEntryPoint
class AudioPlayerFragment : BaseLayoutFragment(R.layout.fragment_audioplayer),
    View.OnClickListener {
    /**
     * View fields copied from the binding in initViews. They are nullable, so the many ?. calls on
     * them do nothing while a field is unset.
     */
    private var backButton: AppCompatImageView? = null
    private var playPauseButton: AppCompatImageView? = null
    private var forwardButton: AppCompatImageView? = null
    private var forward30Button: AppCompatImageView? = null
    private var speedAdapter: SpeedAdapter? = null
    private var volumeDownButton: AppCompatImageView? = null
    private var volumeUpButton: AppCompatImageView? = null
    private var volumeSeekBar: AppCompatSeekBar? = null
    private var speedSpinner: Spinner? = null
    /**
     * Set in onCreate only when the fragment has arguments. It supplies the cover image path
     * appended in loadCoverImage.
     */
    private var bookModel: MyBookResponseModel? = null
    /**
     * Eight speed entries whose list index equals the spinner position. Both the selection
     * listener and selectSavedSpeed rely on that alignment.
     */
    private var speedModels: MutableList<SpeedModel>? = null
    private var argumentsLoaded = 0
    /**
     * Reset to false in onCreate and checked by animateTitleAndTime before it starts the title and
     * time cycle.
     */
    private var animationsStarted = false
    private var powerManager: PowerManager? = null
    /**
     * Created in onCreate when arguments exist. onDestroy releases it only if it is held.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    private var viewCreated = false
    /**
     * Holds the host activity from onCreateView onward. applyThemeFromJson and showSleepMenu
     * dereference it with !!, so they must run after onCreateView.
     */
    private var context: Context? = null

    /**
     * Drawable ids for the play and pause icons, resolved in applyThemeFromJson and chosen on
     * every ButtonState. They stay 0 if theme parsing stops before reaching them.
     */
    private var playIdentifier = 0
    private var pauseIdentifier = 0
    /**
     * Makes sure the controls are enabled and the saved speed is selected only once, on the first
     * ButtonState that reports ready.
     */
    private var initialStateSet = false
    private var loadingDialog: Dialog? = null
    /**
     * Style resource id that themes the sleep popup. It is resolved last in applyThemeFromJson, so
     * any earlier JSON failure leaves it 0.
     */
    private var dropDownStyle = 0
    private var backward30Button: AppCompatImageView? = null
    private var coverImage: AppCompatImageView? = null
    private var mainTimeText: AppCompatTextView? = null
    private var mainTitleText: AppCompatTextView? = null
    private var startTimeText: AppCompatTextView? = null
    private var endTimeText: AppCompatTextView? = null
    private var seekBar: AppCompatSeekBar? = null
    val logTag = AudioPlayerFragment::class.simpleName
    /**
     * Scoped to the host activity, so it is shared with the activity and outlives this fragment's
     * view.
     */
    val viewModel: PlayerViewModel by activityViewModels()
    private var sleepText: TextView? = null
    /**
     * Assigned in onCreateView before initViews reads every control from it.
     */
    private lateinit var binding: FragmentAudioplayerBinding

    /**
     * Forwards the parcelable playback payload from the service to the view model. Exceptions are
     * only logged, so one bad broadcast does not stop later ones.
     */
    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The extra is read under the same key as the action name.
            if ("service-to-fragment" == intent.action) {
                try {
                    val modelData = BroadcastHelper
                        .getParcelableExtra(intent, "service-to-fragment")
                    viewModel.updatePlaybackState(modelData)
                } catch (e: Exception) {
                    e.message?.let { Log.e("$logTag ::playBackStatusReceiver", it) }
                }
            }
        }
    }

    /**
     * Passes the whole intent to the view model, which reads whatever extras it needs. Failures
     * are logged under a fixed tag.
     */
    private val sampleAudioReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "SampleAudioPlayService-to-fragment") {
                try {
                    viewModel.handleServiceIntent(intent)
                } catch (e: Exception) {
                    e.message?.let { Log.e("mMessageReceiver", it) }
                }
            }
        }
    }

    @Inject
    lateinit var preferencesManager: PreferencesManager

    private var initialVolume = 0.5f

    /**
     * Inflates the binding and stores the activity as context before calling initViews, because
     * initViews reads views from the binding.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Log.e("onCreateView", "onCreateView")
        viewCreated = true
        binding = FragmentAudioplayerBinding.inflate(inflater, container, false)
        context = requireActivity()
        initViews()
        return binding.root
    }

    /**
     * Reads the book model from the arguments. Without arguments, bookModel stays null and neither
     * the keep-screen-on flag nor the wake lock is set up. If arguments exist, they must hold a
     * MyBookResponseModel under this key, because the non-null cast fails otherwise.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        animationsStarted = false
        val args = arguments
        if (args != null) {
            bookModel = args.getParcelable<Parcelable>("myBookResponseModel") as MyBookResponseModel
            argumentsLoaded = 1
            powerManager =
                requireActivity().getSystemService(Context.POWER_SERVICE) as PowerManager
            // Keeps the display on for as long as this window is visible.
            requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // A dim wake lock tagged for the player. onDestroy releases it only when it is held.
            wakeLock = powerManager!!.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK,
                "Audioplayer"
            )
            // Requires a non-null book name, because the !! throws otherwise.
            BookStorage.getBookDir(requireActivity(), bookModel?.name!!)
        }
    }

    /**
     * Copies the binding views into fields and registers this fragment as their click listener. It
     * also wires both seek bars and sets the starting volume position.
     */
    private fun initViews() {
        // The dialog is built here, but showProgress goes through the host activity.
        loadingDialog =
            ProgressDialogFactory.createProgressDialog(requireActivity())
        showProgress()
        coverImage = binding.bookImage
        mainTimeText = binding.mainTime
        mainTitleText = binding.mainTitle
        startTimeText = binding.startTime
        endTimeText = binding.endTime
        seekBar = binding.procentSeekbar
        backward30Button = binding.btnBackward15
        backButton = binding.btnBackward
        playPauseButton = binding.btnPlay
        forwardButton = binding.btnForward
        forward30Button = binding.btnForward15
        speedSpinner = binding.speedSpinner
        sleepText = binding.sleepText
        sleepText?.visibility = View.VISIBLE
        sleepText?.setOnClickListener(this)
        volumeDownButton = binding.startVolume
        volumeUpButton = binding.endVolume
        volumeSeekBar = binding.procentSeekbarVolume
        playlistButton = binding.playListBtn
        playlistButton?.setOnClickListener(this)
        playPauseButton?.setOnClickListener(this)
        backward30Button?.setOnClickListener(this)
        backButton?.setOnClickListener(this)
        playPauseButton?.setOnClickListener(this)
        forwardButton?.setOnClickListener(this)
        forward30Button?.setOnClickListener(this)
        volumeDownButton?.setOnClickListener(this)
        volumeUpButton?.setOnClickListener(this)
        // Only user drags are forwarded. Progress set by ChapterProgressState arrives with
        // fromUser false, so it does not loop back into seekTo.
        seekBar?.setOnProgressChangedListener { _, progress, fromUser ->
            if (fromUser) {
                Log.e("SeekTest", progress.toString())
                viewModel.seekTo(progress.toLong())
            }
        }
        // User drags send the raw 0 to 10 position to the view model, with false as the first
        // argument.
        volumeSeekBar?.setOnProgressChangedListener { _, progress, fromUser ->
            if (fromUser) {
                viewModel.setVolumeLevel(false, progress)
            }
        }
        // The range is fixed at 0 to 10 with 5 as the default. A saved volume of 0.75 becomes 7.5,
        // which truncates to 7.
        volumeSeekBar?.max = 10
        volumeSeekBar?.progress = 5
        backgroundLayout = binding.playerRoot
        animateTitleAndTime()
        // Assumes volume is non-null whenever userData exists, because the !! throws otherwise.
        if (viewModel.userData != null) {
            volumeSeekBar?.progress = (viewModel.userData?.volume!! * 10).toInt()
        }
    }

    /**
     * Builds the speed list with the label, index and factor aligned by position. It then attaches
     * the adapter and preselects position 2, which is "1.0x".
     */
    private fun initSpeedSpinner() {
        speedModels = ArrayList()
        val speedValCatalogue = arrayOf("0.5x", "0.75x", "1.0x", "1.25x", "1.5x", "2.0x", "2.5x", "3.0x")
        val speedValue = floatArrayOf(0.5f, 0.75f, 1f, 1.25f, 1.5f, 2f, 2.5f, 3f)
        var index = 0
        // The post-increment tests the old value first. Index 0 passes the check, becomes 1, and
        // the entry is added at 0. The last pass adds position 7, and the loop ends when index 8
        // fails the check.
        while (index++ < speedValCatalogue.size) {
            (speedModels as ArrayList<SpeedModel>).add(
                index - 1,
                SpeedModel(
                    index - 1,
                    speedValCatalogue[index - 1],
                    speedValue[index - 1]
                )
            )
        }
        speedAdapter = SpeedAdapter(
            requireActivity(),
            R.layout.item_spinner_speed,
            speedModels!!,
            1
        )
        speedSpinner!!.adapter = speedAdapter
        speedSpinner!!.setSelection(2)
    }

    private fun loadCoverImage() {
        // The URL is the base URL, then a fixed catalog path, then the book's coverImage.
        val requestCreator = Picasso.get()
            .load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product" + bookModel?.coverImage)
        // The same default drawable is used while loading and on error. fit() waits until
        // coverImage has been measured.
        requestCreator.error(R.drawable.player_scn_audiobook_default_image)
        requestCreator
            .placeholder(R.drawable.player_scn_audiobook_default_image)
            .fit()
            .centerCrop()
            .into(coverImage)
    }

    /**
     * WakeLock.release on a lock that is not held throws, so release is guarded by isHeld.
     */
    override fun onDestroy() {
        if (wakeLock?.isHeld == true) {
            wakeLock?.release()
        }
        super.onDestroy()
    }

    /**
     * Registering here and unregistering in onStop means broadcasts reach the view model only
     * while the fragment is started.
     */
    override fun onStart() {
        super.onStart()
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                playbackReceiver,
                BroadcastHelper.getServiceToFragmentFilter()
            )
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(
                sampleAudioReceiver,
                IntentFilter("SampleAudioPlayService-to-fragment")
            )
    }

    /**
     * Unregisters both receivers registered in onStart. The second call is wrapped so an exception
     * there is only logged.
     */
    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(requireActivity())
            .unregisterReceiver(playbackReceiver)
        try {
            LocalBroadcastManager.getInstance(requireActivity())
                .unregisterReceiver(sampleAudioReceiver)
        } catch (e: Exception) {
            Log.e("onStop(", (e.message)!!)
        }
    }

    /**
     * The order matters. The spinner must exist before its listener is set. Controls are dimmed
     * before any state can enable them. The theme resolves the play and pause ids before
     * collection starts.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.e("onViewCreated", "onViewCreated")
        val firebaseAnalytics =
            FirebaseAnalytics.getInstance(
                requireActivity()
            )
        // Reports this screen name to Firebase Analytics.
        firebaseAnalytics.setCurrentScreen(
            requireActivity(),
            "AudioPlayer-Screen",
            null /* class override */
        )
        initSpeedSpinner()
        setSpeedListener()
        loadCoverImage()
        setControlsEnabled(false)
        applyThemeFromJson()
        listenToViewModel()
    }

    /**
     * Styles the player from the JSON in UApplication.getAppConfig(), using the "darkMode" or "lightMode"
     * branch according to night mode. Every key read here must exist. A missing key throws
     * JSONException, which stops the styling at that point and keeps whatever was already applied.
     * Only JSONException is caught, so a colour string that Color.parseColor rejects still throws.
     * A drawable or style name that cannot be resolved gives id 0.
     */
    fun applyThemeFromJson() {
        try {
            val jsonObject = UApplication.getAppConfig()
            // Chooses the dark or light branch of the config from BookStorage's night-mode check.
            val mode = if (BookStorage.isNightMode(context!!)) {
                jsonObject.getJSONObject("darkMode")
            } else {
                jsonObject.getJSONObject("lightMode")
            }
            val jsonObjectfragment =
                mode.getJSONObject("playerFragmentScreen")
            // All sub-objects are fetched before any view is styled, so a missing one aborts
            // before anything changes. A missing leaf key aborts partway through.
            val startTimeObject =
                jsonObjectfragment.getJSONObject("startTime")
            val endTimeObject = jsonObjectfragment.getJSONObject("endTime")
            val seekbarObject = jsonObjectfragment.getJSONObject("seekbar")
            val btnBackward30Object =
                jsonObjectfragment.getJSONObject("btnBackward30")
            val btnBackwardObject =
                jsonObjectfragment.getJSONObject("btnBackward")
            val btnPlayObject = jsonObjectfragment.getJSONObject("btnPlay")
            val btnPauseObject = jsonObjectfragment.getJSONObject("btnPause")
            val btnForwardObject =
                jsonObjectfragment.getJSONObject("btnForward")
            val btnForward30Object =
                jsonObjectfragment.getJSONObject("btnForward30")
            val startVolumeObject =
                jsonObjectfragment.getJSONObject("startVolume")
            val endVolumeObject = jsonObjectfragment.getJSONObject("endVolume")
            val seekbarVolumeObject =
                jsonObjectfragment.getJSONObject("seekbarVolume")
            val speedSpinnerObject =
                jsonObjectfragment.getJSONObject("speedSpinner")
            val sleepSpinnerObject =
                jsonObjectfragment.getJSONObject("sleepSpinner")
            val sleepTextObject =
                jsonObjectfragment.getJSONObject("sleepText")
            val sleepUpArrowObject =
                jsonObjectfragment.getJSONObject("sleepUpArrow")
            val mainTitleObject =
                jsonObjectfragment.getJSONObject("mainTitle")
            val mainTimeObject = jsonObjectfragment.getJSONObject("mainTime")
            val playlistObject =
                jsonObjectfragment.getJSONObject("playListButton")
            val resources = resources
            val background =
                jsonObjectfragment.getString("background")
            // An unknown name gives 0. setBackgroundResource(0) clears the background.
            val drawableId = resources.getIdentifier(
                background, "drawable",
                context!!.packageName
            )
            backgroundLayout?.setBackgroundResource(drawableId)
            startTimeText?.text = startTimeObject.getString("text")
            startTimeText?.setTextSize(startTimeObject.getInt("textSize").toFloat())
            startTimeText?.setTextColor(
                Color.parseColor(
                    startTimeObject.getString(
                        "textColor"
                    )
                )
            )
            endTimeText?.text = endTimeObject.getString("text")
            endTimeText?.setTextSize(endTimeObject.getInt("textSize").toFloat())
            endTimeText?.setTextColor(Color.parseColor(endTimeObject.getString("textColor")))
            var drawable =
                resources.getIdentifier(
                    btnBackward30Object.getString("image"), "drawable",
                    context!!.packageName
                )
            backward30Button?.setImageResource(drawable)
            drawable = resources.getIdentifier(
                btnBackwardObject.getString("image"), "drawable",
                context!!.packageName
            )
            backButton?.setImageResource(drawable)
            playIdentifier =
                resources.getIdentifier(btnPlayObject.getString("image"), "drawable", context!!.packageName)
            pauseIdentifier =
                resources.getIdentifier(btnPauseObject.getString("image"), "drawable", context!!.packageName)
            drawable = resources.getIdentifier(
                btnForwardObject.getString("image"), "drawable",
                context!!.packageName
            )
            forwardButton?.setImageResource(drawable)
            drawable = resources.getIdentifier(
                btnForward30Object.getString("image"), "drawable",
                context!!.packageName
            )
            forward30Button?.setImageResource(drawable)
            drawable = resources.getIdentifier(
                startVolumeObject.getString("image"), "drawable",
                context!!.packageName
            )
            volumeDownButton?.setBackgroundResource(drawable)
            drawable = resources.getIdentifier(
                endVolumeObject.getString("image"), "drawable",
                context!!.packageName
            )
            volumeUpButton?.setBackgroundResource(drawable)
            var thumbDrawable =
                resources.getIdentifier(
                    seekbarVolumeObject.getString("thumbDrawable"), "drawable",
                    context!!.packageName
                )
            // Both seek bars take the thumb named in the seekbarVolume entry. getDrawable(0)
            // throws Resources.NotFoundException, which the JSONException handler does not catch.
            seekBar?.thumb = resources.getDrawable(thumbDrawable)
            volumeSeekBar?.thumb = resources.getDrawable(thumbDrawable)
            speedSpinner?.setBackgroundColor(
                Color.parseColor(
                    speedSpinnerObject.getString("background")
                )
            )
            sleepText?.text = sleepTextObject.getString("text")
            sleepText?.setTextSize(sleepTextObject.getInt("textSize").toFloat())
            sleepText?.setTextColor(
                Color.parseColor(
                    sleepTextObject.getString("textColor")
                )
            )
            drawable = resources.getIdentifier(
                playlistObject.getString("image"), "drawable",
                context!!.packageName
            )
            playlistButton?.setImageResource(drawable)
            mainTitleText?.setTextSize(mainTitleObject.getInt("textSize").toFloat())
            mainTitleText?.setTextColor(
                Color.parseColor(
                    mainTitleObject.getString(
                        "textColor"
                    )
                )
            )
            mainTimeText?.setTextSize(mainTimeObject.getInt("textSize").toFloat())
            mainTimeText?.setTextColor(Color.parseColor(mainTimeObject.getString("textColor")))
            seekBar?.progressTintList = ColorStateList.valueOf(Color.parseColor(seekbarObject.getString("progressTint")))
            volumeSeekBar?.progressTintList = ColorStateList.valueOf(
                Color.parseColor(
                    seekbarVolumeObject.getString("progressTint")
                )
            )
            // A style lookup rather than a drawable lookup. showSleepMenu wraps its context in
            // this style.
            dropDownStyle = resources.getIdentifier(
                sleepSpinnerObject.getString("dropDownStyle"), "style",
                context!!.packageName
            )
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Dims to alpha 0.3 when disabled and 1 when enabled. The four seek buttons only toggle
     * isClickable, while sleepText, the spinner and the playlist button toggle isEnabled.
     * Play/pause, the volume buttons and both seek bars are never changed here. It needs
     * speedSpinner to be set, because of the !!.
     */
    fun setControlsEnabled(enable: Boolean) {
        val alpha = if (enable) 1f else 0.3f
        forwardButton?.isClickable = enable
        backButton?.isClickable = enable
        forward30Button?.isClickable = enable
        backward30Button?.isClickable = enable

        forwardButton?.alpha = alpha
        backButton?.alpha = alpha
        forward30Button?.alpha = alpha
        backward30Button?.alpha = alpha
        sleepText?.isEnabled = enable
        speedSpinner!!.isEnabled = enable
        sleepText?.alpha = alpha
        speedSpinner!!.alpha = alpha
        playlistButton?.alpha = alpha
        playlistButton?.isEnabled = enable
    }

    /**
     * Returns the play/pause view so the state collector can swap its icon.
     */
    fun playButton(): AppCompatImageView? = playPauseButton

    /**
     * Root layout taken from the binding in initViews and given its background by
     * applyThemeFromJson.
     */
    private var backgroundLayout: RelativeLayout? = null

    /**
     * Sends the selected SpeedModel to the view model. The position indexes speedModels directly,
     * which works because the adapter was built from that same list.
     */
    private fun setSpeedListener() {
        speedSpinner!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Hides the keyboard on every selection, including selections made from code.
                BookStorage.hideKeyboard(requireActivity())
                if (speedModels != null && speedModels!!.size > 0) {
                    Log.e(
                        "speedPositionSelce",
                        "speedPositionSelected::" + position + speedModels!![position].value
                    )
                    viewModel.setPlaybackSpeed(speedModels!![position])
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Parses the saved playBackSpeed string and uses its index as the spinner position, which
     * matches because indices run 0 to 7 in spinner order. The !! throws if userData or
     * playBackSpeed is null. A changed selection can trigger the speed listener, which sends the
     * speed to the view model again.
     */
    fun selectSavedSpeed() {
        val selectedSpeedObject = preferencesManager.parseUserProfile(
            viewModel.userData?.playBackSpeed!!)
        if (speedSpinner != null && selectedSpeedObject != null) {
            val selectedSpeedIndex = selectedSpeedObject.index
            speedSpinner?.setSelection(selectedSpeedIndex)
        }
    }

    /**
     * Delegates to the host activity. Both helpers therefore need the fragment to be hosted by
     * AudioPlayerActivity, or the cast throws.
     */
    fun showProgress() {
        (requireActivity() as AudioPlayerActivity).showProgress()
        Log.e("showProgress", "showProgress")
    }

    fun hideProgress() {
        (requireActivity() as AudioPlayerActivity).dismissProgress()
    }

    /**
     * Inflates the sleep options into a popup anchored to sleepText and themed by dropDownStyle.
     */
    fun showSleepMenu() {
        val wrapper = ContextThemeWrapper(context!!, dropDownStyle)
        val popup = PopupMenu(wrapper, sleepText)
        popup.menuInflater.inflate(R.menu.menu_sleep, popup.menu)
        popup.setOnMenuItemClickListener { item: MenuItem -> handleSleepItem(item) }
        popup.show()
    }

    /**
     * "End of track" calls setSleepTimer(0, true). Each minute option passes minutes times 60000
     * ms, so fifteen minutes sends 900000. Every path returns true, including unknown ids, so
     * every click counts as handled.
     */
    private fun handleSleepItem(item: MenuItem): Boolean {
        val menuItem: String = item.title.toString()
        val oneMinMillis = TimeUnit.MINUTES.toMillis(1)
        Log.e("SleepTimer", menuItem)
        when (item.itemId) {
            R.id.end_of_track -> {
                viewModel.setSleepTimer(0, true)
                return true
            }

            R.id.one_minute -> {
                viewModel.startSleepTimer(oneMinMillis)
                return true
            }

            R.id.five_minute -> {
                viewModel.startSleepTimer(5 * oneMinMillis)
                return true
            }

            R.id.ten_minute -> {
                viewModel.startSleepTimer(10 * oneMinMillis)
                return true
            }

            R.id.fifteen_minute -> {
                viewModel.startSleepTimer(15 * oneMinMillis)
                return true
            }

            R.id.twenty_minute -> {
                viewModel.startSleepTimer(20 * oneMinMillis)
                return true
            }

            R.id.thirty_minute -> {
                viewModel.startSleepTimer(30 * oneMinMillis)
                return true
            }

            R.id.forty_five_minute -> {
                viewModel.startSleepTimer(45 * oneMinMillis)
                return true
            }

            R.id.sixty_minute -> {
                viewModel.startSleepTimer(60 * oneMinMillis)
                return true
            }
        }
        return true
    }

    /**
     * Alternates the time and title views in an endless loop. The time fades out, then the title
     * fades in and out, then the time animations restart. The same four Animation objects are
     * reused each round.
     */
    private fun animateTitleAndTime() {
        if (!animationsStarted) {
            val animFadeInTime = AlphaAnimation(0f, 1f)
            val animFadeOutTime = AlphaAnimation(1f, 0f)
            val animFadeInTitle = AlphaAnimation(0f, 1f)
            val animFadeOutTitle = AlphaAnimation(1f, 0f)
            mainTimeText?.startAnimation(animFadeInTime)
            mainTimeText?.startAnimation(animFadeOutTime)
            animFadeInTime.duration = 1000
            animFadeOutTime.duration = 1000
            // The offset is 0 + 1000 + 7000 = 8000 ms, so the time text stays visible for about
            // eight seconds before its one-second fade-out.
            animFadeOutTime.startOffset = animFadeInTime.startOffset + 1000 + 7000
            animFadeInTitle.duration = 1000
            animFadeOutTitle.duration = 1000
            animFadeInTime.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mainTimeText?.visibility = View.VISIBLE
                    mainTitleText?.visibility = View.GONE
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {
                    mainTimeText?.visibility = View.VISIBLE
                    mainTitleText?.visibility = View.GONE
                }
            })
            animFadeOutTime.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // Hands over to the title: the title is shown, the time is hidden, and the title's
                // fade pair starts.
                override fun onAnimationEnd(animation: Animation) {
                    mainTitleText?.visibility = View.VISIBLE
                    mainTimeText?.visibility = View.GONE
                    mainTitleText?.startAnimation(animFadeInTitle)
                    // The offset is 0 + 1000 + 1000 = 2000 ms, so the title fades out two seconds
                    // after it starts.
                    animFadeOutTitle.startOffset =
                        animFadeInTitle.startOffset + 1000 + 1000
                    mainTitleText?.startAnimation(animFadeOutTitle)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            animFadeInTitle.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    mainTimeText?.visibility = View.GONE
                    mainTitleText?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animation) {}
                override fun onAnimationRepeat(animation: Animation) {
                    mainTimeText?.visibility = View.GONE
                    mainTitleText?.visibility = View.VISIBLE
                }
            })
            animFadeOutTitle.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                // Closes the loop by restarting the time animations, which begins the cycle again.
                override fun onAnimationEnd(animation: Animation) {
                    mainTimeText?.visibility = View.VISIBLE
                    mainTitleText?.visibility = View.GONE
                    mainTimeText?.startAnimation(animFadeInTime)
                    mainTimeText?.startAnimation(animFadeOutTime)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    private var playlistButton: ImageButton? = null

    /**
     * Dispatches clicks by comparing view ids. A null field yields null, which never equals an Int
     * id, so that branch cannot match.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == backward30Button?.id) {
            viewModel.seekBackward()
        } else if (id == backButton?.id) {
            viewModel.previousTrack()
        } else if (id == playPauseButton?.id) {
            viewModel.togglePlayback()
        } else if (id == forwardButton?.id) {
            viewModel.skipNext()
        } else if (id == forward30Button?.id) {
            viewModel.seekForward()
        } else if (id == volumeDownButton?.id) {
            // Setting progress from code reports fromUser false, so the seek-bar listener does not
            // send a second volume call.
            volumeSeekBar?.progress = 0
            viewModel.setVolumeLevel(true)
        } else if (id == volumeUpButton?.id) {
            volumeSeekBar?.progress = 10
            viewModel.setVolumeLevel(false)
        } else if (id == playlistButton?.id) {
            // The playlist button only calls showLoading on the view model.
            viewModel.showLoading()
        } else if (id == sleepText?.id) {
            showSleepMenu()
        }
    }

    /**
     * Collects view states on the view's lifecycle. launchWhenStarted suspends collection while
     * the view is below STARTED.
     */
    fun listenToViewModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.conversion.collect { state ->
                when (state) {
                    is PlayerViewModel.ViewState.ButtonState -> {
                        hideProgress()
                        // Picks the pause icon while playing and the play icon otherwise, using
                        // ids resolved by the theme.
                        playButton()!!.setImageResource(if (state.isPlaying) pauseIdentifier else playIdentifier)
                        // After the first ready state, later ButtonStates no longer change whether
                        // the controls are enabled.
                        if (!initialStateSet && state.isReady) {
                            initialStateSet = true
                            setControlsEnabled(state.isReady)
                            selectSavedSpeed()
                        }
                    }

                    is PlayerViewModel.ViewState.ChapterProgressState -> {
                        // Max is set before progress so the position is not clamped to the old
                        // max. With a max of 100, a position of 450 in a 600-long chapter would
                        // show as 100.
                        seekBar?.max = state.duration
                        seekBar?.progress = state.position
                    }

                    is PlayerViewModel.ViewState.TrackInfoState -> {
                        startTimeText?.text = state.startLength
                        endTimeText?.text = state.endLength
                        mainTitleText?.text = state.trackCount
                        mainTimeText?.text = state.trackTime
                    }
                    is PlayerViewModel.ViewState.SleepTimerState -> {
                        // A finished timer resets the label to "Sleep". Otherwise the label shows
                        // the remaining time string from the view model.
                        if (state.isFinished) {
                            sleepText?.text = "Sleep"
                        } else {
                            sleepText?.text = state.reamingSleepTime
                        }
                    }
                    else -> Unit
                }
            }
        }
    }
}
