/*
 * Checks DiscoverViewModel's category loading against a backend shared by the class. The viewModel
 * helper sets the category and banner keys and waits until loadUserData has filled userData; only
 * after that do the tests call getCustomCategoryData. The await extension waits for a
 * CategoriesState whose sortOrder matches, which separates the load for a given saved sort key
 * from an earlier one. Loaded categories are written to preferences, and the offline test depends
 * on that: it loads once online, cuts the network, then reads the saved copy with another sort
 * key.
 */
package uk.co.welvonia.glassboxx.app_screens.discover_screen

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
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel.DiscoverState
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.await
import uk.co.welvonia.glassboxx.AppBackend.Companion.openHome
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
import uk.co.welvonia.glassboxx.AppBackend.Companion.viewModel
import uk.co.welvonia.glassboxx.AppBackend.Companion.signInByCode

/** Discover's categories, sort and offline fallback through DiscoverViewModel against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
class DiscoverViewModelTest {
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
    private val preferences = openHome().preferencesManager

    /**
     * Called after signIn and after any saved sort key, because loadUserData reads the saved user
     * at this point.
     */
    private fun viewModel() = openHome().viewModel<DiscoverViewModel>().apply {
        categoryId = "rest/V1/customCategories/sellerid/1"
        dataKey = "rest/V1/cmsBlockCustom/mybooks1_banner"
        // as Discover's screen does, the saved user (token, sort, categories) is read first
        loadUserData()
        // Blocks until userData is non-null; the explicit Any type is needed because only
        // non-nullness is checked.
        await<Any> { userData }
    }

    private fun signIn() = runBlocking {
        preferences.updateLoginDetails(user, signInByCode(backend, repository, user), true)
    }

    /**
     * A categories state with a different sortOrder, such as one left by an earlier load, is
     * skipped and polling goes on.
     */
    private fun DiscoverViewModel.await(sortOrder: Int): DiscoverState.CategoriesState =
        await { (conversion.value as? DiscoverState.CategoriesState)?.takeIf { it.sortOrder == sortOrder } }

    @Test
    fun categoriesWithoutFeaturedAreShownAndSaved() {
        signIn()
        val viewModel = viewModel().apply { getCustomCategoryData() }
        val keys = listOf("Fiction", "Non-fiction", "Audiobooks")
        // "Featured Audio and eBooks" is missing both from what is shown and from what is saved.
        assertEquals(keys, viewModel.await(0).result.map { it.key })
        assertEquals(keys, preferences.preferencesFlow.value.customCategories!!.map { it.key })
        viewModel.getBanner()
        // Only the arrival of the banner state is checked, not its content.
        await { viewModel.conversion.value as? DiscoverState.ProductInfoState }
        viewModel.getBookDetails("9780000000011")
        assertEquals("9780000000011", await { viewModel.conversion.value as? DiscoverState.BookDetailsState }.result.sku)
    }

    @Test
    fun savedTitleSortReordersEachCategory() = runBlocking {
        signIn()
        // Saved before the view model is built, so loadUserData picks up sort key 1.
        preferences.saveSortKey(1)
        val viewModel = viewModel().apply { getCustomCategoryData() }
        // Identity with resultCategories selects the state carrying the view model's own sorted
        // list rather than an earlier unsorted one.
        val sorted = await { (viewModel.conversion.value as? DiscoverState.CategoriesState)?.takeIf { it.result === viewModel.resultCategories } }.result
        assertEquals(3, sorted.size)
        // For each group, the uppercased names must already be in ascending order, which makes the
        // comparison case-insensitive.
        sorted.forEach { group -> assertEquals(group.values!!.map { it.name!!.uppercase() }.sorted(), group.values!!.map { it.name!!.uppercase() }) }
        // loaded again, as when the screen is built anew, the sorted categories are not added twice
        val first = viewModel.conversion.value
        viewModel.getCustomCategoryData()
        // The new state must differ from the first by identity and still hold 3 groups; 6 would
        // mean the sorted groups were appended to those already held.
        assertEquals(3, await { (viewModel.conversion.value as? DiscoverState.CategoriesState)?.takeIf { it !== first && it.result === viewModel.resultCategories } }.result.size)
    }

    @Test
    fun offlineShowsTheSavedCategories() = runBlocking {
        signIn()
        // This online load writes the categories to preferences, and the offline view model below
        // reads them from there.
        viewModel().apply { getCustomCategoryData() }.await(0)
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        // Sort key 2 makes the offline state distinguishable from the online one, which had
        // sortOrder 0.
        preferences.saveSortKey(2)
        val offline = viewModel().apply { getCustomCategoryData() }.await(2)
        assertEquals(listOf("Fiction", "Non-fiction", "Audiobooks"), offline.result.map { it.key })
    }
}
