/*
 * Drives the See all screen, SeeAllViewModel and SearchViewModel against one backend shared by the
 * whole class, and each test that needs a token first calls signIn so the view models find it in
 * preferences. seeAll builds the real activity and polls its adapter until rows appear. The
 * view-model tests call a load method, then await the matching state on conversion. goOffline
 * clears the active network for the rest of the test, so it comes after every step that needs the
 * backend, and the offline states are read straight from conversion with no await.
 */
package uk.co.welvonia.glassboxx.app_screens

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.squareup.picasso.PicassoProvider
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel.SearchViewModel
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.view.SeeAllActivity
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.seeall.adapter.SeeAllAdapter
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** See all (its screen and view model) and the Search view model, from the app's Hilt factory against the backend replacement. */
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
    /**
     * Opened once per test instance; its preferencesManager is the store that signIn writes and
     * whose token the view models' loadUserData is awaited for.
     */
    private val home = openHome()
    private val preferences = home.preferencesManager

    /** Signs the reader in by the one-time code and stores the token as the login screen does. */
    private fun signIn(): String = runBlocking {
        // The token is returned as well as stored, so a test can wait until a view model has
        // loaded that exact value.
        val token = signInByCode(backend, repository, user)
        preferences.updateLoginDetails(user, token, true)
        token
    }

    /** The books See all shows for [group], opened as My Books and Discover open it. */
    private fun seeAll(group: AttributeGroup): List<String?> {
        // Picasso's content provider is registered under the authority built from the package name
        // before the activity is built, so it already exists when the screen starts.
        Robolectric.setupContentProvider(PicassoProvider::class.java, "${context.packageName}.com.squareup.picasso")
        // The group is passed as the "categories" extra on the intent, and setup() runs the
        // activity through its start-up lifecycle.
        val screen = Robolectric.buildActivity(SeeAllActivity::class.java,
            Intent(context, SeeAllActivity::class.java).putExtra("categories", group)).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.book_list)
        // await keeps polling while takeIf yields null, that is, until the adapter's current list
        // is non-empty. Only the skus are returned, in list order, with null skus kept.
        return await { (list.adapter as SeeAllAdapter).currentList.takeIf { it.isNotEmpty() } }.map { it.sku }
    }

    /**
     * With a null active network, the shadowed ConnectivityManager reports no connection from here
     * on.
     */
    private fun goOffline() = shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    @Test
    fun seeAllLoadsTheCategorySortedThenTheNextPageThenDetails() = runBlocking {
        val token = signIn()
        // See all of a list that is not a category (My Books' recently added eBooks, the featured
        // group) shows that list; of a category, it fetches the category
        val owned = (repository.getMyBooks("rest/V1/customOrders/$user/sellerid/1", token) as Resource.Success).data!!
        // Keeps the owned books whose format equals the ebook or pdf string, ignoring case, to
        // build a group that is not a category.
        val eBooks = owned.filter { b -> listOf(R.string.ebook, R.string.pdf).any { b.format.equals(context.getString(it), true) } }
        // The group already carries its books, so See all is expected to show exactly these three
        // skus in this order.
        assertEquals(listOf("9780000000011", "9780000000028", "9780000000035"), seeAll(AttributeGroup("Recently Added eBooks", eBooks)))
        val groups = (repository.getCustomCategoryData("rest/V1/customCategories/sellerid/1", token) as Resource.Success).data!!
        assertEquals(listOf("9780000000011", "9780000000042"), seeAll(groups.first { it.key == "Featured Audio and eBooks" }))
        assertEquals(listOf("9780000000011", "9780000000035"), seeAll(groups.first { it.key == "Fiction" }))

        val model = home.viewModel<SeeAllViewModel>()
        model.loadUserData()
        // loadUserData completes asynchronously; waiting until baseUrl equals the token ensures
        // the loads below run signed in.
        await { model.baseUrl.takeIf { it == token } }

        // Category "10", sorted by "name", page 0.
        model.loadBooks("rest/V1/customCategories", "10", "name", 0)
        val page = await { model.conversion.value as? SeeAllViewModel.ViewState.BooksLoaded }
        assertEquals(listOf("Harbour Lights", "The Lighthouse Keeper"),
            page.result[0].values!!.map { it.name })
        // the next page is asked for by the category id its books carry
        assertEquals(listOf("10", "10"), page.result[0].values!!.map { it.categoryId })

        // Page 1 of the same category comes back with no books, so both of its books arrived on
        // page 0.
        model.loadMoreBooks("rest/V1/customCategories", "10", "name", 1)
        val more = await { model.conversion.value as? SeeAllViewModel.ViewState.MoreBooksLoaded }
        assertEquals(0, more.result[0].values!!.size)

        model.loadBookDetails("9780000000035", "eBook")
        val details = await { model.conversion.value as? SeeAllViewModel.ViewState.BookDetailsLoaded }
        assertEquals("9780000000035", details.result.sku)
        assertEquals("eBook", details.format)

        goOffline()
        // Offline, NoInternet is already set when loadBooks returns, so the next line casts
        // conversion directly, and the cast fails if any other state is there.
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
        // As in the See all test, waiting for the token keeps the search from running before the
        // user data is loaded.
        await { model.token.takeIf { it == token } }

        // Submitted back to back, so only "sleep" is expected to reach the backend after the
        // debounce, and the single result is its book.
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
        // No sign-in here: both refusals are in conversion as soon as onSearchSubmitted returns,
        // so they are read without await.
        val model = home.viewModel<SearchViewModel>()
        model.onSearchSubmitted("")
        assertEquals(context.getString(R.string.no_books_available),
            (model.conversion.value as SearchViewModel.UiState.EmptyQuery).message)
        goOffline()
        model.onSearchSubmitted("sleep")
        assertEquals(SearchViewModel.UiState.NoInternet::class, model.conversion.value::class)
    }
}
