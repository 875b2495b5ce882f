package uk.co.welvonia.glassboxx.app_screens

import android.content.Context
import android.net.ConnectivityManager
import backend.Backend
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** See all and Search view models from the app's Hilt factory against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class SeeAllAndSearchViewModelTest {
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
    private val repository = appRepository()
    private val home = openHome()
    private val preferences = home.preferencesManager

    /** Signs the reader in by the one-time code and stores the token as the login screen does. */
    private fun signIn(): String = runBlocking {
        val token = signInByCode(backend, repository, user)
        preferences.updateLoginDetails(user, token, true)
        token
    }

    private fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun seeAllLoadsTheCategorySortedThenTheNextPageThenDetails() = runBlocking {
        val token = signIn()
        val model = home.viewModel<SeeAllViewModel>()
        model.loadUserData()
        await { model.baseUrl.takeIf { it == token } }

        model.loadBooks("rest/V1/customCategories", "10", "name", 0)
        val page = await { model.conversion.value as? SeeAllViewModel.ViewState.BooksLoaded }
        assertEquals(listOf("Harbour Lights", "The Lighthouse Keeper"),
            page.result[0].values!!.map { it.name })

        model.loadMoreBooks("rest/V1/customCategories", "10", "name", 1)
        val more = await { model.conversion.value as? SeeAllViewModel.ViewState.MoreBooksLoaded }
        assertEquals(0, more.result[0].values!!.size)

        model.loadBookDetails("9780000000035", "eBook")
        val details = await { model.conversion.value as? SeeAllViewModel.ViewState.BookDetailsLoaded }
        assertEquals("9780000000035", details.result.sku)
        assertEquals("eBook", details.format)

        goOffline()
        model.loadBooks("rest/V1/customCategories", "10", "author", 0)
        assertEquals(context.getString(R.string.no_internet_msg),
            (model.conversion.value as SeeAllViewModel.ViewState.NoInternet).message)
    }

    @Test
    fun searchSendsOnlyTheLastQueryAfterTheDebounce() = runBlocking {
        val token = signIn()
        val model = home.viewModel<SearchViewModel>()
        model.sellerId = "1"
        model.loadUserData()
        await { model.token.takeIf { it == token } }

        model.onSearchSubmitted("s")
        model.onSearchSubmitted("sleep")
        val results = await { model.conversion.value as? SearchViewModel.UiState.SearchResults }
        assertEquals(listOf("9780000000059"), results.result.map { it.sku })

        model.loadBookDetails("9780000000059", results.result[0])
        val details = await { model.conversion.value as? SearchViewModel.UiState.BookDetailsLoaded }
        assertEquals("Stories for Sleep", details.result.name)
    }

    @Test
    fun emptyAndOfflineSearchesAreRefused() {
        val model = home.viewModel<SearchViewModel>()
        model.onSearchSubmitted("")
        assertEquals(context.getString(R.string.no_books_available),
            (model.conversion.value as SearchViewModel.UiState.EmptyQuery).message)
        goOffline()
        model.onSearchSubmitted("sleep")
        assertEquals(SearchViewModel.UiState.NoInternet::class, model.conversion.value::class)
    }
}
