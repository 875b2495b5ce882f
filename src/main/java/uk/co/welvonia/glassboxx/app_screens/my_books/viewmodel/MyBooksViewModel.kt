/*
 * Runs the My Books screen. It fetches the user's books, banners and recommendations through the
 * repository and keeps the results in fields, so a later call can answer from memory. Every
 * outcome becomes a UiState on one MutableStateFlow, which the screen reads through conversion.
 * Most loaders follow one pattern: if userData and the cached field are set, replay the field;
 * otherwise emit a waiting state, check the network, launch on the IO dispatcher and turn
 * Resource.Success or Resource.Error into a state. An Unauthorized error passes a numeric id to
 * getNewToken, which saves a fresh token and re-runs the loader that id names. Book downloads,
 * syncs and path saves are kept in bookJob so stopCoroutine can cancel the latest one.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.PreviewService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.common.Resource
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.AttributeGroup
import uk.co.welvonia.glassboxx.model.BannerModel
import uk.co.welvonia.glassboxx.model.BookDetailsModel
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService
import java.io.File
import java.net.URLEncoder

/**
 * The dispatchers object picks the thread for each launch: io for network, database and file work,
 * main for the sync and refresh tasks, and default for sorting. Of the two DAOs, dao reads
 * bookmark rows by user and deletes them by key, and bookMarksDao clears bookmarks and updates the
 * last opened page.
 */
@Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS", "NAME_SHADOWING", "RedundantExplicitType")
class MyBooksViewModel(
    internal val repository: AppRepository,
    internal val dispatchers: DispatcherProvider,
    internal val preferencesManager: PreferencesManager, internal val context: Context,
    internal val dao: BookMarkDao,
    internal val bookMarksDao: EbookPlayerDao
) :
    ViewModel() {

    /**
     * Assigned in init to the class's simple name, so getTag never meets an uninitialised
     * lateinit.
     */
    internal lateinit var tag: String
    /**
     * Starts empty and is replaced by setToken, including from getNewToken. It is the token sent
     * by every repository request here except loadRecommendedBooks, which reads userData's token,
     * and the token request itself.
     */
    internal lateinit var token: String
    /**
     * Holds only the most recent job started by downloadBook, getBookLicense, loadBookSyncData,
     * loadBookData, setCurrentBookLocation or saveBookPath. Each assignment replaces the previous
     * reference, so stopCoroutine can reach only the newest of these jobs. The private setter
     * keeps assignments inside this class.
     */
    var bookJob: Job? = null
        private set
    /**
     * Empty until setAppId is called. It fills the sellerid path segment of the book URLs and the
     * app parameter of the token request.
     */
    private lateinit var appId: String
    private var isLoading: Boolean = false
    /**
     * Every cached branch below also requires this to be non-null. Several requests read its
     * email, token or deviceId, many of them through !!.
     */
    var userData: UserData? = null
    /**
     * Empty after init. loadRecommendedBooks logs it and sends it as the request path,
     * dereferencing it with !!.
     */
    private var recommendedUrl: String? = ""
    /**
     * A null value means the list is not held in memory. loadUserData uses this to choose between
     * starting a collector and replaying the stored lists.
     */
    internal var myBooks: List<MyBookResponseModel>? = null
    /**
     * The cache fields from here down answer repeat banner and recommendation calls. loadMyBooks
     * clears firstBanner and recommendedBooks, so those two are fetched again after a books
     * reload, while secondBanner and newUserBanner stay cached.
     */
    private var firstBanner: BannerModel? = null
    private var secondBanner: BannerModel? = null
    private var newUserBanner: BannerModel? = null
    private var recommendedBooks: List<AttributeGroup>? = null
    /**
     * Filled by the splitting branch of loadMyBooks. The paginated append path sets them to empty
     * lists.
     */
    internal var recentlyAddedEBooks: List<MyBookResponseModel>? = null
    internal var recentlyAddedAudioBooks: List<MyBookResponseModel>? = null
    /**
     * Each launch that collects this flow starts its own subscription.
     */
    val preferencesFlow: Flow<UserData> = preferencesManager.preferencesFlow
    /**
     * A StateFlow keeps only its latest value and ignores an assignment equal to the current one.
     * Assigning the same object state, such as LoadingState, twice in a row emits once. Fast
     * successive assignments may reach a slow collector only as the last one.
     */
    internal val stateFlow = MutableStateFlow<UiState>(UiState.InitialState)
    val conversion: StateFlow<UiState> = stateFlow

    /**
     * The empty values are placeholders until setAppId and setToken are called. They also keep the
     * lateinit getters from throwing.
     */
    init {
        appId = ""
        token = ""
        recommendedUrl = ""
        tag = MyBooksViewModel::class.simpleName.toString()
    }

    fun setAppId(appId: String) {
        this.appId = appId
    }

    fun setToken(token: String) {
        this.token = token
    }

    fun getTag(): String {
        return tag
    }

    fun getAppId(): String {
        return appId
    }

    fun getToken(): String {
        return token
    }

    fun getRecommendedUrl(): String? {
        return recommendedUrl
    }

    fun shareBook(
        bookFormat: String,
        shareLink: String,
        bookTitle: String,
        authorName: String,
        publisherName: String,
    ) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/html"
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "${if (bookFormat == "Audiobook") "I'm listening " else "I'm reading "}$bookTitle by $authorName from $publisherName on the ${UApplication.getAppName()} app and I thought you might like it!\n\n$shareLink"
        )
        stateFlow.value = UiState.ShareState(intent)
    }

    /**
     * With loadFromAPI false and both userData and myBooks present, the lists are replayed at once
     * with no network call. If either is absent, a collector is started. With loadFromAPI true, a
     * startup collector is always started.
     */
    fun loadUserData(loadFromAPI: Boolean = false) {
        if (!loadFromAPI) {
            if (userData == null || myBooks == null) {
                // This collector lasts as long as viewModelScope: it loads the books when none are
                // stored and sends the stored lists on every change.
                viewModelScope.launch(dispatchers.io) {
                    preferencesFlow.collect(UserDataCollector(this@MyBooksViewModel))
                }
            } else {
                // With pagination, the recent lists are sent empty. Without it, the !! relies on
                // loadMyBooks having set both recent lists whenever it set myBooks.
                stateFlow.value = if (UApplication.isPaginationEnabled()) {
                    UiState.BooksLoadedState(myBooks!!, arrayListOf(), arrayListOf())
                } else {
                    UiState.BooksLoadedState(
                        myBooks!!,
                        recentlyAddedEBooks!!,
                        recentlyAddedAudioBooks!!
                    )
                }
            }
        } else {
            viewModelScope.launch(dispatchers.io) {
                // The collector receives the collecting coroutine's own scope as well as the view
                // model.
                preferencesFlow.collect(StartupUserDataCollector(this@MyBooksViewModel, this))
            }
        }
    }

    /**
     * Each call starts one more collection. Collections started by earlier calls are not cancelled
     * here.
     */
    fun loadUserDataForBookDetails() {
        viewModelScope.launch(dispatchers.io) {
            preferencesFlow.collect(BooksFilterCollector(this@MyBooksViewModel))
        }
    }

    /**
     * After an Unauthorized error, getNewToken(6) calls this method again. newUserBanner is still
     * null at that point, so the request is repeated with the new token.
     */
    fun loadNewUserBanner() {
        if (userData != null && newUserBanner != null) {
            stateFlow.value = UiState.NewUserBannerState(newUserBanner!!)
        } else {
            val url = "rest/V1/cmsBlockCustom/newuser_banner"
            // LoadingState is emitted before the network check, so when offline, MessageState
            // replaces it straight away.
            stateFlow.value = UiState.LoadingState
            if (BookStorage.isNetworkAvailable(context)) {
                viewModelScope.launch(dispatchers.io) {
                    repository.getBanner(url, getToken()).also { result ->
                        when (result) {
                            is Resource.Success -> {
                                // A Success whose data is null throws at !!, and the catch turns
                                // that into a retryable ErrorState instead of crashing the
                                // coroutine.
                                try {
                                    setNewUserBanner(result.data!!)
                                    stateFlow.value =
                                        UiState.NewUserBannerState(result.data)
                                } catch (e: Exception) {
                                    Log.e("failure", e.localizedMessage ?: e.toString())
                                    stateFlow.value =
                                        UiState.ErrorState(
                                            context.getString(R.string.an_error_occurred),
                                            true
                                        )
                                }
                            }
                            is Resource.Error ->
                                if (result.message.contains("Unauthorized"))
                                    // Id 6 makes getNewToken call loadNewUserBanner again after
                                    // saving the new token.
                                    getNewToken(6)
                                else
                                    stateFlow.value = UiState.ErrorState(
                                        context.getString(
                                            R.string.an_error_occurred
                                        ), true
                                    )
                            else -> {

                            }
                        }
                    }
                }
            } else {
                stateFlow.value = UiState.MessageState(context.getString(R.string.no_internet_msg))
            }
        }
    }

    /**
     * Unlike the banner loaders, the request sends userData's token rather than the token field. A
     * token renewed by getNewToken reaches this call only once userData carries it. Offline, this
     * loader emits OfflineState, not a message.
     */
    fun loadRecommendedBooks() {
        if (userData != null && recommendedBooks != null) {
            stateFlow.value = UiState.RecommendedBooksState(
                recommendedBooks!!
            )
        } else {
            // Logged with !!, so a null recommendedUrl throws here, before any state is emitted.
            Log.e("RecUrl", recommendedUrl!!)
            stateFlow.value = UiState.LoadingState
            if (BookStorage.isNetworkAvailable(context)) {
                viewModelScope.launch(dispatchers.io) {
                    repository.getRecommendedBooks(getRecommendedUrl()!!, userData!!.token)
                        .also { result ->
                            when (result) {
                                is Resource.Success -> {
                                    try {
                                        setRecommendedBooks(result.data!!)
                                        stateFlow.value =
                                            UiState.RecommendedBooksState(result.data!!)
                                    } catch (e: Exception) {
                                        Log.e("failure", e.localizedMessage ?: e.toString())
                                        stateFlow.value =
                                            UiState.ErrorState(
                                                context.getString(R.string.an_error_occurred),
                                                true
                                            )
                                    }
                                }
                                is Resource.Error ->
                                    if (result.message.contains("Unauthorized"))
                                        // Id 2 makes getNewToken re-run this loader.
                                        // recommendedBooks is still null then, so the fetch is
                                        // repeated.
                                        getNewToken(2)
                                    else
                                        stateFlow.value = UiState.ErrorState(
                                            context.getString(
                                                R.string.an_error_occurred
                                            ), true
                                        )
                                else -> {

                                }
                            }
                        }
                }
            } else {
                stateFlow.value = UiState.OfflineState
            }
        }
    }

    /**
     * Same flow as loadFirstBanner, with its own URL and id 5 for the token retry.
     */
    fun loadSecondBanner() {
        if (userData != null && secondBanner != null) {
            stateFlow.value = UiState.SecondBannerState(secondBanner!!)
        } else {
            val url = "rest/V1/cmsBlockCustom/mybooks1-gif"
            stateFlow.value = UiState.LoadingState
            if (BookStorage.isNetworkAvailable(context)) {
                viewModelScope.launch(dispatchers.io) {
                    repository.getBanner(url, getToken()).also { result ->
                        when (result) {
                            is Resource.Success -> {
                                try {
                                    setSecondBanner(result.data!!)
                                    stateFlow.value = UiState.SecondBannerState(result.data)
                                } catch (e: Exception) {
                                    Log.e("failure", e.localizedMessage ?: e.toString())
                                    stateFlow.value =
                                        UiState.ErrorState(
                                            context.getString(R.string.an_error_occurred),
                                            true
                                        )
                                }
                            }
                            is Resource.Error ->
                                if (result.message.contains("Unauthorized")) getNewToken(
                                    5
                                ) else stateFlow.value = UiState.ErrorState(
                                    context.getString(
                                        R.string.an_error_occurred
                                    ), true
                                )
                            else -> {

                            }
                        }
                    }
                }
            } else {
                stateFlow.value = UiState.MessageState(context.getString(R.string.no_internet_msg))
            }
        }
    }

    /**
     * loadMyBooks sets firstBanner to null, so after a books reload this method fetches the banner
     * again instead of replaying it.
     */
    fun loadFirstBanner() {
        if (userData != null && firstBanner != null) {
            stateFlow.value = UiState.FirstBannerState(firstBanner!!)
        } else {
            val url = "rest/V1/cmsBlockCustom/mybooks1_banner"

            stateFlow.value = UiState.LoadingState
            if (BookStorage.isNetworkAvailable(context)) {
                viewModelScope.launch(dispatchers.io) {
                    repository.getBanner(url, getToken()).also { result ->
                        when (result) {
                            is Resource.Success -> {
                                try {
                                    setFirstBanner(result.data!!)
                                    stateFlow.value = UiState.FirstBannerState(result.data)
                                } catch (e: Exception) {
                                    Log.e("failure", e.localizedMessage ?: e.toString())
                                    stateFlow.value =
                                        UiState.ErrorState(
                                            context.getString(R.string.an_error_occurred),
                                            true
                                        )
                                }
                            }
                            is Resource.Error -> {
                                // Id 4 makes getNewToken call loadFirstBanner again.
                                if (result.message.contains("Unauthorized")) getNewToken(
                                    4
                                ) else stateFlow.value = UiState.ErrorState(
                                    context.getString(
                                        R.string.an_error_occurred
                                    ), true
                                )
                            }
                            else -> {

                            }
                        }
                    }
                }
            } else {
                stateFlow.value = UiState.MessageState(context.getString(R.string.no_internet_msg))
            }
        }
    }

    /**
     * Reloads the book list. Without pagination it fetches the whole list, splits it into eBooks
     * and audiobooks, and saves it. With pagination it asks for the next page of ten, worked out
     * from the list in preferences, and appends it when earlier pages exist. Every result ends in
     * a BooksLoadedState or an error state.
     */
    fun loadMyBooks() {
        Log.e("getMyBooks", "$isLoading  regi-screen")
        if (BookStorage.isNetworkAvailable(context)) {
            stateFlow.value = UiState.LoadingState
            viewModelScope.launch(dispatchers.io) {
                // Clearing these caches makes the next recommended and first-banner calls fetch
                // again rather than show data from before the reload.
                setRecentlyAddedEBooks(null)
                setRecentlyAddedAudioBooks(null)
                setRecommendedBooks(null)
                setFirstBanner(null)
                // Number of pages already stored for this user
                val page: Int? =
                    if (userData?.myBooks.isNullOrEmpty()) 0
                    else userData?.myBooks?.size?.div(10)
                // Example: userData holds 25 books, so page is 25 / 10 = 2 and the query asks for
                // page 3 with limit 10. A null or empty stored list gives page 0 and asks for page
                // 1. The email is URL-encoded, so an @ becomes %40.
                val url = if (UApplication.isPaginationEnabled()) {
                    "rest/V1/customOrders/${
                        URLEncoder.encode(
                            userData?.email,
                            "utf-8"
                        )
                    }/sellerid/${getAppId()}/query/limit=10&page=${page?.plus(1)}"
                } else {
                    // Only a full reload drops the in-memory list before the request. The
                    // paginated path keeps it.
                    setMyBooks(null)
                    "rest/V1/customOrders/${
                        URLEncoder.encode(
                            userData?.email,
                            "utf-8"
                        )
                    }/sellerid/${getAppId()}"
                }
                repository.getMyBooks(url, getToken()).also { result ->
                    when (result) {
                        is Resource.Success -> {
                            try {
                                val audioBooks = ArrayList<MyBookResponseModel>()
                                val eBooks = ArrayList<MyBookResponseModel>()
                                // Only pages after the first take this branch. The new page is
                                // appended to the list stored in preferences, and the stored list
                                // is saved and made current. eBooks and audioBooks stay empty
                                // here, so the recent lists become empty.
                                if (UApplication.isPaginationEnabled() && (page as Int) > 0) {
                                    val savedBooks = userData?.myBooks as ArrayList<MyBookResponseModel>
                                    savedBooks.addAll(result.data!!.toMutableList())
                                    preferencesManager.saveMyBooks(savedBooks)
                                    setMyBooks(savedBooks)
                                } else {
                                    for (book in result.data!!) {
                                        // Formats are compared to the ebook and pdf strings
                                        // without regard to case. Any other value counts as audio.
                                        // A null format also counts as audio, because Kotlin's
                                        // nullable equals with a non-null argument returns false.
                                        if (!book.format.equals(
                                                context.getString(R.string.ebook),
                                                true
                                            ) && !book.format.equals(
                                                context.getString(R.string.pdf),
                                                true
                                            )
                                        ) {
                                            audioBooks.add(book)
                                        } else {
                                            eBooks.add(book)
                                        }
                                    }
                                    when {
                                        // Every branch saves the fetched list. Only the type
                                        // conversion differs with the number of items.
                                        result.data.isEmpty() ->
                                            preferencesManager.saveMyBooks(ArrayList())
                                        result.data.size == 1 ->
                                            preferencesManager.saveMyBooks(
                                                result.data as ArrayList<MyBookResponseModel>
                                            )
                                        else ->
                                            preferencesManager.saveMyBooks(
                                                result.data.toMutableList() as ArrayList<MyBookResponseModel>
                                            )
                                    }
                                    // The in-memory list is a mutable copy. loadMyBooksMore and
                                    // deleteBookFromMyBooks later cast it to ArrayList and change
                                    // it in place.
                                    setMyBooks(result.data.toMutableList())
                                }
                                setRecentlyAddedEBooks(eBooks)
                                setRecentlyAddedAudioBooks(audioBooks)
                                // The split lists are computed in both modes, but only the
                                // non-paginated state carries them to the screen.
                                stateFlow.value = if (UApplication.isPaginationEnabled()) {
                                    UiState.BooksLoadedState(getMyBooks()!!, ArrayList(), ArrayList())
                                } else {
                                    UiState.BooksLoadedState(getMyBooks()!!, eBooks, audioBooks)
                                }
                            } catch (e: Exception) {
                                Log.e("failure", e.localizedMessage ?: e.toString())
                                stateFlow.value = UiState.ErrorState(
                                    context.getString(R.string.an_error_occurred),
                                    true
                                )
                            }
                        }
                        is Resource.Error -> {
                            Log.e("error-message", result.message.toString())
                            if (result.message.contains("Unauthorized")) {
                                // Id 1 re-runs loadMyBooks after the token refresh, including its
                                // cache clearing and page calculation.
                                getNewToken(1)
                            } else {
                                // Any other error empties both the stored list and the in-memory
                                // lists, so the screen shows an empty library rather than stale
                                // books.
                                preferencesManager.saveMyBooks(ArrayList())
                                // BooksLoadedState is assigned straight after this, so a collector
                                // that has not read this value yet sees only the empty
                                // BooksLoadedState.
                                stateFlow.value = UiState.BooksErrorState(
                                    context.getString(R.string.an_error_occurred), true
                                )
                                setMyBooks(ArrayList())
                                setRecentlyAddedEBooks(ArrayList())
                                setRecentlyAddedAudioBooks(ArrayList())
                                stateFlow.value = UiState.BooksLoadedState(
                                    getMyBooks()!!,
                                    getRecentlyAddedEBooks()!!,
                                    getRecentlyAddedAudioBooks()!!
                                )
                            }
                        }
                        else -> {

                        }
                    }
                }
            }
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Fetches the next page for "show more". The page comes from the in-memory list, not from
     * preferences. Example: 25 books give page 25 / 10 + 1 = 3, which returns items 21 to 30 and
     * overlaps the five already held. That overlap is why matches are filtered out before
     * appending.
     */
    fun loadMyBooksMore(pageNumber: Int) {
        // ShowMoreState is emitted even when offline. InfoState then replaces it.
        stateFlow.value = UiState.ShowMoreState
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                val url1 =
                    "rest/V1/customOrders/${
                        URLEncoder.encode(
                            userData?.email,
                            "utf-8"
                        )
                    }/sellerid/${getAppId()}/query/limit=10&page=${
                        (if (getMyBooks().isNullOrEmpty().not()) ((getMyBooks()!!.size / 10)) else 0) + 1
                    }"
                repository.getMyBooks(url1, getToken()).also { result ->
                    when (result) {
                        is Resource.Success -> {
                            try {
                                // This aliases the in-memory list, so addAll below grows myBooks
                                // itself before setMyBooks is called.
                                val newBooks = getMyBooks() as ArrayList<MyBookResponseModel>


                                // Fetched books that share both sku and format, ignoring case,
                                // with a book already in the list. A book with the same sku but a
                                // different format still counts as new.
                                val booksAlreadyInList = arrayListOf<MyBookResponseModel>()


                                val result1 =
                                    ArrayList(result.data!!)

                                // A null sku or format in the response throws at !!, and the catch
                                // turns that into a retryable ErrorState.
                                result.data.forEach { listModel ->
                                    for (newModel in newBooks) {
                                        if (listModel.sku!!.equals(
                                                newModel.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            if (listModel.format!!.equals(
                                                    newModel.format,
                                                    ignoreCase = true
                                                )
                                            ) booksAlreadyInList.add(listModel)
                                        }
                                    }
                                }
                                // Each entry in booksAlreadyInList is an element of the response
                                // itself, so removing it from result1 removes that entry. Repeated
                                // matches make remove return false without harm.
                                result.data.forEach { listModel ->
                                    for (newModel in booksAlreadyInList) {
                                        if (listModel.sku!!.equals(
                                                newModel.sku,
                                                ignoreCase = true
                                            )
                                        ) {
                                            if (listModel.format!!.equals(
                                                    newModel.format,
                                                    ignoreCase = true
                                                )
                                            ) result1.remove(newModel)
                                        }
                                    }
                                }
                                // When every fetched book was a duplicate, or the page was empty,
                                // NoMoreBooksState is sent and nothing is saved.
                                if (result1.isNullOrEmpty().not()) {
                                    newBooks.addAll(result1)
                                    preferencesManager.saveMyBooks(newBooks)

                                    setMyBooks(newBooks)
                                    // New books are saved to preferences before sorting, and the
                                    // sort is told it comes from a load-more call along with the
                                    // page number.
                                    sortLastOpenedBooks(true, pageNumber)
                                } else {
                                    stateFlow.value =
                                        UiState.NoMoreBooksState("All your books have been loaded")
                                }
                            } catch (ex: Exception) {
                                Log.e("failure", ex.message.toString())
                                stateFlow.value =
                                    UiState.ErrorState(
                                        context.getString(R.string.an_error_occurred),
                                        true
                                    )
                            }
                        }
                        is Resource.Error -> {
                            // Unlike loadMyBooks, an Unauthorized error here does not trigger a
                            // token refresh. Every error becomes ErrorState.
                            Log.e("error-message", result.message.toString())
                            stateFlow.value =
                                UiState.ErrorState(
                                    context.getString(R.string.an_error_occurred),
                                    true
                                )
                        }
                        else -> {}
                    }
                }
            }
        } else {
            stateFlow.value = UiState.InfoState(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * HiddenState is used in place of LoadingState while the details are fetched. The book passed
     * in is returned with the details in BookDetailsState, so the screen keeps both.
     */
    fun loadBookDetails(
        sku: String,
        book: MyBookResponseModel
    ) {
        val url = "rest/V1/customProducts/$sku/email/${userData?.email}"
        stateFlow.value = UiState.HiddenState
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                repository.getBookDetails(url, getToken()).also { result ->
                    when (result) {
                        is Resource.Success -> {
                            try {
                                stateFlow.value = UiState.BookDetailsState(
                                    result.data!!,
                                    book
                                )
                            } catch (e: Exception) {
                                Log.e("failure", e.localizedMessage ?: e.toString())
                                stateFlow.value =
                                    UiState.ErrorState(
                                        context.getString(R.string.an_error_occurred),
                                        true
                                    )
                            }
                        }
                        is Resource.Error ->
                            if (result.message.contains("Unauthorized")) getNewToken(
                                3,
                                sku,
                                book
                            )
                            else
                                stateFlow.value = UiState.ErrorState(
                                    context.getString(
                                        R.string.an_error_occurred
                                    ), true
                                )
                        else -> {

                        }
                    }
                }
            }
        } else {
            stateFlow.value = UiState.MessageState(context.getString(R.string.you_are_offline))
        }
    }

    /**
     * When the sku differs from UApplication's current book id, ignoring case, the preview is
     * played from the stored file if it exists, or downloaded if not. When it is the same book, a
     * broadcast is sent to the running preview service instead of restarting it.
     */
    fun openBook(model: BookDetailsModel, bookFormat: String) {
        if (!UApplication.getBookId().equals(model.sku, ignoreCase = true)) {
            val filePath =
                BookStorage.getPreviewPath(model.sku!!, context, false)
            val file = File(filePath)
            if (file.exists()) {
                // Any running instance is stopped before the service is started with the new
                // bookData extra.
                if (ServiceRunningChecker.isServiceRunning(context, PreviewService::class.java))
                    context.stopService(Intent(context, PreviewService::class.java))
                val intent =
                    Intent(context, PreviewService::class.java)
                intent.putExtra("bookData", model)
                context.startService(intent)
            } else {
                // isEbook is true only when bookFormat equals the ebook string, ignoring case.
                downloadBook(
                    model.sku, bookFormat
                        .equals(
                            context.getString(R.string.ebook),
                            true
                        )
                )
            }
        } else {
            val intent = Intent().apply {
                this.action = "activity-to-previewService"
            }
            context.sendBroadcast(intent)
        }
    }

    fun downloadBook(sku: String, isEbook: Boolean) {
        if (BookStorage.isNetworkAvailable(context)) {
            // BookDetailsLoadingState(true) is shown while the preview download runs.
            stateFlow.value = UiState.BookDetailsLoadingState(true)
            // bookJob holds the download so stopCoroutine can cancel it. It is stored before the
            // download starts, as the download reads it.
            bookJob = viewModelScope.launch(dispatchers.io, CoroutineStart.LAZY) {
                downloadPreviewTrack(sku, this@MyBooksViewModel)
            }
            bookJob!!.start()
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Online, without skipSync, for any non-PDF book whose sku differs from UApplication's book
     * title value, the server sync check runs first. Otherwise the local file path is worked out:
     * a non-empty path opens the book, and an empty one starts a licence download. PDFs always
     * skip the sync step.
     */
    fun openMyBook(book: MyBookResponseModel?, skipSync: Boolean = false) {
        val isNetworkAvailable = BookStorage.isNetworkAvailable(context)
        if (isNetworkAvailable && !skipSync &&
            !UApplication.getBookTitle().equals(book?.sku, ignoreCase = true) &&
            !book?.format.equals(context.getString(R.string.pdf), ignoreCase = true)
        ) {
            loadBookSyncData(book)
        } else {
            // ebook and audio formats both use getEpubPath and differ only in the boolean. PDFs
            // use getPdfPath. Because of book?.sku!!, a null book throws in every branch.
            val filePath = if (book?.format.equals(context.getString(R.string.ebook), ignoreCase = true)) {
                BookStorage.getEpubPath(book?.sku!!, true, context)
            } else if (book?.format.equals(context.getString(R.string.pdf), ignoreCase = true)) {
                BookStorage.getPdfPath(book?.sku!!, context)
            } else {
                BookStorage.getEpubPath(book?.sku!!, false, context)
            }
            // After the !! above, book is known to be non-null, so getBookLicense gets a non-null
            // model.
            if (filePath.isEmpty()) {
                getBookLicense(book)
            } else {
                stateFlow.value = UiState.OpenBookState(book, filePath)
            }
        }
    }

    /**
     * Books are blocked while MusicService is running or Android Auto is connected. Otherwise the
     * expiry day count decides: 0 (expiring today) still opens the book, and -1 gives
     * LicenseExpiredState.
     */
    fun checkPubValidity(book: MyBookResponseModel?) {
        try {
            if (!ServiceRunningChecker.isServiceRunning(context, MusicService::class.java) &&
                !UApplication.isAndroidAutoConnected()
            ) {
                if (BookStorage.daysUntil(book?.expiryDate) >= 0L) {
                    Log.e("checkPubValidity", BookStorage.daysUntil(book?.expiryDate).toString())
                    openMyBook(book)
                } else {
                    stateFlow.value = UiState.LicenseExpiredState(book)
                }
            } else {
                stateFlow.value = UiState.ErrorState(
                    context.getString(R.string.not_allowed_use_books_while_android_auto_in_use),
                    true
                )
            }
        } catch (e: Exception) {
            // Any exception, including from daysUntil or openMyBook, becomes an ErrorTitleState
            // with an empty title.
            stateFlow.value =
                UiState.ErrorTitleState("", context.getString(R.string.an_error_occurred))
        }
    }

    /**
     * Downloads the licence for a book with no local file. The format checks here use fixed
     * strings compared without regard to case, not string resources. An audiobook with no tracks,
     * or any book without a licence URL, gets error_gb_010. Offline, the message depends on
     * whether the format is eBook, pdf or something else.
     */
    fun getBookLicense(book: MyBookResponseModel) {
        val licenseUrl = book.license
        val isEbook = book.format.equals("eBook", true)
        // For formats that are neither ebook nor pdf, the loading indicator is turned off.
        if (!isEbook && !book.format.equals("pdf", true)) {
            stateFlow.value = UiState.BookDetailsLoadingState(false)
        } else {
            stateFlow.value = UiState.HiddenState
        }
        Log.e("license-url", book.license!!)
        if (BookStorage.isNetworkAvailable(context)) {
            // After a successful launch the method returns, so the missing-licence error below is
            // reached only when the licence URL is empty.
            if (book.license.isNullOrEmpty().not()) {
                if (book.format.equals("Audiobook", true) && book.tracks.isNullOrEmpty()) {
                    stateFlow.value = UiState.ErrorState(
                        context.getString(R.string.error_gb_010), true
                    )
                    return
                }
                // Stored before it starts: the licence download goes on to store the first track's
                // job (saveBookPath), which this store must not overwrite.
                bookJob = viewModelScope.launch(dispatchers.io, CoroutineStart.LAZY) {
                    downloadLcpLicense(book, this@MyBooksViewModel, licenseUrl)
                }
                bookJob!!.start()
                return
            }
            stateFlow.value = UiState.ErrorState(
                context.getString(R.string.error_gb_010), true
            )
        } else if (book.format.equals("eBook", true)) {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.my_account_read_offline))
        } else if (book.format.equals("pdf", true)) {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.my_account_pdf_read_offline))
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.my_account_listen_offline))
        }
    }

    /**
     * Fetches the server's sync record for this user and sku. An empty message, or one equal to
     * this device's id ignoring case, starts the sync task. A different message goes to the
     * message task with the whole result. Both are launched on the main dispatcher.
     */
    fun loadBookSyncData(book: MyBookResponseModel?) {
        stateFlow.value = UiState.HiddenState
        bookJob = viewModelScope.launch(dispatchers.io) {
            val url = "rest/V1/bookmarks/${userData?.email}/sku/${book?.sku}"
            repository.getBookSyncData(url, getToken()).also { result ->
                when (result) {
                    is Resource.Success -> {
                        try {
                            Log.e("Success", "Success")
                            Log.e("DeviceId", userData?.deviceId!!.toString())
                            // The inner launch calls run on this job's scope, so they are children
                            // of bookJob, and stopCoroutine also cancels them.
                            if (result.data?.message.isNullOrEmpty()) {
                                Log.e("DeviceIDNull", "DeviceIDNull")
                                launch(dispatchers.main) {
                                    startBookSyncTask(book)
                                }
                            } else if (userData?.deviceId!!.equals(result.data?.message, ignoreCase = true)) {
                                launch(dispatchers.main) {
                                    startBookSyncTask(book)
                                }
                            } else {
                                Log.e("DeviceId-Else", userData?.deviceId!!.toString())
                                launch(dispatchers.main) {
                                    bookSyncMessageTask(book, result)
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("failure", e.localizedMessage ?: e.toString())
                            stateFlow.value = UiState.ErrorState(
                                context.getString(R.string.an_error_occurred), true
                            )
                        }
                    }
                    is Resource.Error -> {
                        stateFlow.value = UiState.ErrorState(
                            context.getString(R.string.an_error_occurred), true
                        )
                        Log.e("Error", "Error")
                    }
                    else -> {

                    }
                }
            }
        }
    }

    fun loadBookData(book: MyBookResponseModel?, bookSyncModel: BookSyncModel) {
        stateFlow.value = UiState.HiddenState
        // viewModelScope is passed in, not this job's scope, so work the task launches on that
        // scope is not a child of bookJob.
        bookJob = viewModelScope.launch(dispatchers.io) {
            NewBookSyncCoroutine(viewModelScope, book, bookSyncModel)
        }
    }

    /**
     * Offline, the path is not saved and only a message is shown.
     */
    fun setCurrentBookLocation(book: MyBookResponseModel, path: String) {
        if (BookStorage.isNetworkAvailable(context)) {
            bookJob = viewModelScope.launch(dispatchers.io) {
                preferencesManager.saveBookPath(path, book, userData!!)
            }
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * Saves the licence folder, then downloads the first track into it inside bookJob, which is
     * stored before the download starts, as the download reads it.
     */
    fun saveBookPath(book: MyBookResponseModel, path: String) {
        // setCurrentBookLocation stores its own job in bookJob, and the next line replaces it.
        // stopCoroutine can then reach only the download, not the path save. Offline, the path is
        // not saved, but the download is still launched.
        setCurrentBookLocation(book, path)
        bookJob = viewModelScope.launch(dispatchers.io, CoroutineStart.LAZY) {
            firstTrackDownloadTask(path, book)
        }
        bookJob!!.start()
    }

    fun loadBookDetailsWithProgress(bookData: String) {
        viewModelScope.launch(dispatchers.io) {
            AddBookToMyBooksCoroutine(bookData)
        }
    }

    /**
     * Must be called only after a book launch has set bookJob, because of the !!. Lazy jobs that
     * have not started and jobs that have finished are not active, so they are left alone.
     */
    fun stopCoroutine() {
        if (bookJob!!.isActive && bookJob!!.isCancelled.not())
            bookJob!!.cancel(CancellationException("user cancelled"))
    }

    /**
     * Runs on the default dispatcher. The pageNumber default of 10 applies when a caller does not
     * come from loadMyBooksMore.
     */
    fun sortLastOpenedBooks(fromLoadMore: Boolean = false, pageNumber: Int = 10) {
        viewModelScope.launch(dispatchers.default) {
            // Orders the books by reading progress each time the preferences change.
            preferencesManager.preferencesFlow.collect(
                BookListCollector(this@MyBooksViewModel, fromLoadMore, pageNumber)
            )
            // Reached only after the collection returns. The cancel then ends this coroutine and
            // any children it still has.
            cancel("Task complete")
        }
    }

    /**
     * The setters from here down only assign fields and emit no state. Callers send the matching
     * UiState themselves.
     */
    fun setMyBooks(newBooks: List<MyBookResponseModel>?) {
        this.myBooks = newBooks
    }

    fun setRecommendedBooks(recommendedBooks: List<AttributeGroup>?) {
        this.recommendedBooks = recommendedBooks
    }

    fun setRecommendedUrl(url: String?) {
        this.recommendedUrl = url
    }

    fun setFirstBanner(banner: BannerModel?) {
        this.firstBanner = banner
    }

    fun setSecondBanner(banner: BannerModel?) {
        this.secondBanner = banner
    }

    fun setNewUserBanner(banner: BannerModel?) {
        this.newUserBanner = banner
    }

    fun setRecentlyAddedEBooks(books: List<MyBookResponseModel>?) {
        this.recentlyAddedEBooks = books
    }

    fun setRecentlyAddedAudioBooks(books: List<MyBookResponseModel>?) {
        this.recentlyAddedAudioBooks = books
    }

    fun getMyBooks(): List<MyBookResponseModel>? = myBooks

    fun getRecentlyAddedEBooks(): List<MyBookResponseModel>? = recentlyAddedEBooks

    fun getRecentlyAddedAudioBooks(): List<MyBookResponseModel>? = recentlyAddedAudioBooks

    /**
     * Sends one analytics TapRead event for each bookmark row stored for the user. Each row is
     * deleted after its event is logged, so a later call does not send it again.
     */
    fun sendTapReadEvent() {
        Log.e("sendTapReadEvent", "sendTapReadEvent")
        viewModelScope.launch(dispatchers.io) {
            dao.getBookmarksByUserName(userData!!.email).forEach { bookMark ->
                val params = Bundle()
                params.putString("app_version", bookMark.appVersion)
                params.putString("isbn", bookMark.isbn)
                params.putString("make", bookMark.make)
                params.putString("model", bookMark.model)
                params.putString("os", "Android ${bookMark.os}")
                params.putString("type", bookMark.type)
                params.putString("date", bookMark.date)
                params.putString("sellerId", bookMark.sellerId)
                params.putString("percentCompleted", bookMark.percentCompleted)
                params.putString("timeSpent", bookMark.timeSpent)
                params.putString("bookName", bookMark.bookName)
                params.putString("email", userData!!.email)

                // FirebaseAnalytics.getInstance returns the shared app instance, so calling it for
                // each row does not create new loggers.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
                firebaseAnalytics.logEvent("TapRead", params)


                // The key is the email and the isbn joined with no separator, the same form
                // written in the success log below.
                dao.deleteBookMarkByPrimaryKey(userData!!.email + bookMark.isbn)

                Log.e("sendTapReadEvent", "Success${userData!!.email + bookMark.isbn}")
            }
        }
    }

    /**
     * Fetches a new customer token, saves it in the token field and in preferences, then re-runs
     * the loader named by id: 1 books, 2 recommended books, 3 book details (which needs sku and
     * book), 4 first banner, 5 second banner, 6 new-user banner. Any other id only saves the
     * token. The email is URL-encoded before it goes into the query.
     */
    fun getNewToken(
        id: Int,
        sku: String = "",
        book: MyBookResponseModel? = null
    ) {
        val getNewTokenUrl =
            "rest/V1/integration/customer/token?username=${
                userData?.email?.let { URLEncoder.encode(it, "utf-8") }
            }&password=PASSWORD_PLACEHOLDER&app=$appId"

        stateFlow.value = UiState.LoadingState
        if (BookStorage.isNetworkAvailable(context)) {
            viewModelScope.launch(dispatchers.io) {
                repository.getNewToken(getNewTokenUrl).also { result ->
                    when (result) {
                        is Resource.Success -> {
                            // The token is saved before the retry, so the retried loader's
                            // getToken() already returns the new value.
                            setToken(result.data.toString())
                            preferencesManager.saveToken(result.data.toString())
                            try {
                                when (id) {
                                    1 -> loadMyBooks()
                                    2 -> loadRecommendedBooks()
                                    // With id 3 and no book, the !! throws, and the catch below
                                    // shows a retryable ErrorState.
                                    3 -> loadBookDetails(sku, book!!)
                                    4 -> loadFirstBanner()
                                    5 -> loadSecondBanner()
                                    6 -> loadNewUserBanner()
                                }
                            } catch (e: Exception) {
                                Log.e("failure", e.localizedMessage ?: e.toString())
                                stateFlow.value = UiState.ErrorState(
                                    context.getString(
                                        R.string.an_error_occurred
                                    ), true
                                )
                            }
                        }
                        is Resource.Error -> {
                            stateFlow.value =
                                UiState.ErrorState(
                                    context.getString(R.string.an_error_occurred),
                                    true
                                )
                        }
                        else -> {

                        }
                    }
                }
            }
        } else {
            stateFlow.value =
                UiState.MessageState(context.getString(R.string.no_internet_msg))
        }
    }

    /**
     * The object states are single shared instances, so assigning the same one again does not
     * re-emit on the StateFlow. The class states do not override equals, so every new instance
     * counts as a change, even with the same contents.
     */
    sealed class UiState {
        object InitialState : UiState()
        object HiddenState : UiState()
        object LoadingState : UiState()
        object ShowMoreState : UiState()
        object EmptyState : UiState()
        object OfflineState : UiState()
        class IdleState : UiState()
        class ClosedState : UiState()
        class NewUserBannerState(val result: BannerModel) : UiState()
        class BookDetailsLoadingState(val status: Boolean) : UiState()
        class BooksProgressState(
            val myBooks: List<MyBookResponseModel>,
            val booksProgress: BooksProgress
        ) : UiState()

        class BookDetailsState(
            val result: BookDetailsModel,
            val book: MyBookResponseModel
        ) : UiState()

        /**
         * With pagination enabled, both recent lists are empty in every instance emitted here.
         */
        class BooksLoadedState(
            val myBooks: List<MyBookResponseModel>,
            val recentlyAddedEBooks: List<MyBookResponseModel>,
            val recentlyAddedAudioBooks: List<MyBookResponseModel>
        ) : UiState()

        class BooksWithProgressState(
            val myBooks: List<MyBookResponseModel>,
            private val recentlyAddedEBooks: List<MyBookResponseModel>,
            private val recentlyAddedAudioBooks: List<MyBookResponseModel>,
            private val count: Int,
            val booksProgress: BooksProgress
        ) : UiState()

        class RecommendedBooksState(val result: List<AttributeGroup>) : UiState()
        class FirstBannerState(val result: BannerModel) : UiState()
        class SecondBannerState(val result: BannerModel) : UiState()
        class LicenseExpiredState(val book: MyBookResponseModel?) : UiState()
        class ShareState(val sharingIntent: Intent) : UiState()
        class MessageState(val message: String) : UiState()
        class InfoState(val message: String) : UiState()
        /**
         * Every ErrorState created in this class passes true for retryable.
         */
        class ErrorState(val error: String, val retryable: Boolean) : UiState()
        class BooksErrorState(val error: String, private val retryable: Boolean) : UiState()
        class ErrorWithFlagState(val flag: Int) : UiState()
        class ErrorTitleState(val title: String, val message: String) : UiState()
        class NoMoreBooksState(val message: String) : UiState()
        class BookSyncState(
            val title: String,
            val message: String,
            val book: MyBookResponseModel,
            val bookSyncModel: BookSyncModel
        ) : UiState()

        class RetryState(val progress: Int) : UiState()
        class OpenBookState(
            val book: MyBookResponseModel,
            private val filePath: String
        ) : UiState()
    }

    /**
     * Removes a book locally. The preferences entry is deleted, then the licence and book files
     * for the book's format, with bookmarks cleared for non-PDF formats. The book is then taken
     * out of the in-memory lists and the stored list is saved again. isSeller decides whether the
     * recent lists are updated too and which refresh runs on the main dispatcher.
     */
    fun deleteBookFromMyBooks(book: MyBookResponseModel?, isSeller: Boolean) {
        stateFlow.value = UiState.HiddenState
        viewModelScope.launch(dispatchers.io) {
            preferencesManager.deleteEbook(book?.sku!!, userData!!)
            // eBook is matched ignoring case. A null format is not eBook and not pdf, so it goes
            // to the audiobook branch.
            if (book.format.equals("eBook", true).not()) {
                if (book.format.equals("pdf", true)) {
                    val licensePath =
                        BookStorage.getPdfLicensePath(
                            book.sku!!,
                            context
                        )
                    val licenseFile = File(licensePath)
                    val file = File(
                        BookStorage.getPdfPath(
                            book.sku!!,
                            context
                        )
                    )
                    if (licenseFile.exists())
                        licenseFile.delete()
                    if (file.exists())
                        file.delete()
                } else {
                    // Audiobook bookmarks are keyed by email, sku and the suffix audiobook joined
                    // with no separator. For eBooks the same pattern uses the suffix ebook.
                    bookMarksDao.clearBookmarks(
                        "${userData?.email}${book.sku}audiobook"
                    )
                    val licenseFile = File(
                        BookStorage.getLicensePath(
                            book.sku!!,
                            false,
                            context
                        )
                    )
                    val file =
                        File(
                            BookStorage.getEpubPath(
                                book.sku!!,
                                false,
                                context
                            )
                        )
                    if (licenseFile.exists())
                        licenseFile.delete()
                    if (file.exists())
                        file.delete()
                }
            } else {
                dao.deleteBookMarkByPrimaryKey("${userData?.email}${book.sku}ebook")
                bookMarksDao.updateLastOpenedPage(userData?.email!!, book.sku!!)
                val licenseFile = File(
                    BookStorage.getLicensePath(
                        book.sku!!,
                        true,
                        context
                    )
                )
                val file =
                    File(
                        BookStorage.getEpubPath(
                            book.sku!!,
                            true,
                            context
                        )
                    )
                if (licenseFile.exists())
                    licenseFile.delete()
                if (file.exists())
                    file.delete()
            }
            // This aliases and changes the in-memory list in place. remove below relies on
            // MyBookResponseModel equality, which the same instance passed in always satisfies.
            val listOfAll = getMyBooks() as ArrayList<MyBookResponseModel>
            var listOfEbooks = ArrayList<MyBookResponseModel>()
            var listOfAudiobooks = ArrayList<MyBookResponseModel>()
            if (isSeller) {
                listOfEbooks = getRecentlyAddedEBooks() as ArrayList<MyBookResponseModel>
                listOfAudiobooks = getRecentlyAddedAudioBooks() as ArrayList<MyBookResponseModel>
            }
            listOfAll.remove(book)
            if (isSeller) {
                listOfEbooks.remove(book)
                listOfAudiobooks.remove(book)
            }
            setMyBooks(listOfAll)
            if (isSeller) {
                setRecentlyAddedAudioBooks(listOfAudiobooks)
                setRecentlyAddedEBooks(listOfEbooks)
            }
            preferencesManager.saveMyBooks(listOfAll)
            // Both launches use viewModelScope, not this coroutine's scope. The cancel at the end
            // therefore does not stop the refresh.
            if (isSeller) {
                viewModelScope.launch(dispatchers.main) {
                    RefreshBookListsCoroutine()
                }
            } else {
                viewModelScope.launch(dispatchers.main) {
                    stateFlow.value = UiState.BooksLoadedState(myBooks!!, ArrayList(), ArrayList())
                }
            }
            // The coroutine cancels itself once the lists are saved. Because it is the last
            // statement, nothing is skipped.
            cancel("no longer required!")
        }
    }

}
