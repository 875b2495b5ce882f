package org.readium.r2

import android.app.Application
import androidx.lifecycle.Observer
import org.robolectric.RuntimeEnvironment
import backend.Backend
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.readium.r2.bookshelf.BookshelfViewModel
import org.readium.r2.db.BookDatabase
import org.readium.r2.domain.model.Book
import org.readium.r2.lcp_r2.LcpService
import org.readium.r2.reader.ReaderViewModel
import org.readium.r2.shared.publication.Publication
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.services.isRestricted
import org.readium.r2.shared.publication.services.protectionError
import org.readium.r2.shared.util.mediatype.MediaType
import org.readium.r2.streamer.Streamer
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend

/** Acquiring, opening and recording e-books with the reader's own classes, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class ReaderJobsTest {
    companion object {
        private lateinit var backend: Backend

        @BeforeClass @JvmStatic
        fun start() {
            backend = startBackend()
        }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private val repository = appRepository()
    private val lcpService = LcpService(app)!!
    private val streamer = Streamer(app, listOfNotNull(lcpService.contentProtection()))
    private val folder = Files.createTempDirectory("books").toFile()

    /** The licence of [sku] in [order], saved as My Books saves it, then acquired as EbookDownloadActivity does. */
    private fun acquire(order: String, sku: String, bookType: Int, progress: MutableList<Double> = mutableListOf()): File = runBlocking {
        val licence = repository.getLicense("rest/V1/licenses/$order/$sku", File(folder, "$sku.lcpl"))
        assertTrue(licence is Resource.Success)
        lcpService.acquirePublication(licence.data!!, sku, bookType) { progress.add(it) }.getOrThrow().localFile
    }

    private fun open(file: File, mediaType: MediaType? = null): Publication = runBlocking {
        streamer.open(FileAsset(file, mediaType), allowUserInteraction = true).getOrThrow()
    }

    @Test
    fun unprotectedEpubIsAcquiredOpenedAndAddedToBooks() = runBlocking {
        val progress = mutableListOf<Double>()
        val file = acquire("GBX-1001", "9780000000011", 1, progress)
        assertEquals("9780000000011.lcpl.epub", file.name)
        assertEquals(1.0, progress.last(), 0.0)

        val publication = open(file)
        assertFalse(publication.isRestricted)
        assertEquals(listOf("/OEBPS/ch1.xhtml", "/OEBPS/ch2.xhtml", "/OEBPS/ch3.xhtml"), publication.readingOrder.map { it.href })
        val firstChapter = publication.container!!.stream(publication.readingOrder[0].href)!!.use { String(it.readBytes()) }
        assertTrue(firstChapter.contains("The lamp was lit at six."))

        val id = BookshelfViewModel(app).addPublicationToDatabase(file.path, "epub", publication)
        assertTrue(id > 0)
        val books = books().filter { it.id == id }
        assertEquals(listOf("The Lighthouse Keeper" to "urn:isbn:9780000000011"), books.map { it.title to it.identifier })
        assertEquals("Ada Marsh", books[0].author)
    }

    @Test
    fun protectedEpubKeepsItsLicenceAndOpensRestrictedWithARefusal() {
        val file = acquire("GBX-1002", "9780000000035", 1)
        val publication = open(file)
        assertTrue(publication.isRestricted)
        val message = publication.protectionError!!.getUserMessage(app)
        assertTrue(message.contains("refused"))
        // not the expiry wording, which would delete the book and go Home
        assertFalse(message.contains("This license expired on"))
    }

    @Test
    fun pdfIsAcquiredAsALcpdfPackageWithOnePdf() {
        val file = acquire("GBX-1001", "9780000000028", 3)
        assertEquals("9780000000028.lcpdf", file.name)
        val publication = open(file, MediaType.LCP_PROTECTED_PDF)
        assertFalse(publication.isRestricted)
        assertEquals(listOf(MediaType.PDF), publication.readingOrder.map { it.mediaType })
        val head = publication.container!!.stream(publication.readingOrder[0].href)!!.use { String(it.readNBytes(5)) }
        assertEquals("%PDF-", head)
    }

    @Test
    fun readerSavesTheProgressionOfItsBook() {
        val dao = BookDatabase.getDatabase(app).booksDao()
        val (id, other) = runBlocking {
            dao.insertBook(Book(href = "a.epub", title = "A", identifier = "urn:a", ext = "epub")) to
                dao.insertBook(Book(href = "b.epub", title = "B", identifier = "urn:b", ext = "epub"))
        }
        val locator = """{"href":"/OEBPS/ch2.xhtml","type":"application/xhtml+xml"}"""
        ReaderViewModel(app, open(acquire("GBX-1001", "9780000000011", 1)), id, null, null).saveProgression(locator)

        val books = books { list -> list.any { it.progression != null } }.associateBy { it.id }
        assertEquals(locator, books[id]!!.progression)
        assertEquals(null, books[other]!!.progression)
    }

    /** BOOKS as the app observes it, once [ready] holds. */
    private fun books(ready: (List<Book>) -> Boolean = { true }): List<Book> {
        val live = BookDatabase.getDatabase(app).booksDao().getAllBooks()
        var books: List<Book>? = null
        val observer = Observer<List<Book>> { if (ready(it)) books = it }
        live.observeForever(observer)
        val until = System.currentTimeMillis() + 5000
        while (books == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        live.removeObserver(observer)
        return books!!
    }
}
