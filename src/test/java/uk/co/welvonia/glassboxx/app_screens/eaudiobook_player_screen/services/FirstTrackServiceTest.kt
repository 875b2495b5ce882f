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
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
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
        Robolectric.buildService(FirstTrackService::class.java, intent).create().startCommand(0, 1)
        advance(500)
        return received
    }

    @Test
    fun anExpiredBookIsReportedAsExpired() {
        val gson = Gson()
        val expired = gson.fromJson(gson.toJson(server.book(AUDIOBOOK)).replace(Regex("\"expiry_date\":\"[^\"]*\""), "\"expiry_date\":\"2001-01-01\""), MyBookResponseModel::class.java)
        assertEquals(listOf("EPubExpired"), open(expired))
    }

    @Test
    fun theLicenceServerRefusalIsADownloadProblem() = runBlocking {
        val book = server.book(AUDIOBOOK)
        val licence = File(BookStorage.getInternalBookDir(app.getString(R.string.eAudioBooks), app), "$AUDIOBOOK.lcpl").apply { parentFile!!.mkdirs() }
        server.repository.getLicense("rest/V1/licenses/GBX-1001/$AUDIOBOOK", licence)
        assertEquals(listOf("DownloadProblem"), open(book))
    }
}
