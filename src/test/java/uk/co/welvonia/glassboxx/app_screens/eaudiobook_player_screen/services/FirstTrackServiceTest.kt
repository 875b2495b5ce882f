package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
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
import org.robolectric.android.controller.ServiceController
import org.readium.r2.shared.extensions.getPublication
import uk.co.welvonia.glassboxx.AppBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import java.io.File
import java.net.URL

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

    private lateinit var service: ServiceController<FirstTrackService>

    /** The extras the screen receives on "SampleAudioPlayService-to-fragment"; with [playing], the first track plays on meanwhile. */
    private fun open(book: MyBookResponseModel, playing: Boolean = false): List<String> {
        runBlocking { PreferencesManager(app).updateLoginDetails(server.user, server.token, true) }
        val received = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                received.addAll(intent.extras!!.keySet())
            }
        }, IntentFilter("SampleAudioPlayService-to-fragment"))
        val intent = Intent(app, FirstTrackService::class.java).putExtra("myBookResponseModel", book).putExtra("PWD", "")
        service = Robolectric.buildService(FirstTrackService::class.java, intent).create().startCommand(0, 1)
        val end = System.currentTimeMillis() + 20_000
        // unless [playing], the clock stands still meanwhile, so the first track is still starting when the book arrives
        while (received.none { it != "Progress" } && System.currentTimeMillis() < end) {
            if (playing) advance(10) else { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }
        return received
    }

    @Test
    fun anExpiredBookIsReportedAsExpired() {
        val gson = Gson()
        val expired = gson.fromJson(gson.toJson(server.book(AUDIOBOOK)).replace(Regex("\"expiry_date\":\"[^\"]*\""), "\"expiry_date\":\"2001-01-01\""), MyBookResponseModel::class.java)
        assertEquals(listOf("EPubExpired"), open(expired))
    }

    /** The book's licence and first track, as My Books fetches them before it opens the player. */
    private fun licensed(sku: String): MyBookResponseModel = server.book(sku).also { book ->
        runBlocking { PreferencesManager(app).updateLoginDetails(server.user, server.token, true) }
        val myBooks = openHome().viewModel<MyBooksViewModel>().apply { setAppId("1"); loadUserData(true) }
        await { myBooks.conversion.value as? MyBooksViewModel.UiState.BooksLoadedState }
        myBooks.checkPubValidity(book)
        await { myBooks.conversion.value as? MyBooksViewModel.UiState.OpenBookState }
        assertTrue(BookStorage.getFirstTrackPath(sku, app).isNotEmpty())
    }

    @Test
    fun aProtectedAudiobookIsRefusedByTheLicenceServerAsADownloadProblem() {
        assertEquals(listOf("Progress", "DownloadProblem"), open(licensed("9780000000066")).distinct())
        // it stops, so the next open of the book starts anew, and keeps neither the refused book nor a notification of it
        assertTrue(shadowOf(service.get()).isStoppedBySelf)
        service.destroy()
        assertEquals("", BookStorage.getEpubPath("9780000000066", false, app) + BookStorage.getFirstTrackPath("9780000000066", app))
        assertEquals(0, shadowOf(app.getSystemService(NotificationManager::class.java)).size())
    }

    @Test
    fun anUnprotectedAudiobookIsStoredAndHandedOverToThePlayerTrackByTrack() {
        assertEquals(listOf("Progress", "BookDownloaded"), open(licensed(AUDIOBOOK)).distinct())
        assertTrue(File(BookStorage.getEpubPath(AUDIOBOOK, false, app)).isFile)
        val player = await { shadowOf(app).nextStartedService }
        assertEquals(AudioPlayerService::class.java.name, player.component!!.className)
        assertEquals(listOf("audio/wav", "audio/wav"), player.getPublication(null).resources.map { it.type })
        // the first track was set playing, so the player goes on playing
        assertTrue(player.getBundleExtra("bundle")!!.getParcelable<SavedTrackModel>("PlayerPlayBackStatusKey")!!.isPlaying)
    }

    @Test
    fun aFirstTrackThatEndsBeforeTheBookArrivesIsFollowedByTheNextTrackFromItsStart() {
        val book = licensed(AUDIOBOOK)
        // the backend answers only once the first track has ended, as on a slow network; it restarts, so no kept-alive connection passes by
        val runner = NanoHTTPD.DefaultAsyncRunner()
        server.backend.stop()
        server.backend.setAsyncRunner(object : NanoHTTPD.AsyncRunner by runner {
            override fun exec(code: NanoHTTPD.ClientHandler) = Thread {
                while (!(::service.isInitialized && service.get().isLoading)) Thread.sleep(10)
                runner.exec(code)
            }.run { isDaemon = true; start() }
        })
        server.backend.start()
        assertEquals(listOf("Progress", "BookDownloaded"), open(book, playing = true).distinct())
        val status = await { shadowOf(app).nextStartedService }.getBundleExtra("bundle")!!.getParcelable<SavedTrackModel>("PlayerPlayBackStatusKey")!!
        assertEquals(listOf(true, 0L), listOf(status.firstTrackCompleted, status.currentPlayingTime))
    }

    /** R2EpubHandlerService's work item for the stored book, on a worker thread as JobIntentService runs it; the opening runs on the main thread. */
    @Test
    fun aStoredAudiobookIsServedBeforeItsWorkItemEndsAndNotOnceItsServiceIsDestroyed() {
        open(licensed(AUDIOBOOK))
        val track = await { shadowOf(app).nextStartedService }.getPublication(null).resources.first().href
        // the stand-in server names the n-th book added to it publication-n; the hand-over above added the first
        val served = { n: Int -> runCatching { URL("http://127.0.0.1:${UApplication.server.listeningPort}/publication-$n$track").readBytes() }.isSuccess }
        val handler = Robolectric.buildService(R2EpubHandlerService::class.java).create()
        val onHandleWork = R2EpubHandlerService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java).apply { isAccessible = true }
        val handle = { thread { onHandleWork.invoke(handler.get(), Intent().putExtra("ISBN", AUDIOBOOK).putExtra("PWD", "")) }.apply { join(1000) } }
        val idleUntilEnded = { item: Thread -> while (item.isAlive) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) } }

        idleUntilEnded(handle())
        assertTrue(served(2))
        // the system destroys the service while a work item waits for the main thread: the book is not opened after that
        val stopped = handle()
        handler.destroy()
        idleUntilEnded(stopped)
        assertFalse(served(3))
    }
}
