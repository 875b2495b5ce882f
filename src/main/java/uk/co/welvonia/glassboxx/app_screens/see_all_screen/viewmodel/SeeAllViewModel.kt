/*
 * Drives a "see all" book list screen: it builds paged query paths, checks connectivity, fetches
 * book lists and single-book details through AppRepository on the IO dispatcher, and publishes
 * each outcome as a ViewState through one StateFlow. Each load method sets a Loading or Refreshing
 * state at once, then either NoInternet when there is no network or, later, the repository's error
 * or success state. The stored UserData and baseUrl are shared: loadUserData fills both from the
 * first preferences emission, and loadBookDetails reads userName from that UserData, so it depends
 * on loadUserData or setUserData having run first. loadMoreBooks reads the preferences once on its
 * own before it fetches.
 */
package uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

class SeeAllViewModel(private val repository: AppRepository,
                      private val dispatchers: DispatcherProvider,
                      private val preferencesManager: PreferencesManager,
                      private val context: Context) : ViewModel() {
    /**
     * Filled by setUserData; while it is still null, loadBookDetails puts the text "null" into its
     * path where the user name belongs.
     */
    private var userData: UserData? = null
    /**
     * Passed as the second argument to every repository call; loadUserData and loadMoreBooks
     * replace it with the token from the stored UserData.
     */
    var baseUrl: String = UApplication.getServerUrl()
    val preferencesFlow : Flow<UserData> = preferencesManager.preferencesFlow
    /**
     * The private mutable source, exposed read-only as conversion so only this class can emit
     * states.
     */
    private val mutableState = MutableStateFlow<ViewState>(ViewState.Initial)
    val conversion: StateFlow<ViewState> = mutableState

    sealed class ViewState {
        object Initial: ViewState()
        class ErrorState(private val error: String): ViewState()
        class NetworkState(val status: Int): ViewState()
        class NoInternet(val message: String): ViewState()
        class ValidationError(val error: String): ViewState()
        class BookDetailsLoaded(val result: BookDetailsModel, val format: String): ViewState()
        object Loading: ViewState()
        class BooksLoaded(val result: List<AttributeGroup>): ViewState()
        class MoreBooksLoaded(val result: List<AttributeGroup>): ViewState()
        object Refreshing: ViewState()
    }

    /**
     * Sets Refreshing, then emits BookDetailsLoaded with the caller's format unchanged, or an
     * error, no-internet or validation state.
     */
    fun loadBookDetails(sku: String, format: String) {
        val url = "rest/V1/customProducts/$sku/email/${userData?.userName}"
        mutableState.value = ViewState.Refreshing
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                when (val result = repository.getBookDetails(url, baseUrl)) {
                    is Resource.Error -> {
                        mutableState.value = ViewState.ErrorState(result.message!!)
                    }
                    is Resource.Success -> {
                        // The try covers the non-null assertions on data and customAttributes, so
                        // missing fields become the generic error state.
                        try {
                            val bookDetailsModel: BookDetailsModel = result.data!!
                            if (UApplication.isPaginationEnabled()) {
                                val filteredBooks = bookDetailsModel.customAttributes!!.filter { b->
                                    b.attributeCode == "book_info" }
                                var result: String? = ""
                                // If several book_info attributes exist, only the last one's value
                                // is kept: values "[]" then "[7]" leave "[7]".
                                for (book in filteredBooks) {
                                    result = book.value
                                }
                                // With no book_info attribute, result stays "" and this branch
                                // runs, as it does for a null value or the literal "[]".
                                if (result.isNullOrEmpty() || result == "[]") {
                                    // No usable book_info attribute
                                    mutableState.value = ViewState.ValidationError(context.getString(R.string.error_gb_010))
                                } else {
                                    mutableState.value = ViewState.BookDetailsLoaded(bookDetailsModel, format)
                                }
                            } else {
                                mutableState.value = ViewState.BookDetailsLoaded(bookDetailsModel, format)
                            }
                        } catch (e : Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            mutableState.value = ViewState.ErrorState(context.getString(R.string.an_error_occurred))
                        }
                    }
                }
            }
        } else {
            mutableState.value = ViewState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * currentPage is zero-based and sent one higher; for example "c", "5", "name", 0 gives
     * "c/query/filter=5&sort=name&limit=20&page=1&order=asc".
     */
    fun loadBooks(customCategoriesUrl: String, categoryId: String, sortKey: String, currentPage: Int) {
        var url = ""
        // Only "name" and "author" add a sort parameter; any other key, such as "price", leaves
        // sorting to the server.
        if (sortKey == "name" || sortKey == "author") {
            url = "$customCategoriesUrl/query/filter="+categoryId+"&sort="+sortKey+"&limit=20&page="+(currentPage + 1)+"&order=asc"
        } else {
            url = "$customCategoriesUrl/query/filter="+categoryId+"&limit=20&page="+(currentPage + 1)+"&order=asc"
        }
        // Loading marks a first page, while loadMoreBooks uses Refreshing so observers can tell
        // the two apart.
        mutableState.value = ViewState.Loading
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                when (val result = repository.getBooksForSeeAll(url, baseUrl)) {
                    is Resource.Error -> {
                        mutableState.value = ViewState.ErrorState(result.message!!)
                    }
                    is Resource.Success -> {
                        try {
                            val bookAttributeList: List<AttributeGroup> = result.data!!
                            // The list replaces whatever the screen shows, unlike MoreBooksLoaded,
                            // which carries only the next page.
                            mutableState.value = ViewState.BooksLoaded(bookAttributeList)
                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            mutableState.value = ViewState.ErrorState(context.getString(R.string.an_error_occurred))
                        }
                    }
                }
            }
        } else {
            mutableState.value = ViewState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Builds the same path as loadBooks, with nextPage also zero-based and sent one higher.
     */
    fun loadMoreBooks(customCategoriesUrl: String, categoryId: String, sortKey: String, nextPage: Int) {
        val url: String
        if (sortKey == "name" || sortKey == "author") {
            url = "$customCategoriesUrl/query/filter="+categoryId+"&sort="+sortKey+"&limit=20&page="+(nextPage + 1)+"&order=asc"
        } else {
            url = "$customCategoriesUrl/query/filter="+categoryId+"&limit=20&page="+(nextPage + 1)+"&order=asc"
        }
        // Refreshing is set before the network check, so a missing connection moves straight on to
        // NoInternet.
        mutableState.value = ViewState.Refreshing
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                // Only the first emitted user data is used, so this request runs once and emits
                // MoreBooksLoaded once.
                preferencesFlow.take(1).collect { userData ->
                    baseUrl = userData.token
                    when (val result = repository.getBooksForSeeAll(url, baseUrl)) {
                        is Resource.Error -> {
                            mutableState.value = ViewState.ErrorState(result.message!!)
                        }
                        is Resource.Success -> {
                            try {
                                val bookAttributeList: List<AttributeGroup> = result.data!!
                                mutableState.value = ViewState.MoreBooksLoaded(bookAttributeList)
                            } catch (e: Exception) {
                                Log.e("failure", e.localizedMessage ?: e.toString())
                                mutableState.value = ViewState.ErrorState(context.getString(R.string.an_error_occurred))
                            }

                        }
                    }
                }
            }
        } else {
            mutableState.value = ViewState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Emits status 2 when a network is available and 4 otherwise, without making any request.
     */
    fun checkConnectivity() {
        if (BookStorage.isNetworkAvailable(context)) {
            mutableState.value = ViewState.NetworkState(2)
        } else {
            mutableState.value = ViewState.NetworkState(4)
        }
    }

    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            // The collect would otherwise keep running for every later preferences change; the
            // cancel below ends this launched coroutine after the first value.
            preferencesFlow.collect { userData ->
                setUserData(userData)
                baseUrl = userData.token
                // Only the first emitted user data is needed
                cancel("no longer required!")
            }
        }
    }

    /**
     * Public so the screen can also set or clear the user whose name loadBookDetails puts into its
     * path.
     */
    fun setUserData(user: UserData?) {
        this.userData = user
    }
}
