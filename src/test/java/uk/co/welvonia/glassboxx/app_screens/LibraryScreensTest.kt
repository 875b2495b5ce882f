/*
 * Builds MyBookDetailsActivity and SearchActivity through Robolectric against a Backend started
 * once for the class. Helpers sign in by one-time code or register a new customer through
 * AppRepository, store the token and owned books with PreferencesManager, and launch the details
 * screen with a details model fetched the same way. Because results arrive asynchronously,
 * idleUntil keeps running the main looper until a condition holds or ten seconds pass. The preview
 * tests start PreviewService by hand from the intent the screen sent. One of them swaps the served
 * preview file for unreadable bytes and restores the original afterwards.
 */
package uk.co.welvonia.glassboxx.app_screens

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import backend.Backend
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Before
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.PreviewService
import uk.co.welvonia.glassboxx.app_screens.search_screen.view.SearchActivity
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.IntentExtras
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import java.io.File
import uk.co.welvonia.glassboxx.AppBackend.Companion.advance
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/**
 * Book details and Search as the app starts them (UApplication from the manifest, DI from
 * DaggerAppComponent), against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryScreensTest {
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
    private val context: Context = RuntimeEnvironment.getApplication()
    private val base = "http://127.0.0.1:${backend.port}/"
    private val repository = appRepository()

    /** Robolectric does not start manifest providers; Android starts Picasso's before the app runs. */
    @Before
    fun startPicasso() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
    }

    /**
     * Unwraps a Success; any other Resource fails the test on the cast, and null data fails it on
     * the !!.
     */
    private fun <T> ok(resource: Resource<T>): T = (resource as Resource.Success).data!!

    /** Signs in by the one-time code and stores the login and owned books as the app does. */
    private fun signIn(): String = runBlocking {
        repository.loginUser("rest/V1/integration/customer/validate?username=$user&app=1")
        // The last outbox line is the code that loginUser has just requested.
        val code = File(backend.dataDir, "outbox/$user.txt").readLines().last().substringAfter("code: ")
        val token = ok(repository.validateOtp("rest/V1/integration/customer/gettoken?otpCode=$code&email=$user")).token!!
        PreferencesManager(context).apply {
            updateLoginDetails(user, token, true)
            // Stores the owned books alongside the login, in the same order the app keeps them
            // after signing in.
            saveMyBooks(ok(repository.getMyBooks("rest/V1/customOrders/reader%40example.com/sellerid/1", token)))
        }
        token
    }

    /**
     * Runs the main looper in 20 ms steps until done holds, gives up after ten seconds, and then
     * fails on the final check.
     */
    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    /** A new customer who owns nothing, signed in as after registering. */
    private fun newCustomer(): String = runBlocking {
        // For a new account, the token comes back as the message of the first entry.
        val token = ok(repository.registerUser("rest/V1/customCustomersNew/new@example.com"))[0].message!!
        PreferencesManager(context).updateLoginDetails("new@example.com", token, true)
        token
    }

    /**
     * The default arguments sign in the regular user on every call; passing another token and
     * email shows the book as that customer sees it.
     */
    private fun details(sku: String, format: String, token: String = signIn(), email: String = user): MyBookDetailsActivity {
        // Fetches the details model the screen expects and passes it with the format extra in the
        // launch intent.
        val model = runBlocking { ok(repository.getBookDetails("rest/V1/customProducts/$sku/email/$email", token)) }
        val intent = Intent(context, MyBookDetailsActivity::class.java)
            .putExtra("bookDetailsModel", model).putExtra(IntentExtras.PARAM_BOOK_TYPE, format)
        return Robolectric.buildActivity(MyBookDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun ownedAudiobookShowsItsDetailsListenAndShare() {
        val activity = details("9780000000059", "Audiobook")
        val binding = activity.binding
        assertEquals("Stories for Sleep", binding.bookTitle.text.toString())
        assertEquals("By Tom Reed", binding.bookAuthor.text.toString())
        assertEquals("Lea Wood", binding.narratedBy.text.toString())
        assertEquals(View.VISIBLE, binding.previewGroup.visibility)
        // Listen becomes visible only later, so the test waits for it before checking the other
        // buttons.
        idleUntil { binding.listenButton.visibility == View.VISIBLE }
        assertEquals(View.INVISIBLE, binding.readButton.visibility)
        assertEquals(View.INVISIBLE, binding.buyButton.visibility)
        shadowOf(Looper.getMainLooper()).idle()
        // getGlobalVisibleRect returns true only when some part of the button is actually on
        // screen, which is more than being VISIBLE.
        assertTrue("Listen is drawn on the screen", binding.listenButton.getGlobalVisibleRect(Rect()))

        binding.shareImage.performClick()
        // Share goes through a chooser, and the chooser's wrapped EXTRA_INTENT carries the text.
        idleUntil { shadowOf(activity).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("I'm listening Stories for Sleep by Tom Reed"))
    }

    @Test
    fun catalogueBookBuyOpensTheSellerPageOrShowsTheToastWithoutABrowser() {
        // The new customer owns nothing, so this book shows Buy, no preview group and no Read.
        val activity = details("9780000000011", "eBook", newCustomer(), "new@example.com")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, activity.binding.buyButton.visibility)
        assertEquals(View.GONE, activity.binding.previewGroup.visibility)
        assertEquals(View.INVISIBLE, activity.binding.readButton.visibility)
        activity.binding.buyButton.performClick()
        // When no activity resolves the seller URL, Buy shows a toast instead of starting
        // anything.
        assertEquals("No app found to respond", ShadowToast.getTextOfLatestToast())

        val browser = Intent(Intent.ACTION_VIEW, Uri.parse("${base}findproduct?sku=9780000000011"))
        // Registering a resolver for the exact findproduct URL makes the same tap start that
        // intent.
        shadowOf(context.packageManager).addResolveInfoForIntent(browser,
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        activity.binding.buyButton.performClick()
        assertEquals(browser.data, shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun previewIsDownloadedThenPlayedAndPausedByPreviewService() {
        val activity = details("9780000000059", "Audiobook")
        val app = shadowOf(context as android.app.Application)
        activity.binding.previewGroup.performClick()
        idleUntil { app.peekNextStartedService()?.component?.className == PreviewService::class.java.name }
        // The preview file is already on disk by the time the service is started.
        assertTrue(File(BookStorage.getPreviewPath("9780000000059", context, false)).length() > 0)
        val start = app.nextStartedService
        assertEquals("9780000000059", start.getParcelableExtra<BookDetailsModel>("bookData")!!.sku)

        // Android runs the started service; a second tap on the same preview pauses it.
        val service = Robolectric.buildService(PreviewService::class.java, start).create().startCommand(0, 1)
        assertTrue(service.get().isPlaying)
        activity.binding.previewGroup.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The second tap starts no new service and pauses the one already running.
        assertEquals(null, app.peekNextStartedService())
        assertFalse(service.get().isPlaying)
        service.destroy()
    }

    @Test
    fun aPreviewThePlayerCannotPlayShowsTheNoPreviewDialogWhoseOkayDeletesIt() {
        // the backend serves bytes the player can't read as the book's preview
        val served = File(backend.dataDir, "media/files/9780000000059/preview.wav")
        // The served bytes are kept so that finally can restore them for the tests that follow.
        val preview = served.readBytes()
        served.writeText("not audio ".repeat(100))
        try {
            val activity = details("9780000000059", "Audiobook")
            val app = shadowOf(context as android.app.Application)
            activity.binding.previewGroup.performClick()
            idleUntil { app.peekNextStartedService()?.component?.className == PreviewService::class.java.name }
            val service = Robolectric.buildService(PreviewService::class.java, app.nextStartedService).create().startCommand(0, 1)
            // Steps time forward in 100 ms increments, at most 50 times, until the service stops
            // itself after failing to play.
            repeat(50) { if (!shadowOf(service.get()).isStoppedBySelf) advance(100) }
            service.destroy()
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(context.getString(R.string.no_preview), dialog.findViewById<TextView>(android.R.id.message)?.text)
            (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(dialog.isShowing)
            assertFalse(File(BookStorage.getPreviewPath("9780000000059", context, false)).exists())
        } finally {
            // Runs even when an assertion fails, so later tests get the real preview again.
            served.writeBytes(preview)
        }
    }

    @Test
    fun shortSearchWithoutHitsAsksForThreeCharacters() {
        signIn()
        val activity = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val field = activity.findViewById<android.widget.EditText>(R.id.search_text)
        // Two letters with no hits prompt for at least three characters, while four letters with
        // no hits report that no books are available.
        field.setText("zq")
        idleUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.three_or_more_char) }
        field.setText("zqzq")
        idleUntil { ShadowToast.getTextOfLatestToast() == context.getString(R.string.no_books_available) }
    }
}
