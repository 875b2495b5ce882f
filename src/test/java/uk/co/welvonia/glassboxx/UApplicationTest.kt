/*
 * Checks UApplication as the manifest creates it. The tests read its configuration and pagination
 * flag, its R2 directory and the WorkManager factory. They open an epub from the backend's data
 * through the shared publication server, confirm the CSS fix is injected and served, and confirm
 * nothing answers after stopping. They also cover car connection changes, which stop the phone
 * player services on connect and MusicService on disconnect.
 */
package uk.co.welvonia.glassboxx

import androidx.car.app.connection.CarConnection
import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.streamer.Streamer
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import java.io.IOException
import java.net.URI
import java.net.URL
import java.nio.file.Files

/** UApplication as the manifest starts it: its configuration, its component, the publication server, the car state. */
@RunWith(RobolectricTestRunner::class)
class UApplicationTest {
    /**
     * The cast holds because this class uses the manifest's application, not a plain Application.
     */
    private val app = RuntimeEnvironment.getApplication() as UApplication

    @Test
    fun startReadsTheConfigurationAssetsAndInjectsTheWorkerFactory() {
        // The configured baseURL and the backend replacement agree on the port.
        assertEquals(Backend.configuredPort(), URI(UApplication.getAppConfig().getString("baseURL")).port)
        assertTrue(UApplication.isPaginationEnabled())
        assertEquals(app.filesDir.path + "/", UApplication.getR2Directory())
        assertSame(app.workerFactory, app.workManagerConfiguration.workerFactory)
    }

    @Test
    fun serverServesTheCssFixAndAnAddedBookUntilStopped() = runBlocking {
        val data = Files.createTempDirectory("backend").toFile()
        // The backend is used here for its data directory, from which an .epub is taken under
        // media/files.
        val backend = Backend(0, data).apply { start() }
        val epub = data.resolve("media/files").listFiles()!!.first { it.name.endsWith(".epub") }
        val asset = FileAsset(epub)
        // getOrThrow fails the test if the streamer cannot open the file.
        val publication = Streamer(app).open(asset, allowUserInteraction = false).getOrThrow()
        // The same server object is checked as alive after start and as stopped afterwards.
        val server = UApplication.server

        UApplication.startServerWithCss(server)
        assertTrue(server.isAlive)
        val base = UApplication.addPublicationToServer(publication, asset)
        // The page is fetched from the returned base plus the first reading-order href.
        val page = URL("$base${publication.readingOrder.first().href}").readText()
        assertTrue(page.contains("/styles/fix-select.css"))
        assertTrue(URL(base, "/styles/fix-select.css").readText().contains("user-select: auto"))

        UApplication.stopServer()
        assertFalse(server.isAlive)
        // After stopServer, a request to the same base URL throws an IOException.
        assertTrue(runCatching { URL(base, "/styles/fix-select.css").readText() }.exceptionOrNull() is IOException)
        backend.stop()
    }

    @Test
    fun carConnectionStopsThePhonePlayersAndItsEndStopsTheCarService() {
        // Drains the stopped-service queue until empty and gives class names in the order they
        // were stopped.
        val stopped = { generateSequence { shadowOf(app).nextStoppedService }.map { it.component!!.className }.toList() }
        stopped() // what the start's own connection state stopped

        app.onConnectionStateChanged(CarConnection.CONNECTION_TYPE_PROJECTION)
        assertTrue(UApplication.isAndroidAutoConnected())
        // Projection stops exactly these two services, in this order.
        assertEquals(listOf(FirstTrackService::class.java.name, AudioPlayerService::class.java.name), stopped())

        app.onConnectionStateChanged(CarConnection.CONNECTION_TYPE_NOT_CONNECTED)
        assertFalse(UApplication.isAndroidAutoConnected())
        // Disconnecting stops only MusicService.
        assertEquals(listOf(MusicService::class.java.name), stopped())
    }
}
