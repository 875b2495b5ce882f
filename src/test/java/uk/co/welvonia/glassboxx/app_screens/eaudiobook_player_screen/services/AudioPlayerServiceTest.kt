/*
 * Starts AudioPlayerService directly with the intent FirstTrackService hands over: a Readium
 * publication of the book's tracks, a base URL for them on the shared backend, the book, and a
 * saved playback state. Every PlaybackState the service broadcasts to the screen is recorded in
 * states. The clock moves only through advance, so each test starts the service, advances, then
 * reads states.last(). The saved state chooses the starting point, for example 600 ms into track 1
 * of 2.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.shared.extensions.putPublication
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Manifest
import org.readium.r2.shared.publication.Metadata
import org.readium.r2.shared.publication.Publication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import java.net.URL
import java.util.concurrent.CountDownLatch

/** AudioPlayerService (started as FirstTrackService hands over) playing the backend's two 2 s tracks, in the app (UApplication). */
@RunWith(RobolectricTestRunner::class)
class AudioPlayerServiceTest {
    /**
     * One AppBackend serves the book and its track files to every test in the class.
     */
    companion object {
        private lateinit var server: AppBackend

        @BeforeClass @JvmStatic
        fun start() {
            server = AppBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = server.stop()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Filled by the receiver registered in startService in broadcast order; the tests treat its
     * last element as the current state.
     */
    private val states = mutableListOf<PlaybackState>()

    private fun startService(saved: SavedTrackModel): ServiceController<AudioPlayerService> {
        // Registered before the service is created, so broadcasts sent during create and start are
        // captured too.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                BroadcastHelper.getParcelableExtra(intent, "service-to-fragment")?.let { states.add(it) }
            }
        }, BroadcastHelper.getServiceToFragmentFilter())
        val book = server.book(AUDIOBOOK)
        // Each track becomes a link relative to the base URL below, typed audio/wav.
        val tracks = book.tracks!!.map { Link("/" + it.fileName, "audio/wav") }
        val intent = Intent(app, AudioPlayerService::class.java).apply {
            putPublication(Publication(Manifest(Metadata(title = book.name!!), resources = tracks)))
            putExtra("bundle", Bundle().apply {
                // Tracks are fetched from the backend's files path for this sku, on its local
                // port.
                putSerializable("baseUrl", URL("http://127.0.0.1:${server.backend.port}/files/$AUDIOBOOK"))
                putParcelable("myBookResponseModel", book)
                putParcelable("PlayerPlayBackStatusKey", saved)
            })
        }
        // create() and then startCommand with flags 0 and start id 1 run onCreate and
        // onStartCommand in the order the system uses.
        return Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1)
    }

    // Without a decoder under Robolectric the player runs through each loaded track at once, so the
    // snapshots show the track changes and the end rather than a real-time position.
    @Test
    fun playsTheBookFromTheSavedTrackToItsEnd() {
        startService(SavedTrackModel(server.user, AUDIOBOOK, 500L, 0, 2, true, false))
        // the tracks load over the network, later on a busy machine: the clock runs until the player reports the end
        repeat(40) { if (states.lastOrNull()?.let { it.trackIndex == 1 && it.position == 2000L && !it.isPlaying } != true) advance(500) }
        assertTrue(states.any { it.trackIndex == 0 && it.isPlaying })
        val last = states.last()
        // Track index 1 of 2 tracks, ending at its full 2000 ms duration.
        assertEquals(listOf<Any>(1, 2, 2000L, 2000L), listOf<Any>(last.trackIndex, last.trackCount, last.duration, last.position))
        assertFalse(last.isPlaying)
    }

    @Test
    fun aCompletedLastTrackIsNotSkippedPastTheEnd() {
        startService(SavedTrackModel(server.user, AUDIOBOOK, 0L, 1, 2, false, true))
        // Started on the last track, index 1 of 2; after 1 s of clock the index must still be 1.
        advance(1000)
        assertEquals(1, states.last().trackIndex)
    }

    @Test
    fun commandsFromTheScreenReachTheService() {
        startService(SavedTrackModel(server.user, AUDIOBOOK, 0L, 0, 2, false, false))
        advance(600)
        assertEquals(listOf(0, false), listOf(states.last().trackIndex, states.last().isPlaying))
        // A next request, sent on the action the screen uses; it moves playback from track 0 to
        // track 1.
        BroadcastHelper.sendBroadcast(app, PlaybackState.ArtworkUpdatedEvent().setNext(true).setVolume(-1f).build(), "fragment-to-service")
        advance(600)
        assertEquals(1, states.last().trackIndex)
        // A play request; 20 ms of clock is enough for a playing state to be broadcast.
        BroadcastHelper.sendBroadcast(app, PlaybackState.ArtworkUpdatedEvent().setPlayRequested(true).setVolume(-1f).build(), "fragment-to-service")
        advance(20)
        assertTrue(states.last().isPlaying)
    }

    @Test
    fun openingTheBookAgainWhileTheServiceRunsKeepsItsProgress() {
        val service = startService(SavedTrackModel(server.user, AUDIOBOOK, 600L, 1, 2, false, false))
        advance(600)
        // A second start with start id 2, as when the book is opened again while the service runs.
        service.startCommand(0, 2)
        advance(600)
        // Two 2000 ms tracks make 4000 ms; track 1 at 600 ms is 2000 + 600 = 2600 ms, and 2600 /
        // 4000 = 65%.
        assertEquals(65L, service.get().bookPosition())
    }

    @Test
    fun leavingAPausedBookSavesItsProgressThoughTheServiceEndsFirst() {
        runBlocking { PreferencesManager(app).updateLoginDetails(server.user, server.token, true) }
        // paused 600 ms into the second of two 2 s tracks: 65% of the book
        val service = startService(SavedTrackModel(server.user, AUDIOBOOK, 600L, 1, 2, false, false))
        advance(600)
        assertEquals(65L, service.get().bookPosition())
        // every thread of the IO dispatcher is busy while the service is destroyed, as on a busy device
        val threads = maxOf(64, Runtime.getRuntime().availableProcessors())
        val busy = CountDownLatch(threads)
        val release = CountDownLatch(1)
        repeat(threads) { CoroutineScope(Dispatchers.IO).launch { busy.countDown(); release.await() } }
        // Waits until every blocking coroutine is running, so the dispatcher is full when destroy
        // is called.
        busy.await()
        service.destroy()
        // The threads are freed only after destroy, so any save queued on IO runs later; await
        // then polls preferences until this sku's progress appears.
        release.countDown()
        assertEquals(65, await { PreferencesManager(app).preferencesFlow.value.booksProgress?.books?.firstOrNull()?.takeIf { it.sku == AUDIOBOOK } }.progress)
    }
}
