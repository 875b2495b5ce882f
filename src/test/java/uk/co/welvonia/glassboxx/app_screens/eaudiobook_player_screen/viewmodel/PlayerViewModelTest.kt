/*
 * Drives PlayerViewModel directly. It feeds the view model PlaybackState snapshots and service
 * intents, then reads the ViewState values the view model emits. It also listens on the local
 * fragment-to-service broadcast for the commands that the controls send. openHome supplies the
 * view model, and record collects every value of its conversion stream into states, so tests can
 * pick a state by its type.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel.ViewState
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import uk.co.welvonia.glassboxx.playback.notification.TimeFormatter
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.record
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel

/** The player screen's view model: service snapshots to screen states, controls to service commands. */
@RunWith(RobolectricTestRunner::class)
class PlayerViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = openHome().viewModel<PlayerViewModel>()
    private val states = record(viewModel.conversion)

    /**
     * A ready snapshot 30 s into a 90 s track at track index 1 of 3, which shows as "Track 2 of
     * 3", with the sleep timer marked finished.
     */
    private fun snapshot(playing: Boolean) = PlaybackState.ArtworkUpdatedEvent().setPlaying(playing).setReady(true)
        .setPosition(30_000).setDuration(90_000).setTrackIndex(1).setTotal(3).setTimerFinished(true).build()

    @Test
    fun aServiceSnapshotShowsTheTrackTimes() {
        viewModel.updatePlaybackState(snapshot(true))
        val info = states.filterIsInstance<ViewState.TrackInfoState>().single()
        // The remaining time is 90 000 − 30 000 = 60 000 ms, shown as 00:01:00.
        assertEquals(
            listOf(TimeFormatter.formatTime(30_000), TimeFormatter.formatTime(90_000), "Track 2 of 3", "00:01:00 left in track"),
            listOf(info.startLength, info.endLength, info.trackCount, info.trackTime)
        )
        // With the timer finished, the remaining sleep time is an empty text.
        assertEquals("", states.filterIsInstance<ViewState.SleepTimerState>().single().reamingSleepTime)
    }

    @Test
    fun controlsAreSentAsCommandsOnceAStateArrived() {
        val commands = mutableListOf<PlaybackState>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                commands.add(BroadcastHelper.getParcelableExtra(intent, "fragment-to-service")!!)
            }
        }, BroadcastHelper.getFragmentToServiceFilter())
        // This toggle comes before any state has arrived, so it is expected to send nothing: four
        // control calls yield three commands.
        viewModel.togglePlayback()
        viewModel.updatePlaybackState(snapshot(false))
        viewModel.togglePlayback()
        viewModel.selectTrack(2)
        viewModel.seekForward()
        // LocalBroadcastManager delivers on the main looper, so the looper is idled before the
        // commands are counted.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, commands.size)
        // Toggling while the snapshot is paused sends a play request; the test also expects a
        // negative volume on that command.
        assertTrue(commands[0].playRequested && commands[0].volume < 0)
        assertTrue(commands[1].loadTrack && commands[1].trackIndex == 2)
        // seekForward is expected to send a relative step of 15 000 ms forward, not an absolute
        // position.
        assertTrue(commands[2].seekPosition == 15_000L && !commands[2].isSeekAbsolute && commands[2].isForward)
    }

    @Test
    fun theServiceChecksBecomeScreenStates() {
        // The expired flag maps to ExpiredState with the audio_book_expired text; a download
        // problem may come out as either ErrorState or DownloadErrorState.
        viewModel.handleServiceIntent(Intent().putExtra("EPubExpired", true))
        assertEquals(app.getString(R.string.audio_book_expired), (viewModel.conversion.value as ViewState.ExpiredState).message)
        viewModel.handleServiceIntent(Intent().putExtra("DownloadProblem", true))
        assertTrue(viewModel.conversion.value is ViewState.ErrorState || viewModel.conversion.value is ViewState.DownloadErrorState)
    }
}
