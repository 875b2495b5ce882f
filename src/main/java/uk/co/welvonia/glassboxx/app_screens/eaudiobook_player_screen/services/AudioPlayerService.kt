/*
 * Plays an audiobook from an Android foreground service. Each start builds an ExoPlayer playlist
 * from the audio resources of a Readium publication passed in the start intent, then restores the
 * saved track and position and posts a playback notification. Commands from the player screen
 * arrive as local broadcasts on controlReceiver, and notification buttons arrive as system
 * broadcasts on actionReceiver; both lead into startPlayer, pausePlayer, nextTrack, previousTrack,
 * forward and rewind. Coroutines on a shared SupervisorJob poll the player: every 500 ms they
 * refresh the notification and the screen state, every 2 s they compute percent progress from
 * timemap, and every 10 s they enqueue a sync work request. onStartCommand must run first, because
 * it creates job, player and myBook, which almost every other member dereferences.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import uk.co.welvonia.glassboxx.di.AppModule
import android.app.Notification
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.util.Log
import android.widget.Toast

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.analytics.FirebaseAnalytics

import com.google.android.exoplayer2.DeviceInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.video.VideoSize

import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

import org.readium.r2.shared.extensions.getPublication
import org.readium.r2.shared.publication.Publication

import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.AudioNotificationHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData

/**
 * Serves as its own CoroutineScope, whose context is the main dispatcher plus job. It is also its
 * own Player.Listener, which initPlayer registers on each new player.
 */
class AudioPlayerService : AudioPlayerServiceHiltBase(), CoroutineScope, Player.Listener {

    /**
     * Tracks whether playback was requested rather than the player's own state. startPlayer sets
     * it; pausePlayer, onPlayerError and the polling loop (when the playlist has ended) clear it.
     * The play/pause button toggles on it.
     */
    internal var playing = false
    /**
     * When true, the next media-item transition that is not marked by ignoreTransition pauses
     * playback, so listening stops at the end of the current track. Selecting it cancels the sleep
     * timer, and starting a sleep timer clears it.
     */
    private var stopAtEnd = false
    private var audioManager: AudioManager? = null
    /**
     * Cover bitmap loaded asynchronously by showActionButtonsNotification. While it is still null,
     * every updateNotification call starts another load.
     */
    var artwork: Bitmap? = null

    private var bookName: String? = null
    private var bookPath: String? = null
    /**
     * Read from the start bundle. Most methods dereference it and its tracks list with !!, so they
     * rely on onStartCommand having set it.
     */
    var myBook: MyBookResponseModel? = null
        private set
    private var timer: CountDownTimer? = null
    /**
     * Sleep-timer length in ms. A value of 0 means no timer is set, which is what
     * setTimerFinished(timerDuration == 0L) reports to the screen.
     */
    private var timerDuration: Long = 0
    private var timerRunning: Boolean = false
    private var publication: Publication? = null
    private var baseUrl: URL? = null

    /**
     * Written by AudiobookCollector on the IO dispatcher, so it can still be null right after
     * onStartCommand. In that case logBookOpened logs nothing and the recent-book saves are
     * skipped.
     */
    internal var userData: UserData? = null

    private var audioAttributes: AudioAttributes? = null

    private var audioFocusRequest: AudioFocusRequest? = null


    /**
     * These must be assigned before onStartCommand, because loadUserData and the coroutine loops
     * use preferencesManager and dispatchers.
     */
    lateinit var preferencesManager: PreferencesManager
    lateinit var dispatchers: DispatcherProvider
    lateinit var dao: EbookPlayerDao
    /**
     * Saved resume point from the start bundle. When it is null, playback starts at the first
     * track and is not started automatically.
     */
    var playbackStatus: SavedTrackModel? = null
        private set
    /**
     * Set before user-driven skips so that onMediaItemTransition does not treat the resulting
     * transition as reaching the end of a track. onMediaItemTransition clears it after every
     * transition.
     */
    private var ignoreTransition: Boolean = false

    /**
     * A listen session is open from startPlayer until the next pausePlayer or onDestroy. Either of
     * those logs the seconds elapsed since startTime and then clears this flag, so each session is
     * logged once.
     */
    private var pendingLog: Boolean = false
    private var startTime: Long = 0L

    /**
     * Sum of all parsed track durations in ms, computed by countTotalDuration. It is the divisor
     * for percent progress.
     */
    var totalDuration: Long = 0

    /**
     * Holds the whole-number percentage written by saveBookProgress. bookPosition returns it to
     * addRecentBook.
     */
    private var progressMs: Long = 0

    /**
     * Replaced by a new SupervisorJob on every onStartCommand and cancelled in onDestroy. Every
     * launch that does not add NonCancellable becomes a child of it.
     */
    lateinit var job: Job

    /**
     * Reading this before onStartCommand assigns job throws, because job is lateinit.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Created by initPlayer. STOP_PLAYER and a restart release it and set it to null, and many
     * methods use it with !!.
     */
    internal var player: SimpleExoPlayer? = null
    /**
     * Zero-based index of the current playlist item. The skip methods change it directly, and the
     * polling loop overwrites it from currentWindowIndex.
     */
    private var trackIndex: Int = 0
    val tag: String? = AudioPlayerService::class.simpleName
    private val emptyText: String = ""
    private var volume: Float = 0.5f
    private var placeholder: String = ""

