package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.readium.r2.shared.extensions.getPublication
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import java.io.File

/** FirstTrackService's checks before the book reaches the player, in the app (UApplication). */
@RunWith(RobolectricTestRunner::class)
class FirstTrackServiceTest {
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

    private lateinit var service: FirstTrackService

    /** The extras the screen receives on "SampleAudioPlayService-to-fragment". */
    private fun open(book: MyBookResponseModel): List<String> {
        runBlocking { PreferencesManager(app).updateLoginDetails(server.user, server.token, true) }
        val received = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.addAll(intent.extras!!.keySet())
            }
        }, IntentFilter("SampleAudioPlayService-to-fragment"))
        val intent = Intent(app, FirstTrackService::class.java).putExtra("myBookResponseModel", book).putExtra("PWD", "")
        service = Robolectric.buildService(FirstTrackService::class.java, intent).create().startCommand(0, 1).get()
        val end = System.currentTimeMillis() + 20_000
        while (received.none { it != "Progress" } && System.currentTimeMillis() < end) advance(100)
        return received
    }

    @Test
    fun anExpiredBookIsReportedAsExpired() {
        val gson = Gson()
        val expired = gson.fromJson(gson.toJson(server.book(AUDIOBOOK)).replace(Regex("\"expiry_date\":\"[^\"]*\""), "\"expiry_date\":\"2001-01-01\""), MyBookResponseModel::class.java)
        assertEquals(listOf("EPubExpired"), open(expired))
    }

    /** The book's licence, where the player's download left it. */
    private fun licensed(sku: String): MyBookResponseModel = server.book(sku).also { book ->
        val licence = File(BookStorage.getInternalBookDir(app.getString(R.string.eAudioBooks), app), "$sku.lcpl").apply { parentFile!!.mkdirs() }
        runBlocking { server.repository.getLicense(book.license!!, licence) }
    }

    @Test
    fun aProtectedAudiobookIsRefusedByTheLicenceServerAsADownloadProblem() {
        assertEquals(listOf("Progress", "DownloadProblem"), open(licensed("9780000000066")).distinct())
        // it stops, so the next open of the book starts anew
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun anUnprotectedAudiobookIsStoredAndHandedOverToThePlayerTrackByTrack() {
        assertEquals(listOf("Progress", "BookDownloaded"), open(licensed(AUDIOBOOK)).distinct())
        assertTrue(File(BookStorage.getEpubPath(AUDIOBOOK, false, app)).isFile)
        val player = await { shadowOf(app).nextStartedService }
        assertEquals(AudioPlayerService::class.java.name, player.component!!.className)
        assertEquals(listOf("audio/wav", "audio/wav"), player.getPublication(null).resources.map { it.type })
    }
}
