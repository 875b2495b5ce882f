/*
 * Plays a book's locally stored audio preview as a started Android service and reports its
 * progress to an activity through broadcasts. onStartCommand takes the book from the intent,
 * builds an ExoPlayer over the preview file, requests audio focus and starts a main-thread
 * coroutine that polls every 500 ms. Each poll broadcasts playing state, position, duration and
 * title on the "previewService-to-activity" action. The poll stops the service when playback ends
 * or after 30 seconds of counted play time. The activity toggles play and pause with the
 * "activity-to-previewService" action, and audio focus loss pauses through the same pausePlayback
 * path.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState.ArtworkUpdatedEvent

class PreviewService: Service(), Player.Listener {

    /**
     * The book being previewed. It keeps its last value when a later start intent has no extras,
     * so that intent replays the same book.
     */
    var bookDetails: BookDetailsModel? = null
        private set
    private var player: SimpleExoPlayer? = null
    /**
     * Fixed at full volume and applied to each newly built player.
     */
    private var volume: Float = 1.0f
    /**
     * Counted play time in milliseconds. It grows by 500 per poll tick while isPlaying is true, is
     * not read from the player, and is reset to 0 for each new start.
     */
    var position = 0
    /**
     * Holds the state set by startPlayback and pausePlayback, not the player's own state, so it
     * can read true while the player is still buffering.
     */
    var isPlaying: Boolean = false
        private set
    private var serviceJob: Job? = null
    private var audioManager: AudioManager? = null
    private var audioAttributes: AudioAttributes? = null
    private var audioFocusRequest: AudioFocusRequest? = null
    /**
     * Keeps repeated start commands from registering the receiver twice, and lets onDestroy
     * unregister only when registration happened.
     */
    private var receiverRegistered = false

    /**
     * The service is started only, never bound; clients reach it through broadcasts.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * onStartCommand
     */
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            val filter = IntentFilter()
            filter.addAction("activity-to-previewService")
            // Only this app sends the toggle broadcast.
            if (!receiverRegistered) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(messageReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
                else registerReceiver(messageReceiver, filter)
                receiverRegistered = true
            }
            //init service
            if (intent.extras != null) {
                bookDetails = intent.extras!!.getParcelable("bookData")
            }
            // Each start with a book first tears down any earlier session: it cancels the poll job
            // and releases the old player before building a new one, so only one player and one
            // poll loop exist at a time.
            if (bookDetails != null) {
                // A book without a sku throws NullPointerException here, which the catch block
                // below reports as an error.
                UApplication.setBookId(bookDetails!!.sku!!)
                position = 0
                serviceJob?.cancel()
                player?.release()
                isPlaying = false
                player = SimpleExoPlayer.Builder(this).setTrackSelector(DefaultTrackSelector(this)).build()

                audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build()

                // On API 26 and above, focus is requested through this AudioFocusRequest, which
                // routes changes to audioFocusListener. Below that, requestAudioFocus passes the
                // listener directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    audioFocusRequest =
                        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                            .setAudioAttributes(audioAttributes!!)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(audioFocusListener)
                            .build()

                } else player?.addListener(this)
                // Only onPlayerError acts among these overrides. It sends an error event with
                // status 0 to the activity and stops the service, and onDestroy then releases the
                // player.
                player!!.addListener(object : Player.Listener {
                    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                        super.onTimelineChanged(timeline, reason)
                    }
                    override fun onPlayerStateChanged(
                        playWhenReady: Boolean,
                        playbackState: Int
                    ) {}

                    override fun onRepeatModeChanged(repeatMode: Int) {}
                    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {}
                    override fun onPositionDiscontinuity(reason: Int) {}

                    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {}
                    override fun onLoadingChanged(isLoading: Boolean) {}

                    override fun onPlayerError(error: PlaybackException) {
                        var artWorkBuilder: ArtworkUpdatedEvent =
                            ArtworkUpdatedEvent()
                        artWorkBuilder.setPreview(true).setError(true).setStatus(0)
                        BroadcastHelper.sendBroadcast(
                            applicationContext,
                            artWorkBuilder.build(),
                            "previewService-to-activity"
                        )
                        Log.e("TYPE_SOURCE: 1", error.errorCode.toString())
                        stopSelf()
                    }
                })
                // Preparing loads the preview file. Load failures arrive later through
                // onPlayerError, not through the catch block.
                player!!.setMediaSource(createMediaSource())
                player!!.prepare()

                // This must be set before startPlayback, because requestAudioFocus dereferences
                // audioManager with !!.
                audioManager =
                    getSystemService(Context.AUDIO_SERVICE) as AudioManager
                player!!.volume = volume

                startPlayback()

                // The poll runs on the main thread, which is also where the service callbacks run,
                // so player and isPlaying are touched from a single thread.
                serviceJob = GlobalScope.launch(Dispatchers.Main) {
                    updateViewState()
                }
            }
        } catch (e: Exception) {
            // Any failure during setup is logged here and reported to the activity, and the
            // service stops.
            Log.e("PreivewonStartCommand", e.message ?: e.toString())
            val artWorkBuilder = ArtworkUpdatedEvent()
            artWorkBuilder.setPreview(true).setError(true).setStatus(0)
            BroadcastHelper.sendBroadcast(
                applicationContext,
                artWorkBuilder.build(),
                "previewService-to-activity"
            )
            stopSelf()
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the same preview starts again from zero.
        return START_REDELIVER_INTENT
    }

    /**
     * pause playback
     */
    private fun pausePlayback() {
        // Clearing playWhenReady pauses without losing the player position, so a later
        // startPlayback resumes from there.
        if (player != null) {
            player!!.playWhenReady = false
            isPlaying = false
        }
    }
    /**
     *start playing handling
     * */
    private fun startPlayback() {
        if (player != null) {
            // The call is skipped when already playing, so a second call does not request focus
            // again.
            if (!isPlaying) {
                // The focus result is not checked, so playWhenReady is set whether or not focus
                // was granted.
                requestAudioFocus()
                player!!.playWhenReady = true
                isPlaying = true
            }
        }
    }

    /**
     * on Task Removed
     * */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Stops the preview when the app's task is removed from recents.
        this.stopSelf()
    }

    /**
     * create media source for the local preview file
     * */
    private fun createMediaSource(): MediaSource {
        // bookDetails and its sku must be non-null; onStartCommand calls this only after checking
        // bookDetails.
        val sku = bookDetails!!.sku!!
        val path = BookStorage.getPreviewPath(sku, this, false)
        // The local path is wrapped as a file Uri, which ProgressiveMediaSource plays as one
        // non-adaptive stream.
        val streamUri: Uri = Uri.fromFile(File(path))
        val dataSourceFactory = DefaultDataSourceFactory(applicationContext, "ua")
        return ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(streamUri))
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        super.onIsPlayingChanged(isPlaying)
    }

    /**
     * on Destroy
     * */
    override fun onDestroy() {
        super.onDestroy()
        // Setting player to null makes the poll loop skip its body if it runs again before its job
        // is cancelled.
        if (player != null) {
            player!!.stop()
            player!!.release()
        }
        player = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Focus is released the same way it was requested: through the stored request on API
            // 26 and above, and through the listener below that.
            audioFocusRequest?.let { audioManager?.abandonAudioFocusRequest(it) }
        } else audioManager?.abandonAudioFocus(audioFocusListener)

        if (receiverRegistered) {
            unregisterReceiver(messageReceiver)
            receiverRegistered = false
        }
        // Cancelling ends the poll loop at its next delay, because the resulting cancellation is
        // thrown outside the loop's inner try.
        serviceJob?.cancel()
        // Clears the application-wide book id that onStartCommand set.
        UApplication.setBookId("")
        Log.e("PreviewService", "PreviewService::: onDestroy()")
    }

    /**
     * handle incoming player activity messages
     * */
    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "activity-to-previewService") {
                Log.e("mMessageReceiver", "mMessageReceiver" + intent.action + isPlaying)
                // Each broadcast toggles the state. It pauses when playing; otherwise it starts,
                // which also requests audio focus again.
                if (isPlaying) {
                    pausePlayback()
                } else startPlayback()
            }
        }
    }
    private val audioFocusListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                // Both permanent and transient loss pause playback. No branch resumes it, so after
                // a transient loss the user must toggle play again.
                AudioManager.AUDIOFOCUS_LOSS -> {
                    Log.e("", "AUDIOFOCUS_LOSS Audio focus stop")
                    pausePlayback()
                }
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    Log.e("PreviewService", "AUDIOFOCUS_LOSS_TRANSIENT")
                    pausePlayback()
                }
                // Ducking and regained focus are only logged, and playback continues unchanged.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> Log.e(
                    "PreviewService",
                    "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK"
                )
                AudioManager.AUDIOFOCUS_GAIN -> Log.e("PreviewService", "AUDIOFOCUS_GAIN")
            }

        }

    protected fun requestAudioFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            audioManager!!.requestAudioFocus(audioFocusRequest!!)
        } else {
            audioManager!!.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
    }

    /**
     * update ui state
     * */
    private suspend fun updateViewState() {
        // The first report comes 500 ms after start, and then one follows every 500 ms.
        delay(500L)
        while (true) {
            if (player != null) {
                try {
                    val eventData: ArtworkUpdatedEvent =
                        ArtworkUpdatedEvent()
                    eventData.setPreview(true).setPlaying(isPlaying).setCurrentPosition(player!!.currentPosition)
                        .setDuration(player!!.duration).setTitle(bookDetails?.name).setStatus(0)
                    BroadcastHelper.sendBroadcast(
                        applicationContext,
                        eventData.build(),
                        "previewService-to-activity"
                    )

                    // Example: 60 ticks while playing give 60 × 500 = 30000, so the preview stops
                    // after about 30 seconds of play. Paused ticks do not count.
                    if (isPlaying) {
                        position += 500
                    }

                    // stop when playback ended (state 4) or at 30 seconds or 30000 milli seconds
                    if (isPlaying && player!!.playbackState == 4) {
                        // State 4 is Player.STATE_ENDED. This branch takes priority over the time
                        // limit when both hold, and both branches send a final not-playing report
                        // before stopSelf.
                        Log.e("preview state", "state ended")
                        pausePlayback()
                        eventData.setPreview(true).setPlaying(false).setCurrentPosition(player!!.currentPosition)
                            .setDuration(player!!.duration).setTitle(bookDetails?.name).setStatus(0)

                        BroadcastHelper.sendBroadcast(
                            applicationContext,
                            eventData.build(),
                            "previewService-to-activity"
                        )
                        // stopSelf alone does not end this loop; onDestroy cancels serviceJob,
                        // which stops it at the next delay.
                        this.stopSelf()
                    } else if (position >= 30000) {
                        eventData.setPreview(true).setPlaying(false).setCurrentPosition(player!!.currentPosition)
                            .setDuration(player!!.duration).setTitle(bookDetails?.name).setStatus(0)
                        BroadcastHelper.sendBroadcast(
                            applicationContext,
                            eventData.build(),
                            "previewService-to-activity"
                        )
                        pausePlayback()
                        this.stopSelf()
                    }


                } catch (e: java.lang.Exception) {
                    // An error in one tick is logged, and polling continues with the next tick.
                    Log.e("updateViewSampleAudio", e.localizedMessage)
                }
            }
            delay(500L)
        }
    }

    companion object
}
