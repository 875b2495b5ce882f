/*
 * Runs PreviewService under Robolectric and checks the PlaybackState snapshots it broadcasts on
 * the local "previewService-to-activity" action. Each test registers a receiver that collects
 * those snapshots into states. It then starts the service with a BookDetailsModel for the
 * WITH_PREVIEW book, and advance moves time forward so that playback and snapshots happen. One
 * AppBackend serves the whole class: it starts before the first test and stops after the last, and
 * the started service is destroyed after each test.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.WITH_PREVIEW
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.player.broadcast.BroadcastHelper
import uk.co.welvonia.glassboxx.playback.notification.PlaybackState
import java.net.URL

/** PreviewService playing the backend's 1 s preview as book details starts it. */
@RunWith(RobolectricTestRunner::class)
class PreviewServiceTest {
    companion object {
        /**
         * Shared by every test in the class; it is lateinit because only start sets it, so start
         * must run before any test reads server.backend.port.
         */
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
     * The receiver fills this in arrival order, so first is the earliest snapshot and last is the
     * latest; JUnit makes a new instance, and so a new list, for each test.
     */
    private val states = mutableListOf<PlaybackState>()

    private fun startPreview(): PreviewService {
        // The receiver is registered before the service is built, so snapshots sent while the
        // service starts are not missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Intents whose extra gives null are skipped, not added.
                BroadcastHelper.getParcelableExtra(intent, "previewService-to-activity")?.let { states.add(it) }
            }
        }, android.content.IntentFilter("previewService-to-activity"))
        val intent = Intent(app, PreviewService::class.java).putExtra("bookData", BookDetailsModel(WITH_PREVIEW, "Stories for Sleep"))
        // create followed by startCommand(0, 1) runs onCreate and then onStartCommand with flags 0
        // and start id 1; the controller is kept so destroyService can tear the service down.
        controller = Robolectric.buildService(PreviewService::class.java, intent).create().startCommand(0, 1)
        return controller!!.get()
    }

    /**
     * Stays null until startPreview runs; destroyService uses ?. so it does nothing in a test that
     * never started the service.
     */
    private var controller: org.robolectric.android.controller.ServiceController<PreviewService>? = null

    // Android destroys a service that stopped itself, which clears the preview it held in UApplication
    @org.junit.After
    fun destroyService() {
        controller?.destroy()
    }

    @Test
    fun playsTheDownloadedPreviewAndStopsAtItsEnd() {
        // Creates the preview file through BookStorage and fills it with the bytes of the server's
        // license/preview route before the service starts; the !! fails the test at once if no
        // file is created.
        val file = BookStorage.createPreviewFile(app, "100000", false, WITH_PREVIEW)!!
        URL("http://127.0.0.1:${server.backend.port}/license/preview?name=$WITH_PREVIEW").openStream().use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        val service = startPreview()
        // At 700 ms into the 1000 ms preview a snapshot must already show playback under way, so
        // its position lies in 1..1000.
        advance(700)
        assertTrue(states.first().isPlaying)
        assertEquals(1000L, states.first().duration)
        assertTrue(states.first().currentPosition in 1L..1000L)
        // Another 1500 ms brings the time to 2200 ms, past the 1000 ms end, so the latest snapshot
        // should be paused and the service should have stopped itself.
        advance(1500)
        assertFalse(states.last().isPlaying)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun aMissingPreviewIsReportedAsAnErrorAndStops() {
        // This test writes no preview file before it starts the service.
        val service = startPreview()
        // ExoPlayer retries loading the missing file (after 0, 1 and 2 s) before it reports the error; until
        // Android destroys the stopped service its 500 ms snapshots go on, so the error need not be the last
        repeat(50) { if (!shadowOf(service).isStoppedBySelf) advance(100) }
        // The loop above advances at most 50 × 100 ms = 5 s and stops advancing once the service
        // has stopped itself; an error snapshot anywhere in states is enough.
        assertTrue(states.any { it.isError })
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
