/*
 * Checks that DownloadViewModel lists only the owned books whose files are on the device, and that
 * removing a book deletes its file. The test first stores the login, then the owned books fetched
 * from the backend, then writes two small book files where BookStorage keeps them, all before
 * getMyBooks runs. Removal is a two-step call: the book is added to removalBooks, then removeBooks
 * deletes its file and publishes the shortened list.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen

import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel
import uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel.DownloadViewModel.ConversionState
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import java.io.File
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** Downloads: the owned books whose files are on the device, and their removal. */
@RunWith(RobolectricTestRunner::class)
class DownloadViewModelTest {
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
    private val context = RuntimeEnvironment.getApplication()
    private val repository = appRepository()
    private val home = openHome()
    private val preferences = home.preferencesManager

    @Test
    fun downloadedBooksAreListedAndRemoveDeletesTheirFiles() = runBlocking {
        val token = signInByCode(backend, repository, user)
        preferences.updateLoginDetails(user, token, true)
        // data!! fails the test right here if the fetch returned no data, instead of later inside
        // the view model.
        preferences.saveMyBooks(repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token).data!!)
        // Each file is named by sku plus extension and placed in BookStorage's internal directory
        // for its format: the eBook under the ebooks string and the PDF under the pdf string.
        val epub = File(BookStorage.getInternalBookDir(context.getString(R.string.ebooks), context), "9780000000011.lcpl.epub")
        val pdf = File(BookStorage.getInternalBookDir(context.getString(R.string.pdf), context), "9780000000028.lcpdf")
        // mkdirs creates the format directory if it is missing; any content serves, since only the
        // files' existence is asserted.
        listOf(epub, pdf).forEach { it.parentFile!!.mkdirs(); it.writeText("book") }

        val viewModel = home.viewModel<DownloadViewModel>()
        viewModel.getMyBooks()
        val loaded = await { viewModel.conversion.value as? ConversionState.ResultsLoaded }
        // Compared as sets, since the order of the listing is not asserted.
        assertEquals(setOf("9780000000011", "9780000000028"), loaded.result.map { it.sku }.toSet())

        // The book is staged in removalBooks first; removeBooks acts only on what was staged
        // there.
        viewModel.removalBooks.add(loaded.result.first { it.sku == "9780000000028" })
        viewModel.removeBooks()
        val updated = await { viewModel.conversion.value as? ConversionState.ResultsUpdated }
        assertEquals(listOf("9780000000011"), updated.result.map { it.sku })
        // The removed PDF's file is deleted, and the eBook's file, which was not staged, stays.
        assertFalse(pdf.exists())
        assertTrue(epub.exists())
    }
}
