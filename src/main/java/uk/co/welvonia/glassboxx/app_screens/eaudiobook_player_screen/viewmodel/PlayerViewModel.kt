/*
 * Connects the audiobook player screen to its background services. User actions build a
 * PlaybackState.ArtworkUpdatedEvent and send it through sendToService as a broadcast. Service
 * updates come in through updatePlaybackState and handleServiceIntent and are turned into
 * ViewState values on one MutableStateFlow, which the screen reads as conversion. Most playback
 * controls do nothing until updatePlaybackState has stored a state. handleBookIntent has to run
 * first, because it sets the book model and password that startAudioPlayerService passes to
 * FirstTrackService.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.PreviewService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.player.speed.SpeedModel
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import uk.co.welvonia.glassboxx.playback.notification.TimeFormatter
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

/**
 * The Context is kept for the ViewModel's whole life, and every broadcast, resource string and
 * service call goes through it.
 */
class PlayerViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val dao: EbookPlayerDao
) : ViewModel() {
    /**
     * Only handleBookIntent sets this, from the launching Intent.
     */
    var myBookResponseModel: MyBookResponseModel? = null
        private set
    var password: String? = null
        private set
    /**
     * This holds the last state passed to updatePlaybackState. While it is null, seek, skip,
     * toggle, stop, previous, selectTrack and setVolumeLevel send nothing.
     */
    private var playbackState: PlaybackState? = null
    /**
     * This stays null until the first coroutine started by loadUserData receives a value.
     */
    var userData: UserData? = null
    private val userDataFlow = preferencesManager.preferencesFlow

    /**
     * This differs from seekBackward only in setPlaying(false). Both send the same 15 000 ms
     * position with seeking off.
     */
    fun seekForward() {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().apply {
                setPlaying(false)
                setSeeking(false)
                setPosition((15 * 1000).toLong())
                setVolume(-1f)
            })
        }
    }

    fun selectTrack(index: Int) {
        playbackState?.let {
            // Selecting the current track does nothing. A change is sent to the service only once
            // the player is ready.
            if (index != it.trackIndex) {
                if (it.isReady) {
                    sendToService(PlaybackState.ArtworkUpdatedEvent().setChangingTrack(true).setTrackIndex(index))
                } else {
                    viewState.value = ViewState.IdleState
                }
            }
        }
    }

    /**
     * A StateFlow keeps only its latest value. When several states are assigned in a row, a slow
     * collector may see only the last one, and assigning the same singleton object again emits
     * nothing.
     */
    private val viewState = MutableStateFlow<ViewState>(ViewState.InitialState)
    val conversion: StateFlow<ViewState> = viewState

    /**
     * Each extra is checked on its own. If an Intent carries several of them, the later checks
     * overwrite the state, in the order Progress, DownloadProblem, EPubExpired, BookDownloaded.
     */
    fun handleServiceIntent(intent: Intent) {
        if (intent.hasExtra("Progress")) {
            // The -1 default applies only when the extra exists but is not an Int.
            val newProgress = intent.getIntExtra("Progress", -1)
            viewState.value = ViewState.ProgressState(newProgress)
        }
        if (intent.hasExtra("DownloadProblem")) {
            // With a network available the problem is reported as ErrorState. With no network it
            // is reported as DownloadErrorState, using a different message.
            viewState.value = if (BookStorage.isNetworkAvailable(context)) {
                ViewState.ErrorState(context.resources.getString(R.string.error_gb_009))
            } else {
                ViewState.DownloadErrorState(context.resources.getString(R.string.error_gb_003))
            }
        }
        if (intent.hasExtra("EPubExpired")) {
            viewState.value =
                ViewState.ExpiredState(context.resources.getString(R.string.audio_book_expired))
        }
        if (intent.hasExtra("BookDownloaded")) {
            viewState.value = ViewState.CompletedState
        }
    }

    fun seekBackward() {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().apply {
                setPlaying(true)
                setSeeking(false)
                setPosition((15 * 1000).toLong())
                setVolume(-1f)
            })
        }
    }

    fun skipNext() {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().setNext(true).setVolume(-1f))
        }
    }

    /**
     * If playback is running, a pause is sent. Otherwise a play request is sent, because
     * !it.isPlaying is always true in that branch.
     */
    fun togglePlayback() {
        playbackState?.let {
            sendToService(PlaybackState.ArtworkUpdatedEvent().apply {
                if (it.isPlaying) {
                    setPaused(true)
                } else {
                    setPlayRequested(!it.isPlaying)
                }
                setVolume(-1f)
            })
        }
    }

    /**
     * The !! on the next line throws when null is passed, even though the parameter type allows
     * it.
     */
    fun updatePlaybackState(state: PlaybackState?) {
        playbackState = state
        viewState.value = ViewState.ButtonState(state!!.isPlaying, state.isReady)
        viewState.value = ViewState.ChapterProgressState(
            state.position.toInt(),
            state.duration.toInt(),
            state.bufferedPosition.toInt()
        )
        val length = TimeFormatter.formatTime(state.duration)
        val position = TimeFormatter.formatTime(state.position)
        // trackIndex counts from zero, so index 0 of 5 tracks shows "Track 1 of 5".
        val trackCount = "Track ${state.trackIndex + 1} of ${state.trackCount}"
        val timeLeft =
            TimeFormatter.formatTimeLeft(state.duration, state.position)
        viewState.value = ViewState.TrackInfoState(position, length, trackCount, timeLeft)
        viewState.value = ViewState.TrackState(state.trackIndex)
        // Status 4 adds a ReadyState after the track states.
        if (state.status == 4) {
            viewState.value = ViewState.ReadyState
        }
        // When no timer runs and none is tied to the end of the track, the method ends here, with
        // empty text.
        if (state.isSleepTimerFinished && !state.isSleepTimerEndOfTrack) {
            viewState.value = ViewState.SleepTimerState(true, "")
            return
        }
        if (!state.isSleepTimerFinished) {
            // This path throws if sleepTimerRemaining is null while a timer runs.
            val timeMillis = state.sleepTimerRemaining!!.toLong()
            val text = TimeFormatter.formatClock(timeMillis)
            viewState.value = ViewState.SleepTimerState(false, text)
        }
        // When a timer runs and is also marked end-of-track, this assignment replaces the clock
        // text set just above.
        if (state.isSleepTimerEndOfTrack) {
            val text = TimeFormatter.formatTimeDifference(state.duration, state.position)
            viewState.value = ViewState.SleepTimerState(false, text)
        }
    }

    fun previousTrack() {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().setPrevious(true).setVolume(-1f))
        }
    }

    /**
     * A positive duration starts a countdown; endOfTrack pauses at the end of the current track
     * instead.
     */
    fun setSleepTimer(duration: Long, endOfTrack: Boolean) {
        // Unlike most controls, this sends even when no playback state has arrived yet.
        sendToService(PlaybackState.ArtworkUpdatedEvent().setStopAtEnd(endOfTrack).setTimerDuration(duration))
    }

    /**
     * This always starts a countdown and never an end-of-track stop.
     */
    fun startSleepTimer(duration: Long) = setSleepTimer(duration, false)

    fun stopPlayback() {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().setStopped(true).setVolume(-1f))
        }
    }

    fun saveVolume(volume: Float) {
        // Saving runs on the IO dispatcher, so the caller does not wait for it.
        viewModelScope.launch(dispatchers.io) {
            preferencesManager.savePlayerVolume(volume)
        }
    }

    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            // cancel() ends the launched coroutine after the first value, so userData holds one
            // snapshot and later preference changes do not update it.
            preferencesManager.preferencesFlow.collect {
                userData = it
                // Only the first emitted value is needed
                cancel("No longer required")
            }
        }
    }

    /**
     * Unlike the two fixed 15-second seeks, this sends an absolute position and sets seeking to
     * true.
     */
    fun seekTo(position: Long) {
        if (playbackState != null) {
            sendToService(PlaybackState.ArtworkUpdatedEvent().apply {
                setSeeking(true)
                setPosition(position)
                setVolume(-1f)
            })
        }
    }

    /**
     * The builder is built here, so callers pass it unbuilt. Every command goes out on the
     * "fragment-to-service" action.
     */
    fun sendToService(builder: PlaybackState.ArtworkUpdatedEvent) {
        BroadcastHelper.sendBroadcast(
            context,
            builder.build(),
            "fragment-to-service"
        )
    }

    /**
     * A missing PWD becomes "". A missing model leaves myBookResponseModel null, and
     * startAudioPlayerService then throws.
     */
    fun handleBookIntent(intent: Intent) {
        myBookResponseModel = intent.getParcelableExtra("myBookResponseModel")
        password = intent.getStringExtra("PWD") ?: ""
        startAudioPlayerService()
    }

    /**
     * On restart the position argument is ignored, and the restart and from-start flags are sent
     * instead of a seek target.
     */
    fun startPlayback(position: Long, restart: Boolean = false) {
        val builder = PlaybackState.ArtworkUpdatedEvent()
        if (restart) {
            builder.setRestart(true)
            builder.setFromStart(true)
        } else {
            builder.setSeekTo(position)
        }
        sendToService(builder)
    }

    /**
     * Any volume below -1 matches neither branch, so the event is sent with no volume set and
     * nothing is saved.
     */
    fun setVolumeLevel(mute: Boolean, volume: Int = -1) {
        if (playbackState == null) return
        val builder = PlaybackState.ArtworkUpdatedEvent()
        when {
            volume >= 0 -> {
                // Passed in volume is on a scale of 0 to 10 but we need 0 to 1.0
                val newVolume = volume.toFloat() / 10
                builder.setVolume(newVolume)
                saveVolume(newVolume)
            }
            volume == -1 -> {
                // The default -1 means the mute flag decides: muted sends 0f, unmuted sends 1f.
                val newVolume = if (mute) 0f else 1f
                builder.setVolume(newVolume)
                saveVolume(newVolume)
            }
        }
        sendToService(builder)
    }

    fun showLoading() {
        viewState.value = ViewState.LoadingState
    }

    fun startAudioPlayerService() {
        Log.e("startAudioPlayerService", "${myBookResponseModel?.sku!!}::::${UApplication.getBookTitle()}")
        // This throws if myBookResponseModel or its sku is null. The services are restarted only
        // when the sku differs from UApplication.getBookTitle(), so reopening the same book leaves the
        // running playback alone.
        if (myBookResponseModel?.sku!! != UApplication.getBookTitle()) {

            // The three services are stopped before FirstTrackService is started, so playback of a
            // previous book or preview does not keep running alongside the new one.
            if (ServiceRunningChecker.isServiceRunning(context, FirstTrackService::class.java))
                context.stopService(Intent(context, FirstTrackService::class.java))

            if (ServiceRunningChecker.isServiceRunning(context, AudioPlayerService::class.java)) {
                context.stopService(Intent(context, AudioPlayerService::class.java))
            }

            if (ServiceRunningChecker.isServiceRunning(context, PreviewService::class.java)) {
                context.stopService(Intent(context, PreviewService::class.java))
            }

            // The new service gets the same model and password that handleBookIntent stored, with
            // "ebook" set to false.
            val intent = Intent(context, FirstTrackService::class.java)
            intent.putExtra("myBookResponseModel", myBookResponseModel)
            intent.putExtra("ebook", false)
            intent.putExtra("PWD", password)
            // From Android O, a background start must use startForegroundService, and the started
            // service has to call startForeground soon afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }
    }

    /**
     * The new speed goes to the service straight away, whether or not a playback state exists, and
     * is then saved on the IO dispatcher.
     */
    fun setPlaybackSpeed(speedModel: SpeedModel) {
        val builder = PlaybackState.ArtworkUpdatedEvent()
        builder.setSpeed(speedModel.value)
        sendToService(builder)
        viewModelScope.launch(dispatchers.io) {
            preferencesManager.savePlaybackSettings(speedModel)
        }
    }

    /**
     * Every screen update travels as one of these values on the single viewState flow.
     */
    sealed class ViewState {
        object InitialState : ViewState()
        class ErrorState(val message: String) : ViewState()
        class ProgressState(val progress: Int) : ViewState()
        object IdleState : ViewState()
        object ReadyState : ViewState()
        object LoadingState : ViewState()
        class ButtonState(val isPlaying: Boolean, val isReady: Boolean) : ViewState()
        /**
         * bufferedPosition is a plain constructor parameter, not a property, so collectors cannot
         * read the buffered value updatePlaybackState passes in.
         */
        class ChapterProgressState(
            val position: Int,
            val duration: Int,
            bufferedPosition: Int
        ) : ViewState()

        /**
         * updatePlaybackState fills startLength with the formatted position, endLength with the
         * track length and trackTime with the time left.
         */
        class TrackInfoState(
            val startLength: String,
            val endLength: String,
            val trackCount: String,
            val trackTime: String
        ) : ViewState()

        class TrackState(val index: Int) : ViewState()
        /**
         * isFinished is true, with empty text, only when no timer runs and none is tied to the end
         * of the track.
         */
        class SleepTimerState(val isFinished: Boolean, val reamingSleepTime: String) : ViewState()
        class DownloadErrorState(val message: String) : ViewState()
        class ExpiredState(val message: String) : ViewState()
        object CompletedState : ViewState()
    }
}
