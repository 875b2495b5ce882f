/*
 * Checks how MyBooksViewModel loads My Books and how it checks books before opening them, against
 * a Backend started once for the class and stopped after it. A test signs in by code and asks the
 * view model to load. It then polls the view model's conversion value until a UiState of the
 * wanted type appears. It also reads the same home's preferences to see what the view model stored
 * there.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books

import backend.Backend
import com.google.gson.Gson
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
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel.UiState
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import java.io.File
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** My Books and opening an owned book, through MyBooksViewModel against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class MyBooksViewModelTest {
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
    /**
     * Each test builds its own home and view model, and setAppId runs before any load.
     */
    private val viewModel = home.viewModel<MyBooksViewModel>().apply { setAppId("1") }

    private fun signIn() = runBlocking {
        // The token that signInByCode returns is saved as the signed-in user's token, and later
        // requests use it.
        preferences.updateLoginDetails(user, signInByCode(backend, repository, user), true)
    }

    /**
     * Polls until the current state is a T; any other type counts as not ready yet, so a T that is
     * still current from an earlier step satisfies it at once.
     */
    private inline fun <reified T : UiState> await(): T = await { viewModel.conversion.value as? T }

    private fun loadBooks(): List<MyBookResponseModel> {
        signIn()
        viewModel.loadUserData(true)
        return await<UiState.BooksLoadedState>().myBooks
    }

    @Test
    fun myBooksLoadStoreAndOrderByProgress() = runBlocking {
        val books = loadBooks()
        assertEquals(6, books.size)
        // The loaded list is also stored in preferences, in the same SKU order.
        assertEquals(books.map { it.sku }, preferences.preferencesFlow.value.myBooks!!.map { it.sku })
        // Only the fourth book gets progress (40), so after sorting it must come first and be the
        // only entry with progress.
        preferences.addRecentBook(books[3].sku!!, 40, preferences.preferencesFlow.value, false)
        viewModel.sortLastOpenedBooks()
        val progress = await<UiState.BooksProgressState>()
        assertEquals(books[3].sku, progress.myBooks[0].sku)
        assertEquals(listOf(40), progress.booksProgress.books.map { it.progress })
    }

    @Test
    fun aRefusedTokenIsRenewedAndMyBooksLoadWithTheNewOne() = runBlocking {
        // The backend does not know this token, so loading is expected to renew it, load the six
        // books and leave a different, non-empty token in preferences.
        preferences.updateLoginDetails(user, "not-a-token", true)
        viewModel.loadUserData(true)
        assertEquals(6, await<UiState.BooksLoadedState>().myBooks.size)
        assertTrue(preferences.preferencesFlow.value.token.let { !it.isNullOrEmpty() && it != "not-a-token" })
    }

    @Test
    fun ownedEbookOpensAfterItsLicenceIsFetched() {
        val book = loadBooks().first { it.sku == "9780000000035" }
        viewModel.checkPubValidity(book)
        assertEquals(book.sku, await<UiState.OpenBookState>().book.sku)
        // The fetched licence is saved at the book's licence path; "links" is one of the keys in
        // the licence JSON the route returns.
        assertTrue(File(BookStorage.getLicensePath(book.sku!!, true, context)).readText().contains("links"))
    }

    @Test
    fun readingOnAnotherDeviceAsksToSyncAndNoOpensAsIs() = runBlocking {
        val book = loadBooks().first { it.sku == "9780000000011" }
        val token = preferences.preferencesFlow.value.token
        // A bookmark saved from another device id comes first, so the check finds it and asks to
        // sync; the sync model's message carries that device id.
        repository.sendBookSyncData("rest/V1/bookmarks/", token,
            BookSyncModel().apply { deviceId = "device-2"; email = user; bookIsbn = book.sku; lastOpenedPage = "4" })
        viewModel.checkPubValidity(book)
        val sync = await<UiState.BookSyncState>()
        assertEquals(context.getString(R.string.book_sync_ebook_message), sync.message)
        assertEquals("device-2", sync.bookSyncModel.message)
        // Answering the prompt through openMyBook with true still ends in OpenBookState for the
        // same book.
        viewModel.openMyBook(sync.book, true)
        assertEquals(book.sku, await<UiState.OpenBookState>().book.sku)
    }

    @Test
    fun expiredBookIsRemovedAndAudiobookWithoutTracksIsRefused() = runBlocking {
        val books = loadBooks()
        // Round-trips the first book through JSON so that only its expiry_date changes, to a day
        // long past.
        val expired = Gson().fromJson(Gson().toJson(books[0]).replace(Regex("\"expiry_date\":\"[^\"]*\""), "\"expiry_date\":\"2001-01-01\""), MyBookResponseModel::class.java)
        viewModel.setMyBooks(ArrayList(books).apply { set(0, expired) })
        viewModel.checkPubValidity(expired)
        // Deleting the book that LicenseExpiredState names should drop it from the stored list,
        // matched by both SKU and format.
        viewModel.deleteBookFromMyBooks(await<UiState.LicenseExpiredState>().book, true)
        await<UiState.BooksLoadedState>()
        assertFalse(preferences.preferencesFlow.value.myBooks!!.any { it.sku == books[0].sku && it.format == books[0].format })

        // An audiobook with an empty tracks list; fetching its licence must give ErrorState with
        // the error_gb_010 text.
        val noTracks = Gson().fromJson("{\"sku\":\"1\",\"format\":\"Audiobook\",\"license\":\"rest/V1/licenses/x/1\",\"tracks\":[]}", MyBookResponseModel::class.java)
        viewModel.getBookLicense(noTracks)
        assertEquals(context.getString(R.string.error_gb_010), await<UiState.ErrorState>().error)
    }

    @Test
    fun offlineOpenTellsToGoOnline() {
        val book = loadBooks().first { it.sku == "9780000000035" }
        // Clearing the active network makes the device look offline before the check.
        shadowOf(context.getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        viewModel.checkPubValidity(book)
        assertEquals(context.getString(R.string.my_account_read_offline), await<UiState.MessageState>().message)
    }
}
