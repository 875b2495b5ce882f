/*
 * Each test saves a licence through the repository, opens EbookDownloadActivity with the extras
 * built below, and follows the intent it starts into EpubActivity or VisualReaderActivity, or
 * reads the alert shown instead. One backend serves the whole class, and before each test the
 * preferences hold a signed-in user. Asynchronous work is awaited with waitFor, which pumps the
 * main looper; the books table is read through a LiveData observer in books().
 */
package org.readium.r2

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.DefaultTaskExecutor
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.Backend
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.db.BookDatabase
import org.readium.r2.domain.model.Book
import org.readium.r2.epub.EpubActivity
import org.readium.r2.outline.BookmarksFragment
import org.readium.r2.reader.EpubReaderFragment
import org.readium.r2.reader.ReaderActivity
import org.readium.r2.reader.VisualReaderActivity
import org.readium.r2.shared.publication.Locator
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadActivity
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/** The reader jobs as the app runs them: UApplication, its DI, the backend replacement on the configured URL. */
@RunWith(RobolectricTestRunner::class)
class ReaderIntegrationTest {
    companion object {
        private lateinit var backend: Backend

        /**
         * Started once for the class and shared by every test, so a test must not rely on server
         * state that another test changed.
         */
        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance per test, so each test takes the repository afresh from
     * appRepository().
     */
    private val repository = appRepository()

    @Before
    fun signedIn() = runBlocking {
        PreferencesManager(app).updateLoginDetails("reader@example.com", "token", true)
    }

    /**
     * Polls for up to 30 s, idling the main looper every 20 ms so posted tasks and LiveData
     * deliveries run; the final assertTrue turns a timeout into a test failure instead of a silent
     * return.
     */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }

    /** The licence as My Books saves it, then EbookDownloadActivity opened as My Books opens it; the intent it starts. */
    private fun openFromMyBooks(order: String, sku: String, ebook: Boolean): Pair<EbookDownloadActivity, Intent?> {
        // For an ebook the licence goes to the path createLicenseFile gives, with ".epub" removed;
        // for a PDF, to createPdfFile's path.
        val licence = if (ebook) File(BookStorage.Helper.createLicenseFile(app, "1000", true, sku)!!.absolutePath.replace(".epub", ""))
        else BookStorage.Helper.createPdfFile(app, "1000", sku)!!
        // The Resource is ignored; a failed download shows up later as no started intent or as an
        // alert.
        runBlocking { repository.getLicense("rest/V1/licenses/$order/$sku", licence) }
        val intent = Intent(app, EbookDownloadActivity::class.java)
            .putExtra("ISBN", sku).putExtra("ebook", ebook).putExtra("PWD", "").putExtra("sellerid/", "1")
        val activity = Robolectric.buildActivity(EbookDownloadActivity::class.java, intent).setup().get()
        // Covers both outcomes: the activity finishes after starting a reader, or it shows the
        // alert containing txtContentAlert.
        waitFor { activity.isFinishing || ShadowDialog.getLatestDialog()?.findViewById<android.view.View>(R.id.txtContentAlert) != null }
        // peekNextStartedActivity gives null when nothing was started, which the refusal test
        // checks.
        return activity to shadowOf(activity).peekNextStartedActivity()
    }

    private fun epubReader(intent: Intent): EpubActivity =
        Robolectric.buildActivity(EpubActivity::class.java, intent).setup().get()

    private fun navigator(activity: ReaderActivity) =
        (activity.supportFragmentManager.findFragmentByTag(ReaderActivity.READER_FRAGMENT_TAG) as EpubReaderFragment).epubNavigator

    /** BOOKS as the app observes it, once [ready] holds. */
    private fun books(ready: (List<Book>) -> Boolean): List<Book> {
        val live = BookDatabase.getDatabase(app).booksDao().getAllBooks()
        var books: List<Book>? = null
        // Only a list that passes ready is kept, so earlier emissions, such as the table before
        // the new row arrives, are skipped.
        val observer = Observer<List<Book>> { if (ready(it)) books = it }
        live.observeForever(observer)
        waitFor { books != null }
        live.removeObserver(observer)
        return books!!
    }

    @Test
    fun unprotectedEpubOpensInTheReaderAtItsFirstChapter() {
        val (_, started) = openFromMyBooks("GBX-1001", "9780000000011", true)
        assertEquals(EpubActivity::class.java.name, started!!.component!!.className)
        assertEquals("9780000000011", started.getStringExtra("ISBN"))

        val reader = epubReader(started)
        // lastLoadedUrl is the last URL the shadowed navigator loaded; its text is fetched to show
        // the chapter is actually served.
        val url = shadowOf(navigator(reader)).lastLoadedUrl
        assertEquals(started.getStringExtra("baseUrl") + "/OEBPS/ch1.xhtml", url)
        assertTrue(URL(url).readText().contains("The lamp was lit at six."))
    }

