package uk.co.welvonia.glassboxx.app_screens

import android.content.Context
import android.net.ConnectivityManager
import backend.Backend
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.di.AppModule
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** See all and Search view models with the app's repository against the backend replacement. */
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
    private val module = AppModule.INSTANCE
    private val repository = appRepository()
    private val preferences = PreferencesManager(context)

    /** Signs the reader in by the one-time code and stores the token as the login screen does. */
    private fun signIn(): String = runBlocking {
        val token = signInByCode(backend, repository, user)
        preferences.updateLoginDetails(user, token, true)
        token
    }

    private suspend fun <T> await(what: () -> T?): T = withTimeout(10_000) {
        var value = what()
        while (value == null) { delay(10); value = what() }
        value
    }

    private fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun seeAllLoadsTheCategorySortedThenTheNextPageThenDetails() = runBlocking {
        val token = signIn()
        val model = SeeAllViewModel(repository, module.provideDispatchers(), preferences, context)
        model.loadUserData()
        await { model.baseUrl.takeIf { it == token } }

        model.loadBooks("rest/V1/customCategories", "10", "name", 0)
        val page = withTimeout(10_000) { model.conversion.first { it is SeeAllViewModel.ViewState.BooksLoaded } }
        assertEquals(listOf("Harbour Lights", "The Lighthouse Keeper"),
            (page as SeeAllViewModel.ViewState.BooksLoaded).result[0].values!!.map { it.name })

        model.loadMoreBooks("rest/V1/customCategories", "10", "name", 1)
        val more = withTimeout(10_000) { model.conversion.first { it is SeeAllViewModel.ViewState.MoreBooksLoaded } }
        assertEquals(0, (more as SeeAllViewModel.ViewState.MoreBooksLoaded).result[0].values!!.size)

        model.loadBookDetails("9780000000035", "eBook")
        val details = withTimeout(10_000) { model.conversion.first { it is SeeAllViewModel.ViewState.BookDetailsLoaded } }
        assertEquals("9780000000035", (details as SeeAllViewModel.ViewState.BookDetailsLoaded).result.sku)
        assertEquals("eBook", details.format)

        goOffline()
        model.loadBooks("rest/V1/customCategories", "10", "author", 0)
        assertEquals(context.getString(R.string.no_internet_msg),
            (model.conversion.value as SeeAllViewModel.ViewState.NoInternet).message)
    }

    @Test
    fun searchSendsOnlyTheLastQueryAfterTheDebounce() = runBlocking {
        val token = signIn()
        val model = SearchViewModel(repository, module.provideDispatchers(), preferences, context)
        model.sellerId = "1"
        model.loadUserData()
        await { model.token.takeIf { it == token } }

        model.onSearchSubmitted("s")
        model.onSearchSubmitted("sleep")
        val results = withTimeout(10_000) { model.conversion.first { it is SearchViewModel.UiState.SearchResults } }
        assertEquals(listOf("9780000000059"), (results as SearchViewModel.UiState.SearchResults).result.map { it.sku })

        model.loadBookDetails("9780000000059", results.result[0])
        val details = withTimeout(10_000) { model.conversion.first { it is SearchViewModel.UiState.BookDetailsLoaded } }
        assertEquals("Stories for Sleep", (details as SearchViewModel.UiState.BookDetailsLoaded).result.name)
    }

    @Test
    fun emptyAndOfflineSearchesAreRefused() {
        val model = SearchViewModel(repository, module.provideDispatchers(), preferences, context)
        model.onSearchSubmitted("")
        assertEquals(context.getString(R.string.no_books_available),
            (model.conversion.value as SearchViewModel.UiState.EmptyQuery).message)
        goOffline()
        model.onSearchSubmitted("sleep")
        assertEquals(SearchViewModel.UiState.NoInternet::class, model.conversion.value::class)
    }
}
