package uk.co.welvonia.glassboxx.app_screens.download_screen

import androidx.room.Room
import backend.Backend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import java.io.File
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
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
    private val preferences = PreferencesManager(context)

    @Test
    fun downloadedBooksAreListedAndRemoveDeletesTheirFiles() = runBlocking {
        val token = signInByCode(backend, repository, user)
        preferences.updateLoginDetails(user, token, true)
        preferences.saveMyBooks(repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token).data!!)
        val epub = File(BookStorage.getInternalBookDir(context.getString(R.string.ebooks), context), "9780000000011.lcpl.epub")
        val pdf = File(BookStorage.getInternalBookDir(context.getString(R.string.pdf), context), "9780000000028.lcpdf")
        listOf(epub, pdf).forEach { it.parentFile!!.mkdirs(); it.writeText("book") }

        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val viewModel = DownloadViewModel(repository, object : DispatcherProvider {
            override val main = Dispatchers.Unconfined
            override val io = Dispatchers.Unconfined
            override val default = Dispatchers.Unconfined
        }, preferences, context, db.getPlayerStateDao(), db.getBookmarkDao())
        viewModel.getMyBooks()
        val loaded = withTimeout(20_000) { viewModel.conversion.first { it is ConversionState.ResultsLoaded } as ConversionState.ResultsLoaded }
        assertEquals(setOf("9780000000011", "9780000000028"), loaded.result.map { it.sku }.toSet())

        viewModel.removalBooks.add(loaded.result.first { it.sku == "9780000000028" })
        viewModel.removeBooks()
        val updated = withTimeout(20_000) { viewModel.conversion.first { it is ConversionState.ResultsUpdated } as ConversionState.ResultsUpdated }
        assertEquals(listOf("9780000000011"), updated.result.map { it.sku })
        assertFalse(pdf.exists())
        assertTrue(epub.exists())
    }
}