    private var logoUrl: String? = ""

    /**
     * File names taken from myBook.tracks. Only its size is used, as the track total shown in the
     * notification.
     */
    private var trackNames = arrayListOf<String?>()

    /**
     * Maps each track index to its parsed duration in ms, filled by countTotalDuration.
     * saveBookProgress adds up the entries for tracks before the current one.
     */
    val timemap = hashMapOf<Int, Long>()

    /**
     * Handles the single local action sent by the player screen. One state object can carry
     * several requests, and they are applied in the order below: for example, a track load is
     * applied before a play request in the same message. The extra is read with !!, so an intent
     * without it throws.
     */
    private val controlReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "fragment-to-service") {
                val state = BroadcastHelper.getParcelableExtra(
                    intent,
                    "fragment-to-service"
                )!!
                // A speed of 0 or below means the speed is unchanged. Pitch stays at 1, and the
                // change is logged to analytics before it is applied.
                if (state.getSpeed() > 0 && player != null)
                {
                    Log.e("speed",""+state.getSpeed())
                    logPlaybackChange()
                    player!!.setPlaybackParameters(PlaybackParameters(state.getSpeed(),1f))
                }
                // Jumps to the start of the chosen track. The flag stops a pending stop-at-end
                // from pausing on the transition this seek causes.
                if (state.getLoadTrack()) {
                    setIgnoreTransition(true)
                    trackIndex = state.getTrackIndex()
                    player?.seekTo(trackIndex, 0L)
                }
                if (state.getPlayRequested()) {
                    startPlayer()
                }
                if (state.getPauseRequested()) {
                    pausePlayer()
                }
                if (state.getNextRequested()) {
                    setIgnoreTransition(true)
                    nextTrack()
                    updateNotification(PlaybackState.ArtworkUpdatedEvent())
                }
                if (state.getPreviousRequested()) {
                    setIgnoreTransition(true)
                    previousTrack()
                    updateNotification(PlaybackState.ArtworkUpdatedEvent())
                }
                // Stop-at-end replaces the sleep timer: the countdown is cancelled and its
                // duration reset to 0.
                if (state.isStopAtEndSelected()) {
                    stopAtEnd = true
                    timer?.cancel()
                    timerDuration = 0
                }
                // A request type of 1 only asks for a fresh state broadcast, marked as coming from
                // the service.
                if (state.getRequestType() == 1) {
                    val builder = PlaybackState.ArtworkUpdatedEvent()
                    builder.setFromService(true)
                    updateNotification(builder)
                }
                if (state.getSpeed() > 0 && player != null) {
                    player!!.setPlaybackParameters(PlaybackParameters(state.getSpeed(), 1f))
                }

                // A seek position of 0 means no seek. For an absolute seek the value is a position
                // in ms within the current track; otherwise the value only triggers a 15 s skip in
                // the direction given by isForward.
                if (state.getSeekPosition() > 0) {
                    if (state.isSeekAbsolute()) {
                        if (player != null) {
                            player!!.seekTo(state.getSeekPosition())
                        }
                    } else {
                        if (state.isForward()) {
                            forward()
                        } else {
                            rewind()
                        }
                    }
                }

                // A positive duration starts a new sleep timer in place of any running one and
                // turns stop-at-end off.
                if (state.getTimerDuration() > 0) {
                    timerDuration = state.getTimerDuration()

                    stopAtEnd = false

                    setIgnoreTransition(false)
                    Log.e("isPlaying1()", playing.toString())
                    Log.e("isStopAtEnd1()", state.isStopAtEnd().toString())

                    startTimer()
                }

                // A negative volume means the volume is unchanged.
                if (state.getVolume() >= 0) {
                    Log.e("VolTest", state.getVolume().toString())
                    player?.setVolume(state.getVolume())
                }


            }
        }
    }

    /**
     * Only transient and permanent focus loss take action, and both pause when a player exists and
     * the service is running. Ducking and focus gain only log, so playback never resumes by itself
     * after focus returns.
     */
    private val focusListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focus: Int ->
            when (focus) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    Log.e("ExoService", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Log.e("ExoService", "AUDIOFOCUS_LOSS_TRANSIENT")
                    // Pausing is guarded by the player and running checks because pausePlayer
                    // dereferences the player.
                    if (player != null && ServiceRunningChecker.isServiceRunning(applicationContext, AudioPlayerService::class.java)) {
                        pausePlayer()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Log.e("ExoService", "AUDIOFOCUS_LOSS Audio focus stop")
                    if (player != null && ServiceRunningChecker.isServiceRunning(applicationContext, AudioPlayerService::class.java)) {
                        pausePlayer()
                    }
                }
                AudioManager.AUDIOFOCUS_GAIN -> {
                    Log.e("ExoService", "AUDIOFOCUS_GAIN")
                }
            }
        }

    /**
     * Handles the notification buttons registered in onStartCommand. Any exception is caught and
     * logged, including the one thrown when a button is pressed after STOP_PLAYER has cleared the
     * player.
     */
    private val actionReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.e("notificationActionRec", ":  " + intent.action)
            try {
                if (intent.action != null) {
                    when (intent.action) {
                        "play__pause_audio" -> {
                            // Toggles on the service's own playing flag, not on the player's
                            // state.
                            if (playing) {
                                pausePlayer()
                            } else {
                                startPlayer()
                            }
                        }
                        "move_next_audio" -> {
                            setIgnoreTransition(true)
                            nextTrack()
                            var msg = "${player!!.currentWindowIndex}"
                            Log.e("PlayerTest", msg)
                        }
                        "move_previous_audio" -> {
                            setIgnoreTransition(true)
                            previousTrack()
                            var msg = "${player!!.currentWindowIndex}"
                            Log.e("PlayerTest", msg)
                        }
                        "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService.STOP_PLAYER"->{
                            Log.e("STOP_PLAYER:","STOP_PLAYER")
                            if (player != null) {
                                player!!.playWhenReady = false
                                player!!.release()
                                player = null
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(
                    "notificationActionRec:",
                    ":mAlertReceiver::  " + e.message
                )
            }
        }
    }

    /**
     * The service is started only; binding returns null.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    /**
     * Runs on every start. Steps in order: reset the coroutine job and receivers, build a new
     * player, read the extras, load the playlist, go foreground, restore the saved position, push
     * state, then start the loops. START_REDELIVER_INTENT makes the system restart the service
     * with the same intent, which this method needs because it reads the extras with !!.
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        Log.e("onStartCommand", "onStartCommand")

        // A fresh SupervisorJob is needed before any launch, because coroutineContext reads job. A
        // failing child does not cancel the polling loops that run beside it.
        // A start after the first also drops the notification-action receiver the earlier start
        // registered, so each action is handled once.
        if (this::job.isInitialized) {
            job.cancel()
            unregisterReceiver(actionReceiver)
        }
        job = SupervisorJob()

        // Collection runs asynchronously, so userData may still be null for the rest of this call.
        loadUserData()
        val intentFilter = IntentFilter().apply {
            addAction("move_previous_audio")
            addAction("play__pause_audio")
            addAction("move_next_audio")
            addAction("uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService.STOP_PLAYER")
        }
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent by this app, such as those
        // from its own notification actions.
        registerReceiver(actionReceiver, intentFilter, RECEIVER_NOT_EXPORTED)

        // A player left by an earlier start is released before the new one is created, so only one
        // player holds the audio output.
        if (player != null) {
            try {
                Log.e("onStartCommand:Player", "player not null")
                player!!.playWhenReady = false
                player!!.release()
                player = null
            } catch (e: Exception) {
                Log.e("onStartCommand:Player", " " + e.message)
            }
        }
        // Unregistering before registering stops repeated starts from delivering each screen
        // command twice. LocalBroadcastManager ignores unregistering a receiver that is not
        // registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(controlReceiver, BroadcastHelper.getFragmentToServiceFilter())


        initPlayer()

        // The intent must carry extras with a "bundle" containing at least myBookResponseModel
        // with sku, name and tracks, plus a publication and a baseUrl. All of these are later
        // dereferenced with !!.
        val bundle = intent.extras!!.getBundle("bundle")
        publication = intent.getPublication(null)
        baseUrl = bundle?.getSerializable("baseUrl") as URL?
        myBook = bundle?.getParcelable("myBookResponseModel")
        logoUrl = bundle?.getString("logoUrl")
        bookName = intent.getStringExtra("bookName")
        bookPath = intent.getStringExtra("bookPath")
        playbackStatus = bundle?.getParcelable("PlayerPlayBackStatusKey")
        // Volume defaults to 0.5 when the key is missing from the bundle.
        val currentVolume = bundle?.getFloat("keyVolumeCurrentValueLS", 0.5f) ?: 5f
        Log.e("isbnCheck", ":::" + myBook?.sku!!)
        UApplication.setBookTitle(myBook?.sku!!)
        Log.e("isbnCheck", ":::" + UApplication.getBookTitle())

        // Cleared first so that a restart does not append the names a second time.
        trackNames.clear()
        for (i in 0 until myBook!!.tracks!!.size) {
            trackNames.add(myBook!!.tracks!![i].fileName)
        }

        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        val notification: Notification =
            AudioNotificationHelper.showTitleNotification(
                this@AudioPlayerService, myBook!!.name!!
            )

        // Playlist positions come from the publication's audio resources, while track counts come
        // from myBook.tracks. The code relies on both lists having the same tracks in the same
        // order.
        player?.setMediaSource(buildMediaSource(publication!!, baseUrl!!))

        player?.prepare()

        countTotalDuration()

        // Android expects a service started in the foreground to call startForeground promptly;
        // the full playback notification replaces this title notification later.
        startForeground(12, notification)

        // Example with 5 tracks: a saved trackNumber of 2 with firstTrackCompleted true gives
        // nextTrackNumber 3, which is less than 5, so playback resumes on track 3 at the saved
        // time and starts. A saved trackNumber of 4 gives 5, so playback stays on track 4. When
        // firstTrackCompleted is false, the saved track is resumed and plays only if isPlaying was
        // saved.
        if (playbackStatus != null) {
            val nextTrackNumber: Int = playbackStatus?.trackNumber!! + 1
            if (nextTrackNumber < myBook?.tracks?.size!! && playbackStatus?.firstTrackCompleted!!) {
                trackIndex = playbackStatus?.trackNumber!! + 1
                player?.seekTo(trackIndex, playbackStatus?.currentPlayingTime!!)
            } else {
                trackIndex = playbackStatus?.trackNumber!!
                player?.seekTo(trackIndex, playbackStatus?.currentPlayingTime!!)
            }
            if (!playbackStatus?.firstTrackCompleted!!) {
                val isPlaying: Boolean = playbackStatus?.isPlaying!!
                if (isPlaying) {
                    startPlayer()
                }
            } else {
                startPlayer()
            }
        }


        // Volume is applied after the position restore, and the value is kept so that
        // sendInitialState can report it.
        player?.setVolume(currentVolume)
        volume = currentVolume
        updateNotification(PlaybackState.ArtworkUpdatedEvent())
        // The first state broadcast carries setFirstLoad(true). Because the player was just
        // prepared, the duration can still be unknown, which ExoPlayer reports as C.TIME_UNSET.
        sendInitialState()
        // Both loops run until job is cancelled by a restart or by onDestroy.
        launch {
            updateViewState()
        }
        launch { syncBookProgress() }
        deleteFirstTrack()
        logBookOpened()
        return START_REDELIVER_INTENT
    }

    /**
     * Sends one full snapshot for the screen: play flag, title, position, duration, track index
     * and count, volume and stop-at-end.
     */
    private fun sendInitialState() {
        val builder = PlaybackState.ArtworkUpdatedEvent()
        builder.setPlaying(playing)
        builder.setReady(true)
        builder.setTitle(myBook!!.name)
        builder.setDuration(player!!.duration)
        builder.setPosition(player!!.currentPosition)
        builder.setTrackIndex(trackIndex)
        builder.setTotal(myBook?.tracks?.size!!)
        builder.setFirstLoad(true)
        builder.setVolume(volume)
        builder.setEndOfBook(stopAtEnd)
        BroadcastHelper.sendBroadcast(
            applicationContext, builder.build(), "service-to-fragment"
        )
    }

    /**
     * Builds the player, subscribes this service to it, and makes it pause when audio becomes
     * noisy, such as when headphones are unplugged. On API 26 and above it builds a focus request
     * for speech that accepts delayed focus gain and pauses rather than ducks. On older versions
     * requestAudioFocus uses focusListener directly.
     */
    private fun initPlayer() {
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        var tempDefault = DefaultTrackSelector(this)

        tempDefault.setParameters(tempDefault.buildUponParameters())

        player = SimpleExoPlayer.Builder(this)
            .setTrackSelector(tempDefault)
            .build()

        player?.addListener(this@AudioPlayerService)
        player?.setHandleAudioBecomingNoisy(true)

        audioAttributes =
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(
                AudioAttributes.CONTENT_TYPE_SPEECH
            ).build()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(audioAttributes!!)
                .setAcceptsDelayedFocusGain(true)
                .setWillPauseWhenDucked(true)
                .setOnAudioFocusChangeListener(focusListener).build()
        } else {
            player?.addListener(this@AudioPlayerService)
        }
        requestAudioFocus()
    }


    /**
     * Keeps the publication's resource order and includes only audio resources; a resource whose
     * mediaType is null throws. Each track URL is the base URI string with the href appended, so
     * the base must end with a separator and each href must be relative to it.
     */
    private fun buildMediaSource(publication: Publication, baseUrl: URL?): MediaSource {
        val mediaSource = ConcatenatingMediaSource()
        val mediaPlaylist = publication.resources.filter {
            it.mediaType!!.isAudio
        }
        mediaPlaylist.forEach {
            val trackUrl = baseUrl!!.toURI().toString().plus(it.href)
            Log.e("trackUrl", trackUrl)
            val mediaItem = MediaItem.fromUri(trackUrl)
            val progressiveSource =
                ProgressiveMediaSource.Factory(DefaultDataSourceFactory(applicationContext, "ua"))
                    .createMediaSource(mediaItem)
            mediaSource.addMediaSource(progressiveSource)
        }
        return mediaSource
    }

    /**
     * Passes the book's sku to BookStorage.deleteFirstTrack on every start.
     */
    private fun deleteFirstTrack(){
        val sku = myBook!!.sku!!
        BookStorage.deleteFirstTrack(sku, applicationContext)
    }

    /**
     * Closes any open listen session, then saves the recent-book entry, then releases receivers,
     * player, audio focus, notification and timer. job is cancelled last, and
     * UApplication.stopServer runs after it.
     */
    override fun onDestroy() {
        super.onDestroy()

        Log.e("startPlayer", "onDestroy()")

        if (pendingLog) {
            logListenEvent()
            pendingLog = false
        }

        // NonCancellable detaches this save from job, so the job.cancel at the end of this method
        // does not abort it. The save runs only when userData is set and UApplication.isLoaded()
        // is false.
        launch(dispatchers.io + NonCancellable) {
            if (userData != null) {
                if (!UApplication.isLoaded()) {
                    preferencesManager.addRecentBook(
                        myBook?.sku!!,
                        bookPosition().toInt(),
                        userData!!,
                        true
                    )
                }
                UApplication.setLoaded(false)
            }
        }

        try {
            // Used only for logging. For example, trackIndex 2 in a 10-track book gives 30. A book
            // with no tracks throws ArithmeticException, which is caught here.
            val int = ((trackIndex + 1) * 100) / (myBook?.tracks?.size!!)
            Log.e("AudioPlayer-Service", "onDestroy" + int)
        } catch (e: ArithmeticException) {
            Log.e("AudioPlayer-Service", e.message.toString())
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(controlReceiver)
        unregisterReceiver(actionReceiver)

        if (player != null){
            player!!.playWhenReady = false
            player!!.release()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        } else {
            audioManager?.abandonAudioFocus(focusListener)
        }


        AudioNotificationHelper.cancelNotification(this, myBook)

        UApplication.setBookTitle("")
        UApplication.resetPlayback()
        timer?.cancel()

        job.cancel()

        UApplication.stopServer()
    }

    /**
     * Stopping the service when its task is removed leads to onDestroy, which saves progress and
     * releases the player.
     */
    override fun onTaskRemoved(rootIntent: Intent) {
        Log.e("Exo-Service", "taskRemoved")
        stopSelf()
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        super.onTimelineChanged(timeline, reason)

        Log.e("onTimelineChanged", ":::" + timeline.windowCount + "::::" + timeline.periodCount)
    }

    /**
     * Pauses at a natural track boundary when stop-at-end is set. For example: stop-at-end is
     * chosen during track 3, track 3 ends, playback moves to track 4, and the player pauses there.
     * A user skip sets ignoreTransition first, so it does not pause; the flag is then cleared for
     * the next transition.
     */
    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        super.onMediaItemTransition(mediaItem, reason)
        Log.e("onMediaItemTransition", "onMediaItemTransition")
        if (stopAtEnd && !ignoreTransition) {
            stopAtEnd = false
            pausePlayer()
            val builder = PlaybackState.ArtworkUpdatedEvent()
            builder.setPlaying(playing)
            builder.setFromService(true)
            builder.setTimerFinished(timerDuration == 0L)
            builder.setEndOfBook(stopAtEnd)
            updateNotification(builder)
        }
        ignoreTransition = false
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
        Log.e(
            "PlaybackParametersChang", " " + playbackParameters.speed
        )
    }

    /**
     * Only the play flag changes here; the notification shows the change on the next 500 ms poll.
     */
    override fun onPlayerError(error: PlaybackException) {
        super.onPlayerError(error)
        playing = false
        Log.e("onPlayerError", error.message.toString())
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        Log.e("onPlayerStateChanged", "onPlayerStateChanged")
    }

    /**
     * Called from initPlayer and from every startPlayer. On API 26 and above it reuses the single
     * request built in initPlayer.
     */
    protected fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager!!.requestAudioFocus(audioFocusRequest!!)
        } else {
            audioManager!!.requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        super.onDeviceInfoChanged(deviceInfo)
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        super.onDeviceVolumeChanged(volume, muted)
    }

    override fun onEvents(eventPlayer: Player, events: Player.Events) {
        super.onEvents(eventPlayer, events)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) {
        super.onIsLoadingChanged(isLoading)
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    /**
     * Sends ready = !isLoading so that the screen can show buffering, along with position,
     * duration and track data.
     */
    override fun onLoadingChanged(isLoading: Boolean) {
        val builder = PlaybackState.ArtworkUpdatedEvent()
        builder.setPosition(player!!.currentPosition)
            .setDuration(player!!.duration)
            .setReady(!isLoading)
            .setTrackIndex(trackIndex)
            .setTotal(myBook?.tracks?.size!!)
            .setEndOfBook(stopAtEnd)
        BroadcastHelper.sendBroadcast(
            applicationContext, builder.build(), "service-to-fragment"
        )
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        super.onMediaMetadataChanged(mediaMetadata)
    }

    override fun onMetadata(metadata: Metadata) {
        super.onMetadata(metadata)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        super.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        super.onPlaybackStateChanged(playbackState)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason)
    }

    override fun onPlayerErrorChanged(error: PlaybackException?) {
        super.onPlayerErrorChanged(error)
    }

    /**
     * Logs the new window index only.
     */
    override fun onPositionDiscontinuity(index: Int) {
        Log.e("onPositionDiscontinuity", " " + player!!.currentWindowIndex)
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) {
        super.onPositionDiscontinuity(oldPosition, newPosition, reason)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }

    override fun onRenderedFirstFrame() {
        super.onRenderedFirstFrame()
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        super.onSkipSilenceEnabledChanged(skipSilenceEnabled)
    }

    override fun onSurfaceSizeChanged(width: Int, height: Int) {
        super.onSurfaceSizeChanged(width, height)
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)
    }

    override fun onVolumeChanged(volume: Float) {
        super.onVolumeChanged(volume)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        super.onAvailableCommandsChanged(availableCommands)
    }

    /**
     * The last index comes from myBook.tracks: with 5 tracks, last is 4, and being at window 4
     * only shows a toast. Otherwise the player moves to the next item and trackIndex is advanced
     * to match; the polling loop later resyncs it from the player.
     */
    private fun nextTrack() {
        Log.e("Nxt", trackIndex.toString())

        val last = myBook?.tracks?.size!! - 1

        if (player != null && last == player!!.currentWindowIndex) {
            Toast.makeText(
                this@AudioPlayerService, "This is the last track", Toast.LENGTH_SHORT
            ).show()
        } else {
            player?.next()
            trackIndex++
            updateNotification(PlaybackState.ArtworkUpdatedEvent())
        }

        Log.e("Nxt", trackIndex.toString())
    }

    /**
     * Unlike nextTrack, this uses trackIndex rather than the player's window index to detect the
     * first track.
     */
    private fun previousTrack() {

        Log.e("Prev", trackIndex.toString())

        if (trackIndex == 0) {
            Toast.makeText(
                this@AudioPlayerService, "This is the first track", Toast.LENGTH_SHORT
            ).show()
        } else {
            player?.previous()
            trackIndex--
            updateNotification(PlaybackState.ArtworkUpdatedEvent())
        }

        Log.e("Prev", trackIndex.toString())
    }

    /**
     * Requests focus before playing and starts a new listen session at the current time. The book
     * title is set from the sku on every start.
     */
    private fun startPlayer() {


        requestAudioFocus()
        UApplication.setBookTitle(myBook?.sku!!)
        Log.e("startPlayer", "startPlayer()" + player!!.playbackState)

        playing = true

        player!!.playWhenReady = true

        updateNotification(PlaybackState.ArtworkUpdatedEvent())
        startTime = System.currentTimeMillis()
        pendingLog = true
    }

    /**
     * Closes the open listen session, so repeated pauses log only once.
     */
    private fun pausePlayer() {
        playing = false
        player!!.playWhenReady = false

        updateNotification(PlaybackState.ArtworkUpdatedEvent())
        Log.e("startPlayer", "pauseplayer()" + player!!.playbackState)

        if (pendingLog) {
            logListenEvent()
            pendingLog = false
        }
    }

    /**
     * A CountDownTimer that ticks every second, broadcasting the remaining ms as a string. For
     * example, 900000 ms sends about 900 ticks. onFinish resets timerDuration to 0, broadcasts
     * timerFinished with empty remaining text, and then pauses.
     */
    private fun startTimer() {
        Log.e("startTimer", "startTimer")
        timer?.cancel()
        timer = object : CountDownTimer(timerDuration, 1000) {

            override fun onFinish() {
                timerDuration = 0
                Log.e("onFinish", "onFinish")

                val builder = PlaybackState.ArtworkUpdatedEvent()
                builder.setPosition(player!!.currentPosition)
                    .setPlaying(playing)
                    .setTrackIndex(trackIndex)
                    .setTotal(myBook?.tracks?.size!!)
                    .setDuration(player!!.duration)
                    .setReady(true)
                    .setEndOfBook(stopAtEnd)
                    .setRemaining("").setTimerFinished(true)
                BroadcastHelper.sendBroadcast(
                    applicationContext, builder.build(), "service-to-fragment"
                )

                pausePlayer()
            }

            override fun onTick(millisUntilFinished: Long) {
                Log.e(
                    "onTick",
                    "ontick" + millisUntilFinished + "::::::" + (timerDuration - millisUntilFinished)
                )
                val builder = PlaybackState.ArtworkUpdatedEvent()
                builder.setPosition(player!!.currentPosition)
                    .setPlaying(playing)
                    .setTrackIndex(trackIndex)
                    .setTotal(myBook?.tracks?.size!!)
                    .setDuration(player!!.duration)
                    .setReady(true)
                    .setStopAtEnd(stopAtEnd)
                    .setRemaining(millisUntilFinished.toString()).setTimerFinished(false)
                BroadcastHelper.sendBroadcast(
                    applicationContext, builder.build(), "service-to-fragment"
                )
            }
        }
        timer?.start()
        timerRunning = true

    }

    /**
     * Rebuilds the notification with track "n of total", where n is currentWindowIndex + 1 (window
     * 0 of 12 shows 1 and 12), and re-posts it through startForeground. While artwork is null it
     * also starts a cover load. It then adds current state to the caller's builder, keeping flags
     * such as fromService, and broadcasts it.
     */
    private fun updateNotification(builder: PlaybackState.ArtworkUpdatedEvent) {
        val notification: Notification

        if (artwork == null) {
            notification =
                AudioNotificationHelper.buildPlaybackNotification(
                    this@AudioPlayerService,
                    myBook!!,
                    artwork,
                    playing,
                    "124",
                    player!!.currentWindowIndex + 1,
                    trackNames.size
                )
            showActionButtonsNotification(this, myBook)
        } else {
            notification =
                AudioNotificationHelper.buildPlaybackNotification(
                    this@AudioPlayerService,
                    myBook!!,
                    artwork,
                    playing,
                    "124",
                    player!!.currentWindowIndex + 1,
                    trackNames.size
                )
        }
        startForeground(12, notification)
        builder.setReady(true)
            .setPosition(player!!.currentPosition)
            .setPlaying(playing)
            .setTrackIndex(player!!.currentWindowIndex)
            .setTotal(myBook?.tracks?.size!!)
            .setEndOfBook(stopAtEnd)
            .setDuration(player!!.duration)

        BroadcastHelper.sendBroadcast(
            applicationContext, builder.build(), "service-to-fragment"
        )

    }

    /**
     * Repeats every 500 ms while job is active. Exceptions are caught per pass, so one failure
     * does not end the loop.
     */
    private suspend fun updateViewState() {

        delay(500)
        while (true) {

            if (player != null) {
                if (UApplication.getCurrentChapter().length == 0) {
                    UApplication.setBookTitle(myBook?.sku!!)
                }
                try {
                    val builder: PlaybackState.ArtworkUpdatedEvent =
                        PlaybackState.ArtworkUpdatedEvent()
                    // playback state 4: the whole playlist has ended
                    if (player != null && player!!.playbackState == 4) {
                        // Playback state 4 persists, so each 500 ms pass while ended repeats the
                        // recent-book save and ZeroPositionViewStateUpdate.
                        launch(dispatchers.main) {
                            playing = false
                        }
                        launch(dispatchers.io) {
                            if (userData != null) {
                                preferencesManager.addRecentBook(
                                    myBook?.sku!!,
                                    bookPosition().toInt(),
                                    userData!!,
                                    true
                                )
                                ZeroPositionViewStateUpdate(this@AudioPlayerService).run()
                            }
                        }
                    } else {
                        // Resyncs trackIndex from the player on every pass.
                        // PlaybackViewStateUpdate runs only once userData has arrived.
                        launch {
                            trackIndex = player!!.currentWindowIndex
                            if (userData != null) PlaybackViewStateUpdate(this@AudioPlayerService).run()
                        }
                    }

                    builder.setPlaying(playing)
                    builder.setFromService(true)
                    builder.setTimerFinished(timerDuration == 0L)
                    builder.setEndOfBook(stopAtEnd)
                    updateNotification(builder)

                } catch (e: java.lang.Exception) {
                    Log.e(tag, e.message.toString())
                }
            }

            delay(500)
        }
    }

    /**
     * The first request is enqueued right away and then one every 10 s while a player exists,
     * whether or not it is playing.
     */
    private suspend fun syncBookProgress() {
        while (true) {
            if (player != null) {
                sendBookProgressToServer()
            }

            delay(10000)
        }
    }

    // progress in percent: finished tracks plus the position in the current track
    private suspend fun saveBookProgress() {
        while (true) {

            if (player != null) {

                var bookTime = 0L

                // Keys are sorted because HashMap iteration order is not guaranteed. Example:
                // durations {0: 60000, 1: 120000, 2: 60000}, total 240000, current window 1 at
                // 30000 ms. The sum is 60000 + 30000 = 90000, which is 37.5 and stores 37.
                for (index in timemap.keys.sorted()) {
                    if (player != null && index == player!!.currentWindowIndex) {
                        bookTime += player?.currentPosition!!
                        break
                    }

                    bookTime += timemap[index]!!
                }
                setProgress((bookTime.toFloat() / totalDuration * 100).toLong())


            }

            delay(2000)
        }
    }

    /**
     * Skips back 15 s. For example, a position of 10000 ms gives -5000, so playback moves to the
     * previous track instead and stop-at-end is cleared. On the first track this only shows a
     * toast.
     */
    private fun rewind() {
        val currentPosition = player!!.currentPosition
        val newPosition = currentPosition - 15000
        if (newPosition < 0) {
            if (stopAtEnd) stopAtEnd = false
            previousTrack()
        } else {
            player!!.seekTo(newPosition)
        }
    }

    /**
     * Skips ahead 15 s. For example, with duration 600000 and position 590000, 605000 is past the
     * end, so playback moves to the next track. With stop-at-end set, it instead seeks to the end
     * of the track and pauses.
     */
    private fun forward() {
        val currentPosition = player!!.currentPosition
        val newPosition = currentPosition + 15000L
        val duration = player!!.duration
        if (newPosition > duration) {
            if (stopAtEnd) {
                player!!.seekTo(player!!.duration)
                stopAtEnd = false
                pausePlayer()
            } else nextTrack()
        } else {
            player!!.seekTo(newPosition)
        }
    }

    fun setIgnoreTransition(ignore: Boolean) {
        this.ignoreTransition = ignore
    }

    /**
     * Returns the stored percentage, not a time in ms.
     */
    fun bookPosition() = progressMs

    fun setProgress(value: Long) {
        this.progressMs = value
    }

    /**
     * The work request carries only user name, sku, deviceId and isEbook = false; no progress
     * value is passed to the worker.
     */
    private fun sendBookProgressToServer() {
        Log.e(
            "sendBookProgressToServer", "::" + playbackStatus?.bookIsbn
        )
        val objectInputData: Data = Data.Builder()
            .putString("userName", userData?.userName)
            .putString("sku", myBook?.sku)
            .putBoolean("isEbook", false)
            .putString("deviceId", userData?.deviceId)
            .build()

        val objectBookSyncWorkManger = OneTimeWorkRequestBuilder<BookSyncWorkManger>()
            .setInputData(objectInputData).build()
        WorkManager.getInstance(applicationContext).enqueue(objectBookSyncWorkManger)
    }

    /**
     * Collects for as long as job lives, and each emission replaces userData.
     */
    fun loadUserData() {
        launch(dispatchers.io) {
            preferencesManager.preferencesFlow.collect(AudiobookCollector(this@AudioPlayerService))
        }
    }

    /**
     * Stores each emitted UserData on the service as it arrives.
     */
    class AudiobookCollector(private val service: AudioPlayerService) :
        FlowCollector<UserData> {
        override suspend fun emit(value: UserData) {
            service.userData = value
        }
    }

    /**
     * Duration strings split on ":" as h:m:s, m:s or a single number of seconds. "1:02:03" gives
     * 3723000 ms and "4:05" gives 245000 ms, while a null duration counts as 0. A non-numeric part
     * throws NumberFormatException, which is caught and stops the remaining tracks from being
     * counted. One saveBookProgress loop is launched for each track.
     */
    fun countTotalDuration() {
        try {
            totalDuration = 0
            this.myBook?.tracks!!.forEachIndexed { index, it ->
                var durationMS = 0L
                val parts = it.duration?.split(":")
                parts?.run {
                    durationMS = if (size == 3) {
                        val hr = get(0).toLong()
                        val min = get(1).toLong()
                        val sec = get(2).toLong()
                        hr * 60 * 60 * 1000 + min * 60 * 1000 + sec * 1000
                    } else if (size == 2) {
                        val min = get(0).toLong()
                        val sec = get(1).toLong()
                        min * 60 * 1000 + sec * 1000
                    } else if (size == 1) {
                        val min = get(0).toLong()
                        min * 1000
                    } else 0
                }

                timemap[index] = durationMS
                Log.e("TrackDuration", durationMS.toString())
                Log.e("TrackDuration-", parts.toString())
                totalDuration += durationMS
                launch { saveBookProgress() }
            }
            Log.e("TrackDuration--", timemap.entries.toString())
            Log.e("TotalDuration", totalDuration.toString())
        } catch (ex: java.lang.Exception) {
            Log.e("countTotalDuration", ex.localizedMessage.toString())
        }
    }

    /**
     * Logs a PlayBackChange analytics event with app version, sku, device make and model, OS
     * release, local timestamp, seller, book name and user name. Any failure is only logged.
     */
    fun logPlaybackChange() {

        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()

        try {
            val pInfo =packageManager.getPackageInfo(packageName,0)
            val currentTime = System.currentTimeMillis()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateTime= dateFormat.format(Date(currentTime))

            bundle.putString("app_version", pInfo.versionName)
            bundle.putString("isbn", myBook!!.sku)
            bundle.putString("make", Build.MANUFACTURER)
            bundle.putString("model", Build.MODEL)
            bundle.putString("os", "Android " + Build.VERSION.RELEASE)
            bundle.putString("type", "EAudioBook")
            bundle.putString("date", dateTime)
            bundle.putString("sellerId", myBook!!.sellerId)
            bundle.putString("bookName", myBook!!.name)
            bundle.putString("email", userData?.userName)

            mFirebaseAnalytics.logEvent("PlayBackChange", bundle)

        } catch (e: java.lang.Exception) {
            Log.e("logPlayBackChangeEvent", e.localizedMessage)
        }
    }

    /**
     * Uses the same fields as logPlaybackChange, but logs nothing while userData is still null.
     */
    fun logBookOpened() {

        if(userData != null) {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            val bundle = Bundle()

            try {

                val pInfo =packageManager.getPackageInfo(packageName,0)
                val currentTime = System.currentTimeMillis()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val dateTime= dateFormat.format(Date(currentTime))

                bundle.putString("app_version", pInfo.versionName)
                bundle.putString("isbn", myBook!!.sku)
                bundle.putString("make", Build.MANUFACTURER)
                bundle.putString("model", Build.MODEL)
                bundle.putString("os", "Android " + Build.VERSION.RELEASE)
                bundle.putString("type", "EAudioBook")
                bundle.putString("date", dateTime)
                bundle.putString("sellerId", myBook!!.sellerId)
                bundle.putString("bookName", myBook!!.name)
                bundle.putString("email", userData?.userName)

                mFirebaseAnalytics.logEvent("BookOpened", bundle)

            } catch (e: java.lang.Exception) {
                Log.e("logAudioBookOpenedEvent", e.localizedMessage)
            }
        }
    }

    /**
     * timeSpent is in whole seconds since startPlayer. percentCompleted is trackIndex * 100 / item
     * count: index 3 of 12 gives 25. With zero items the division throws, and the event is not
     * logged.
     */
    fun logListenEvent() {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bundle = Bundle()
        try {
            val pInfo = packageManager.getPackageInfo(packageName,0)
            val currentTime = System.currentTimeMillis()
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val dateTime = dateFormat.format(Date(currentTime))
            bundle.putString("app_version", pInfo.versionName)
            bundle.putString("isbn", myBook!!.sku)
            bundle.putString("make", Build.MANUFACTURER)
            bundle.putString("model", Build.MODEL)
            bundle.putString("os", "Android " + Build.VERSION.RELEASE)
            bundle.putString("type", "EAudioBook")
            bundle.putString("date", dateTime)
            bundle.putString("timeSpent", ((System.currentTimeMillis() - startTime) / 1000).toString())

            Log.d("startPlayer", "timespent  "+bundle.getString("timeSpent")!!)

            val int = (trackIndex * 100) / (player!!.mediaItemCount)
            bundle.putString("percentCompleted", int.toString()
            )
            bundle.putString("sellerId", myBook!!.sellerId)
            bundle.putString("bookName", myBook!!.name)
            bundle.putString("email", userData?.userName)

            firebaseAnalytics.logEvent("TapListen", bundle)
            Log.d("startPlayer", "Event logged success")



        } catch (e: java.lang.Exception) {
            Log.e("logAudioBookListenEvent", e.message.toString())
        }
    }

    /**
     * Loads the cover on the main dispatcher from the base URL, a fixed catalog path and
     * coverImage, then stores the bitmap in artwork. The notification only uses it on the next
     * updateNotification call.
     */
    fun showActionButtonsNotification(context: Context, book: MyBookResponseModel?) {
        launch(dispatchers.main) {
            Glide.with(applicationContext)
                .asBitmap()
                .load("${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product" + book?.coverImage!!)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        artwork = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }
    }

    companion object
}
