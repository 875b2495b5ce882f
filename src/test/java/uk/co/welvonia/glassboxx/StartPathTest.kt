/*
 * Drives the app's activities through Robolectric against the backend replacement. One test starts
 * a fresh device at the launcher and goes through splash, login and the code screen, reading the
 * code from the backend's outbox. Another starts with a stored login and follows each navigation
 * menu item. A third opens a book's details, the reader and the player from Home's rows. Every
 * opened screen and checked fragment goes through injected, which asserts each @Inject field is
 * filled. next and waitFor pump the main looper with 50 ms sleeps so the app's own threads
 * progress, failing after 20 s.
 */
package uk.co.welvonia.glassboxx

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.material.navigation.NavigationView
import com.google.gson.JsonParser
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.readium.r2.epub.EpubActivity
import uk.co.welvonia.glassboxx.AppBackend.Companion.AUDIOBOOK
import uk.co.welvonia.glassboxx.adapter.BookListAdapter
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadActivity
import uk.co.welvonia.glassboxx.app_screens.login_screen.view.LoginScreenActivity
import uk.co.welvonia.glassboxx.app_screens.otp_screen.OtpActivity
import uk.co.welvonia.glassboxx.app_screens.splash_screen.view.SplashActivity
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import java.io.File
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/** The app's start as Android runs it (UApplication from the manifest, its component, the screens' Hilt factories). */
@RunWith(RobolectricTestRunner::class)
class StartPathTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    private val user = "reader@example.com"
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        // Before each test the Picasso provider is registered under its manifest authority and
        // notifications are granted.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${app.packageName}.com.squareup.picasso")
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun freshDeviceGoesFromSplashToLoginToCodeToHomeWithTheUsersBooks() {
        // open(null) uses the launcher intent. Since T is erased, a screen other than the one
        // expected fails at this assignment's cast.
        val login = open<LoginScreenActivity>(next(open<SplashActivity>(null)))
        login.findViewById<EditText>(R.id.login_email_et).setText(user)
        login.findViewById<android.view.View>(R.id.login_btn).performClick()
        val otpIntent = next(login)
        // The code screen receives the typed address as keyUserName.
        assertEquals(user, otpIntent.getStringExtra("keyUserName"))

        val otp = open<OtpActivity>(otpIntent)
        // The code is read only after the login click, because the backend writes it to the outbox
        // when validate is called.
        otp.findViewById<EditText>(R.id.otp).setText(code())
        otp.findViewById<android.view.View>(R.id.otp_verify__btn).performClick()
        val home = open<HomeActivity>(next(otp))

        // A fresh PreferencesManager over the app must read the signed-in flag the code screen
        // stored.
        assertTrue(PreferencesManager(app).preferencesFlow.value.isUserLoggedIn)
        // My Books lists every owned book in its last-opened row (with myBooksPagination, the
        // recently-added rows stay empty)
        waitFor("the user's books on Home") {
            (home.findViewById<RecyclerView>(R.id.last_opened_list)?.adapter?.itemCount ?: 0) > 0
        }
        // and their See all links go with them
        assertEquals(listOf(false, false), listOf(R.id.see_all_ebook, R.id.see_all_audiobook).map { home.findViewById<android.view.View>(it).isShown })
    }

    @Test
    fun signedInDeviceGoesFromSplashStraightToHomeAndHomeReachesEachScreenWithItsInjectedObjects() {
        // Stores a login obtained over raw HTTP, so the splash goes straight to Home without the
        // login screens.
        runBlocking { PreferencesManager(app).updateLoginDetails(user, token(), true) }
        val home = open<HomeActivity>(next(open<SplashActivity>(null)))
        injected(home)

        val menu = home.findViewById<NavigationView>(R.id.nav_view).menu
        for (i in 0 until menu.size()) {
            // Each item runs its action, then the looper is drained once before looking for a
            // started activity.
            menu.performIdentifierAction(menu.getItem(i).itemId, 0)
            idle()
            // nextStartedActivity removes what it returns, so each item sees only the activity it
            // started itself.
            val started = shadowOf(app).nextStartedActivity
            if (started == null) {
                // With no activity started, the item swapped fragments in place. Resumed fragments
                // and their direct children are checked.
                home.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
                    .filter { it.isResumed }.forEach { injected(it) }
            } else if (started.component?.className != LoginScreenActivity::class.java.name) {
                // An item leading to the login screen is not opened; any other started activity
                // is.
                injected(open<AppCompatActivity>(started))
            }
        }
    }

    @Test
    fun homesBooksOpenTheirDetailsTheReaderAndThePlayerWithTheirInjectedObjects() {
        runBlocking { PreferencesManager(app).updateLoginDetails(user, token(), true) }
        // Home opens directly from an explicit intent here, not through the splash.
        val home = open<HomeActivity>(Intent(app, HomeActivity::class.java))
        val list = home.findViewById<RecyclerView>(R.id.last_opened_list)
        waitFor("the user's books on Home") { (list.adapter?.itemCount ?: 0) > 0 }
        fun row(sku: String): android.view.View {
            // An sku missing from the adapter gives -1, and the wait below then fails after 20 s.
            val position = (list.adapter as BookListAdapter).currentList.indexOfFirst { it.sku == sku }
            list.scrollToPosition(position)
            waitFor("the row of $sku") { list.findViewHolderForAdapterPosition(position) != null }
            return list.findViewHolderForAdapterPosition(position)!!.itemView
        }

        // The row's image_button leads to details, while a click on the row itself opens the book.
        row(AUDIOBOOK).findViewById<android.view.View>(R.id.image_button).performClick()
        open<MyBookDetailsActivity>(next(home))
        row("9780000000011").performClick()
        // the download screen acquires the book, then starts the reader
        open<EpubActivity>(next(open<EbookDownloadActivity>(next(home))))
        row(AUDIOBOOK).performClick()
        // The player's fragments are checked as well as the activity.
        open<AudioPlayerActivity>(next(home)).supportFragmentManager.fragments.forEach { injected(it) }
    }

    // every @Inject field of the screen was filled by DaggerAppComponent
    private fun injected(screen: Any) {
        // declaredFields covers only one class, so the loop climbs the superclasses and stops
        // before Activity or Fragment. For a type that derives from neither, it climbs until
        // Object's superclass is null.
        var type: Class<*>? = screen.javaClass
        while (type != null && type != Activity::class.java && type != Fragment::class.java) {
            type.declaredFields.filter { it.isAnnotationPresent(javax.inject.Inject::class.java) }
                .forEach { it.isAccessible = true; assertNotNull("${screen.javaClass.simpleName}.${it.name}", it.get(screen)) }
            type = type.superclass
        }
    }

    /**
     * The code is the text after "code: " on the outbox file's last line, so the newest mail wins.
     */
    private fun code() = File(backend.dataDir, "outbox/$user.txt").readLines().last().substringAfter("code: ")

    /**
     * Posts empty bodies to the same two endpoints the login and code screens use, then reads
     * token from the JSON reply.
     */
    private fun token(): String {
        val http = OkHttpClient()
        val base = "http://127.0.0.1:${backend.port}/rest/V1/integration/customer/"
        fun post(path: String) = http.newCall(Request.Builder().url(base + path).post(ByteArray(0).toRequestBody()).build())
            .execute().use { it.body!!.string() }
        post("validate?username=$user&app=1")
        return JsonParser.parseString(post("gettoken?otpCode=${code()}&email=$user")).asJsonObject["token"].asString
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> open(intent: Intent?): T {
        val launch = intent ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(launch.component!!.className) as Class<T>
        // setup runs the activity to resumed, and visible attaches its window; the injected check
        // then runs on the result.
        return Robolectric.buildActivity(type, launch).setup().visible().get().also { injected(it) }
    }

    private fun next(from: Activity): Intent {
        var started: Intent? = null
        // The started intent is removed from the queue as it is read, so it is kept in started.
        waitFor("a screen after ${from.javaClass.simpleName}") { shadowOf(app).nextStartedActivity.also { started = it } != null }
        return started!!
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    // runs the main thread while the app's own threads (splash timer, network) do their work
    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (done()) return
            // The deadline check comes after done, so a condition met on the final pass still
            // succeeds.
            assertTrue("no $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
        }
    }
}
