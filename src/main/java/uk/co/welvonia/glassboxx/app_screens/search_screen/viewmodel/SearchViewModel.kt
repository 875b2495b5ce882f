/*
 * Drives a search screen through one state flow of UiState values. A query goes from
 * onSearchSubmitted to performSearch, which waits 200 ms and then asks the repository for matching
 * books. loadBookDetails fetches one book's details and, when pagination is on, posts them only if
 * the book_info attribute is non-empty. Both network paths check connectivity first and post
 * NoInternet instead of launching work. loadUserData fills userData and token from the preferences
 * flow, and both request paths read them, so it should run first.
 */
package uk.co.welvonia.glassboxx.app_screens.search_screen.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.net.URLEncoder
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.NetworkUtils

class SearchViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {
    /**
     * Filled by loadUserData; sellerId is never assigned in this class and is read only in the
     * search URL.
     */
    var userData: UserData? = null
    var sellerId: String = ""
    var token: String = ""
    val preferencesFlow = preferencesManager.preferencesFlow
    /**
     * Single channel for every screen state; each method overwrites the current value, so a late
     * result from one request replaces whatever another request posted.
     */
    private val _conversion = MutableStateFlow<UiState>(UiState.Initial)
    val conversion: StateFlow<UiState> = _conversion
    /**
     * Holds the running search so that a newer search can cancel it.
     */
    private var job: Job? = null


    /**
     * States posted to conversion; NoInternet and Failure keep their text private, so from those
     * two an observer learns only which case occurred.
     */
    sealed class UiState {
        class NoInternet(private val message: String) : UiState()
        class Failure(private val error: String) : UiState()
        class NetworkState(val code: Int) : UiState()
        object DetailsLoading : UiState()
        object Initial : UiState()
        object Searching : UiState()
        class Loading : UiState()
        class EmptyQuery(val message: String) : UiState()
        class NoResults(val error: String) : UiState()
        class SearchResults(val result: List<MyBookResponseModel>) : UiState()
        class BookDetailsLoaded(val result: BookDetailsModel, val book: MyBookResponseModel) :
            UiState()
    }

    fun loadBookDetails(sku:String, book: MyBookResponseModel) {
        // Built from the user name that loadUserData stores, before the connectivity check runs.
        val emailURL = "rest/V1/customProducts/$sku/email/${userData?.userName}"
        if (BookStorage.isNetworkAvailable(context)) {
            // Posted on the caller's thread before the request starts.
            _conversion.value = UiState.DetailsLoading
            viewModelScope.launch(dispatchers.io) {

                when (val bookDetailsResult = repository.getBookDetails(emailURL, token)) {
                    is Resource.Error -> {
                        _conversion.value = UiState.Failure(bookDetailsResult.message!!)
                    }
                    is Resource.Success -> {
                        try {
                            val bookDetailsRespose = bookDetailsResult.data as BookDetailsModel
                            if (UApplication.isPaginationEnabled()){
                                var eBookUrlValue: String? = ""
                                // Scans every attribute and keeps the value of the last one coded
                                // book_info; with none, the value stays empty.
                                for (i in 0..bookDetailsRespose.customAttributes!!.size-1){
                                    if (bookDetailsRespose.customAttributes!![i].attributeCode == "book_info"){
                                        eBookUrlValue = bookDetailsRespose.customAttributes!![i].value
                                    }
                                }
                                // An empty value or the literal text [] counts as no book content,
                                // so a value of [] posts NoResults with the error_gb_010 message
                                // instead of the details.
                                if ((eBookUrlValue.isNullOrEmpty()) || (eBookUrlValue == "[]")) {
                                    _conversion.value =
                                        UiState.NoResults(context.getString(R.string.error_gb_010))
                                } else {
                                    _conversion.value = UiState.BookDetailsLoaded(bookDetailsRespose, book)
                                }

                            }else{
                                _conversion.value = UiState.BookDetailsLoaded(bookDetailsRespose, book)
                            }

                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            _conversion.value = UiState.Failure(context.getString(R.string.an_error_occurred))
                        }
                    }
                }


            }
        } else {
            _conversion.value = UiState.NoInternet(context.getString(R.string.no_internet_msg))
        }

    }

    fun refreshNetworkState() {
        // Maps the connection speed to a code: 2 when fast, 4 otherwise.
        val code = if (NetworkUtils.isFastConnection(context)) {
            2
        } else {
            4
        }
        _conversion.value = UiState.NetworkState(code)
    }

    fun performSearch(text: String) {
        if (BookStorage.isNetworkAvailable(context)) {
            // Cancelling the previous job means that when calls arrive within 200 ms of each
            // other, only the last text is sent; typing "ab" quickly cancels the "a" job during
            // its delay.
            job?.cancel()
            _conversion.value = UiState.Searching
            job = viewModelScope.launch(dispatchers.io) {
                // debounce rapid successive searches
                delay(200)

                // The query is URL-encoded as UTF-8 so that spaces and symbols survive as one path
                // segment.
                val url =
                    "rest/V1/customSearch/${URLEncoder.encode(text,"utf-8")}/sellerid/$sellerId"

                when (val searchResult = repository.getBookFromSearchResult(url,token)) {
                    is Resource.Error -> {
                        _conversion.value = UiState.Failure(searchResult.message!!)
                    }
                    is Resource.Success -> {
                        try {
                            _conversion.value =
                                UiState.SearchResults(searchResult.data!! as List<MyBookResponseModel>)
                        } catch (e: Exception) {
                            // A bad cast is only logged, so the state stays at Searching.
                            Log.e("failure", e.localizedMessage ?: e.toString())
                        }
                    }
                }
            }

        } else {
            _conversion.value = UiState.NoInternet(context.getString(R.string.no_internet_msg))
        }
    }

    fun onSearchSubmitted(text: String) {
        if (text.isEmpty()) {
            _conversion.value =
                UiState.EmptyQuery(context.getString(R.string.no_books_available))
        } else {
            // Loading is replaced at once by Searching when the network is up, or by NoInternet
            // when it is not.
            _conversion.value = UiState.Loading()
            performSearch(text)
        }
    }

    fun loadUserData(){
        viewModelScope.launch(dispatchers.io) {
            // collect keeps running for the view model's lifetime, so each new preference value
            // refreshes userData and token.
            preferencesFlow.collect {
                userData = it
                token = userData!!.token
            }
        }
    }
}