    @Test
    fun bookmarkIsAddedListedOpenedAndDeleted() {
        val (_, started) = openFromMyBooks("GBX-1001", "9780000000011", true)
        val reader = epubReader(started!!)
        val fragment = reader.supportFragmentManager.findFragmentByTag(ReaderActivity.READER_FRAGMENT_TAG) as EpubReaderFragment
        val nav = navigator(reader)
        // Index 1 is the second chapter, /OEBPS/ch2.xhtml, as the resourceIndex check at the end
        // shows.
        nav.goTo(1)

        // an empty name keeps the dialog open
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.bookmark))
        val empty = ShadowDialog.getLatestDialog()
        empty.findViewById<Button>(R.id.ok).performClick()
        assertTrue(empty.isShowing)
        // With a name set, the second OK saves the bookmark "Storm" at the current position.
        empty.findViewById<EditText>(R.id.bookMarkText).setText("Storm")
        empty.findViewById<Button>(R.id.ok).performClick()

        // Moving to index 2 first makes the later jump back to index 1 observable.
        nav.goTo(2)
        fragment.onOptionsItemSelected(RoboMenuItem(R.id.toc))
        waitFor { reader.supportFragmentManager.findFragmentByTag(ReaderActivity.OUTLINE_FRAGMENT_TAG) != null }
        val outline = reader.supportFragmentManager.findFragmentByTag(ReaderActivity.OUTLINE_FRAGMENT_TAG) as BookmarksFragment
        val pager = outline.requireView().findViewById<ViewPager2>(R.id.outline_pager)
        // Page 1 of the outline pager holds the bookmarks list and page 0 the contents.
        pager.currentItem = 1
        val pages = pager.getChildAt(0) as RecyclerView
        // Robolectric runs no layout pass here, so the pager's list and the lists inside it are
        // measured and laid out by hand before their view holders can be found.
        pages.measure(1000, 1000); pages.layout(0, 0, 1000, 1000)
        waitFor { (pages.findViewHolderForAdapterPosition(1)?.itemView as? RecyclerView)?.adapter?.itemCount == 1 }
        val list = pages.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        list.measure(1000, 1000); list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Storm", row.findViewById<TextView>(R.id.bookmark_chapter).text.toString())

        // The row's overflow button is expected to delete the bookmark, leaving the list empty.
        row.findViewById<View>(R.id.overflow).performClick()
        waitFor { list.adapter!!.itemCount == 0 }
        // the list is empty now; a row of the contents opens its chapter
        val contents = pages.findViewHolderForAdapterPosition(0)?.itemView as? RecyclerView
            ?: run { pager.currentItem = 0; pages.measure(1000, 1000); pages.layout(0, 0, 1000, 1000); pages.findViewHolderForAdapterPosition(0)!!.itemView as RecyclerView }
        contents.measure(1000, 1000); contents.layout(0, 0, 1000, 1000)
        contents.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // resourceIndex 1 confirms that contents row 1 opened the second chapter; the outline is
        // then expected to have closed.
        waitFor { nav.resourceIndex == 1 }
        assertEquals(null, reader.supportFragmentManager.findFragmentByTag(ReaderActivity.OUTLINE_FRAGMENT_TAG))
        // the chapter's page as the reader saves it reads back
        assertEquals("/OEBPS/ch2.xhtml", Locator.fromJSON(nav.currentLocator.value.toJSON())?.href)
    }

    @Test
    fun lastPageIsSavedAndTheReaderReopensThere() {
        // Only the second open's intent is used; this first open runs the same download
        // beforehand.
        openFromMyBooks("GBX-1001", "9780000000011", true)
        // opened again, the book on the device is added to BOOKS and the reader gets its id
        val (_, started) = openFromMyBooks("GBX-1001", "9780000000011", true)
        val id = started!!.getLongExtra("bookId", -1)
        val book = books { list -> list.any { it.id == id } }.single { it.id == id }
        assertEquals(listOf("The Lighthouse Keeper", "urn:isbn:9780000000011", "Ada Marsh"), listOf(book.title, book.identifier, book.author))
        val controller = Robolectric.buildActivity(EpubActivity::class.java, started).setup()
        // navigator() throws until the reader fragment exists, so runCatching turns that into a
        // condition to poll.
        waitFor { runCatching { navigator(controller.get()) }.isSuccess }
        navigator(controller.get()).goTo(2)
        // the reader's user is loaded before it stops
        val fragment = controller.get().supportFragmentManager.findFragmentByTag(ReaderActivity.READER_FRAGMENT_TAG)!!
        // Reads the fragment's lazy view model by reflection; the field name follows the property
        // name bookMarkViewModel, so renaming that property breaks this lookup.
        val bookmarks = org.robolectric.util.ReflectionHelpers.getField<Lazy<org.readium.r2.outline.BookMarksViewModel>>(fragment, "bookMarkViewModel\$delegate")
        waitFor { bookmarks.value.userData != null }
        // leaving the reader puts the book first among the recent books, with its progression
        controller.get().onBackPressed()
        // 66 is the progress expected after goTo(2); the entry must come first because
        // addRecentBook inserts at index 0.
        assertEquals("9780000000011" to 66, PreferencesManager(app).preferencesFlow.value.booksProgress!!.books.first().let { it.sku to it.progress })
        // the page the stopped reader saves reaches the app's database, though the reader is destroyed before
        // the database's thread gets its turn, as on a busy device
        val held = java.util.Collections.synchronizedList(mutableListOf<Runnable>())
        // Disk IO tasks posted while the activity is torn down are held instead of run.
        ArchTaskExecutor.getInstance().setDelegate(object : DefaultTaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) { held.add(runnable) }
        })
        controller.pause().stop().destroy()
        // The delegate is reset before the held tasks run, so they go to the default executor
        // after the activity is already destroyed.
        ArchTaskExecutor.getInstance().setDelegate(null)
        synchronized(held) { held.forEach { ArchTaskExecutor.getInstance().executeOnDiskIO(it) } }
        // A second Room instance on the same database name reads what the app wrote; it is closed
        // once the bookmark appears.
        val saved = androidx.room.Room.databaseBuilder(app, uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase::class.java, "branded_app_database").build()
        waitFor { runBlocking { saved.getBookmarkDao().getBookMarksByUserName("reader@example.com") }.any { it.bookIsbn == "9780000000011" } }
        saved.close()
        // and the reader's progression reaches its row in BOOKS
        assertTrue(books { list -> list.any { it.id == id && it.progression != null } }.single { it.id == id }.progression!!.contains("ch3.xhtml"))

        // A copy of the same intent, so the reopened reader gets the same book id and extras.
        val reopened = epubReader(Intent(started))
        // Index 2 is /OEBPS/ch3.xhtml, the page the stopped reader saved.
        waitFor { navigator(reopened).resourceIndex == 2 }
        assertEquals("/OEBPS/ch3.xhtml", navigator(reopened).currentLocator.value.href)
    }

    @Test
    fun pdfOpensInTheVisualReader() {
        val (_, started) = openFromMyBooks("GBX-1001", "9780000000028", false)
        assertEquals(VisualReaderActivity::class.java.name, started!!.component!!.className)
        val reader = Robolectric.buildActivity(VisualReaderActivity::class.java, started).setup().get()
        val fragment = reader.supportFragmentManager.findFragmentByTag(ReaderActivity.READER_FRAGMENT_TAG)!!
        val page = (fragment.view as android.view.ViewGroup).getChildAt(0) as org.readium.r2.navigator.PdfNavigatorView
        waitFor { page.file != null }
        // Every PDF file starts with the "%PDF-" header, so the first five characters show that
        // the navigator received the real PDF.
        assertEquals("%PDF-", page.file!!.readText().take(5))

        waitFor { reader.userData != null }
        reader.onBackPressed()
        // Only the presence of an entry for the PDF's sku is checked, not its position or
        // progress.
        waitFor { PreferencesManager(app).preferencesFlow.value.booksProgress?.books?.any { it.sku == "9780000000028" } == true }
    }

    @Test
    fun protectedBookEndsInTheRefusalAlert() {
        val (download, started) = openFromMyBooks("GBX-1002", "9780000000035", true)
        assertEquals(null, started)
        val alert = ShadowDialog.getLatestDialog()
        // The expected text is resolved from R.string.error_gb_009, so the test follows the
        // resource's current wording.
        assertEquals(app.getString(R.string.error_gb_009), alert.findViewById<android.widget.TextView>(R.id.txtContentAlert).text.toString())
        // the refused book is not kept
        assertEquals("", BookStorage.Helper.getEpubPath("9780000000035", true, app))
        // Dismissing the alert with OK finishes the download activity.
        alert.findViewById<Button>(R.id.btnOk).performClick()
        assertTrue(download.isFinishing)
    }
}
