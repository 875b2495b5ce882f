package uk.co.welvonia.glassboxx.app_screens.discover_screen

import android.net.ConnectivityManager
import backend.Backend
import kotlinx.coroutines.Dispatchers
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
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel
import uk.co.welvonia.glassboxx.app_screens.discover_screen.viewmodel.DiscoverViewModel.DiscoverState
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.appRepository
import uk.co.welvonia.glassboxx.AppBackend.Companion.startBackend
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
    private val preferences = PreferencesManager(context)

    private fun viewModel() = DiscoverViewModel(repository, object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
    }, preferences, context).apply {
        categoryId = "rest/V1/customCategories/sellerid/1"
        dataKey = "rest/V1/cmsBlockCustom/mybooks1_banner"
    }

    private fun signIn() = runBlocking {
        preferences.updateLoginDetails(user, signInByCode(backend, repository, user), true)
    }

    private fun DiscoverViewModel.await(sortOrder: Int): DiscoverState.CategoriesState = runBlocking {
        withTimeout(20_000) { conversion.first { it is DiscoverState.CategoriesState && it.sortOrder == sortOrder } as DiscoverState.CategoriesState }
    }

    @Test
    fun categoriesWithoutFeaturedAreShownAndSaved() {
        signIn()
        val viewModel = viewModel().apply { loadUserData(); getCustomCategoryData() }
        val keys = listOf("Fiction", "Non-fiction", "Audiobooks")
        assertEquals(keys, viewModel.await(0).result.map { it.key })
        assertEquals(keys, preferences.preferencesFlow.value.customCategories!!.map { it.key })
        viewModel.getBanner()
        runBlocking { withTimeout(20_000) { viewModel.conversion.first { it is DiscoverState.ProductInfoState } } }
        viewModel.getBookDetails("9780000000011")
        val details = runBlocking { withTimeout(20_000) { viewModel.conversion.first { it is DiscoverState.BookDetailsState } } }
        assertEquals("9780000000011", (details as DiscoverState.BookDetailsState).result.sku)
    }

    @Test
    fun savedTitleSortReordersEachCategory() = runBlocking {
        signIn()
        preferences.saveSortKey(1)
        val viewModel = viewModel().apply { loadUserData(); getCustomCategoryData() }
        val sorted = withTimeout(20_000) {
            viewModel.conversion.first { it is DiscoverState.CategoriesState && it.result === viewModel.resultCategories }
        }.let { (it as DiscoverState.CategoriesState).result }
        assertEquals(3, sorted.size)
        sorted.forEach { group -> assertEquals(group.values!!.map { it.name!!.uppercase() }.sorted(), group.values!!.map { it.name!!.uppercase() }) }
    }

    @Test
    fun offlineShowsTheSavedCategories() = runBlocking {
        signIn()
        viewModel().apply { loadUserData(); getCustomCategoryData() }.await(0)
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        preferences.saveSortKey(2)
        val offline = viewModel().apply { loadUserData(); getCustomCategoryData() }.await(2)
        assertEquals(listOf("Fiction", "Non-fiction", "Audiobooks"), offline.result.map { it.key })
    }
}
