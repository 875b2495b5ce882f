/*
 * Plays the car's side of MusicService inside Robolectric. The test signs a user in against the
 * backend replacement, writes the login and My Books into the service's own preferences, and
 * downloads two of the three audiobooks. It then connects a MediaBrowserCompat to the service's
 * binder and reads the root and its children. Playback starts through the framework session's
 * play-from-media-id dispatch. The test then polls the controller, the service's DAO and its
 * preferences flow until playing, a saved position and a recent-book entry appear. One backend
 * serves every test of the class, started before the first and stopped after the last.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.media.session.MediaSession
import android.media.session.MediaSessionManager
import android.os.Bundle
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import org.robolectric.RuntimeEnvironment
import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.repository.AppRepository
import java.io.File
import java.util.concurrent.TimeUnit
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** A car (a MediaBrowserCompat client) browses MusicService and plays the signed-in user's downloaded audiobook; a refused one is not offered. */
@RunWith(RobolectricTestRunner::class)
class MusicServiceTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            // startBackend listens on the port of the configured baseURL, so the repository below
            // reaches it without further setup.
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    private val user = "reader@example.com"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The repository is built from the app's DI providers, so its calls go to the backend started
     * above.
     */
    private val repository = appRepository()

    /**
     * Any Resource other than Success fails the cast, and null data fails the !!, so a failed call
     * stops the test here.
     */
    private fun <T> ok(resource: Resource<T>): T = (resource as Resource.Success).data!!

    /**
     * Steps the main looper 10 ms at a time and sleeps 10 ms between steps so the network and
     * player threads can run. It returns early once until holds; for example, idle(500) makes at
     * most 50 steps. It returns quietly on timeout, so the assertion after each call is what
     * fails.
     */
    private fun idle(ms: Int, until: () -> Boolean = { false }) {
        for (i in 0 until ms / 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            if (until()) return
            Thread.sleep(10)
        }
    }

    // The audiobook as the app downloads it when the player opens it: its licence, then FirstTrackService stores <sku>.lcpl.epub
    private fun download(book: MyBookResponseModel) {
        // mkdirs creates the book directory first so getLicense has somewhere to write <sku>.lcpl.
        val licence = File(BookStorage.getInternalBookDir(app.getString(R.string.eAudioBooks), app), "${book.sku}.lcpl").apply { parentFile!!.mkdirs() }
        runBlocking { repository.getLicense(book.license!!, licence) }
        // Creates FirstTrackService with the book as its extra and delivers one start command
        // (flags 0, startId 1).
        val firstTrack = Robolectric.buildService(FirstTrackService::class.java, Intent(app, FirstTrackService::class.java).putExtra("myBookResponseModel", book))
            .create().startCommand(0, 1).get()
        // Waits up to 10 s until the service either starts another service or stops itself,
        // whichever comes first.
        idle(10_000) { shadowOf(app).nextStartedService != null || shadowOf(firstTrack).isStoppedBySelf }
    }

    @Test
    fun carListsTheDownloadedAudiobookThenPlaysItAndSavesItsPosition() {
        val service = Robolectric.buildService(MusicService::class.java).create().get()
        // Routes the browser's bindService for MusicService to the binder this instance returns
        // for the browser service interface.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE))
        )
        // Signed in with three audiobooks in My Books, one of them downloaded
        val books = runBlocking {
            val token = signInByCode(backend, repository, user)
            ok(repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token)).also {
                // Written into the service's own preferencesManager: user, token and signed-in
                // true, then the books just fetched.
                service.preferencesManager.updateLoginDetails(user, token, true)
                service.preferencesManager.saveMyBooks(it)
            }
        }
        val audiobooks = books.filter { it.format == "Audiobook" }
        // The backend serves exactly three audiobooks to this user.
        assertEquals(3, audiobooks.size)
        val book = audiobooks.first()
        download(book)
        // the protected one is refused as it downloads, so the car is not offered it
        download(audiobooks.single { it.sku == "9780000000066" })

        // The connection callback is a bare one and no root hints are passed; connection is polled
        // through isConnected instead.
        val browser = MediaBrowserCompat(app, ComponentName(app, MusicService::class.java), MediaBrowserCompat.ConnectionCallback(), null)
        browser.connect()
        idle(100) { browser.isConnected }
        assertEquals("root_id", browser.root)
        var children: List<MediaBrowserCompat.MediaItem>? = null
        browser.subscribe(browser.root, object : MediaBrowserCompat.SubscriptionCallback() {
            override fun onChildrenLoaded(parentId: String, items: List<MediaBrowserCompat.MediaItem>) { children = items }
        })
        // children stays null until onChildrenLoaded runs, which ends the wait early.
        idle(500) { children != null }
        // Only the first audiobook is listed: the refused one and the one never downloaded are
        // both absent.
        assertEquals(listOf(book.sku), children!!.map { it.mediaId })
        assertEquals(book.name, children!![0].description.title.toString())

        val controller = MediaControllerCompat(app, browser.sessionToken)
        // Robolectric has no media session service to carry the controller's command, so the test hands it on as that service would
        val session = ReflectionHelpers.getField<MediaSessionCompat>(service, "mediaSession").mediaSession as MediaSession
        // Calls the hidden dispatchPlayFromMediaId as if package "car" (pid 0, uid 0) asked for
        // the book's sku with no extras.
        ReflectionHelpers.callInstanceMethod<Unit>(session, "dispatchPlayFromMediaId",
            ClassParameter.from(MediaSessionManager.RemoteUserInfo::class.java, MediaSessionManager.RemoteUserInfo("car", 0, 0)),
            ClassParameter.from(String::class.java, book.sku), ClassParameter.from(Bundle::class.java, null))
        idle(10_000) { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState.state)
        // Saved every second, as the phone player saves it: the position first, then the recent-book progress
        var saved: SavedTrackModel? = null
        // Each step reads the DAO row for this sku and user again, and waits for a position above
        // 0 and for this book at the head of the progress list.
        idle(3_000) {
            saved = runBlocking { service.dao.getEbook(book.sku!!, user) }
            (saved?.currentPlayingTime ?: 0) > 0 && service.preferencesManager.preferencesFlow.value.booksProgress?.books?.firstOrNull()?.sku == book.sku
        }
        assertNotNull(saved)
        // The saved row counts every track of the book.
        assertEquals(book.tracks!!.size, saved!!.trackCount)
        assertTrue(saved!!.currentPlayingTime > 0)
        val progress = service.preferencesManager.preferencesFlow.value.booksProgress!!.books!!
        assertEquals(book.sku, progress[0].sku)
        // A notification must be posted once playback runs.
        assertTrue(shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.isNotEmpty())
    }
}
