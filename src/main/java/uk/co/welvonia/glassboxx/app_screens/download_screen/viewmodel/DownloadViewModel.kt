/*
 * Works out which of the user's books have files on device storage, deletes the ones a caller has
 * queued, and reports progress through a StateFlow of ConversionState. getMyBooks collects the
 * preferences flow, keeps the latest UserData and book list, and rescans storage on every
 * emission. removeBooks deletes each queued book's files, clears its bookmark or page data, resets
 * its stored status, and then removes the deleted entries from downloadedBooks. The rescan and
 * that removal both lock on the view model instance, because the collector can rescan while a
 * removal is rebuilding the same list. removeBooks expects getMyBooks to have delivered a UserData
 * first, because its deletion branches dereference userData with !!.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.viewmodel

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.readium.r2.bookshelf.BookRepository
import org.readium.r2.db.BookDatabase
import org.readium.r2.db.BooksDao
import java.io.File
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackService
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.ServiceRunningChecker
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

/**
 * context supplies string resources, storage paths, the book database and the calls that stop
 * services.
 */
class DownloadViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val dao: EbookPlayerDao,
    private val ebookDao: BookMarkDao
) : ViewModel() {
    /**
     * Holds the latest value from the preferences collector and stays null until the first
     * emission arrives.
     */
    var userData: UserData? = null
    private var bookDao: BooksDao? = null
    private var bookRep: BookRepository? = null
    private val _preferencesFlow = preferencesManager.preferencesFlow
    /**
     * On each emission this is replaced by userData.myBooks; when myBooks is null, the previous
     * list is kept and scanned again.
     */
    var books = ArrayList<MyBookResponseModel>()
    val preferencesFlow: Flow<UserData>
        get() = _preferencesFlow
    /**
     * Mutated in place by refreshDownloadedBooks and removeBooks and never reassigned, so every
     * snapshot sent to the UI is a copy of it.
     */
    val downloadedBooks = ArrayList<MyBookResponseModel>()
    /**
     * Callers fill this before calling removeBooks, which works through every entry and then
     * empties it.
     */
    val removalBooks = ArrayList<MyBookResponseModel>()
    /**
     * Starts as Idle until the first scan or removal changes it.
     */
    private val uiState = MutableStateFlow<ConversionState>(ConversionState.Idle)
    val conversion: StateFlow<ConversionState> = uiState

    /**
     * collect does not return while the preferences flow stays active, so this coroutine runs
     * until viewModelScope is cancelled; each call starts another collector.
     */
    fun getMyBooks() {
        viewModelScope.launch(dispatchers.io) {
            _preferencesFlow.collect { userData ->
                this@DownloadViewModel.userData = userData
                userData.myBooks?.let {
                    books = it
                }
                // Runs on the io dispatcher, so the StateFlow updates inside come from a
                // background thread.
                refreshDownloadedBooks(books)
            }
        }
    }

    // Synchronized with removeBooks' rebuild: the preferences collector runs it again while a removal edits the same list.
    @Synchronized
    fun refreshDownloadedBooks(
        data: List<MyBookResponseModel>?
    ) {
        // StateFlow conflates values, so a slow collector may see only the final ResultsLoaded and
        // not this Loading.
        uiState.value = ConversionState.Loading
        downloadedBooks.clear()
        data?.forEach {
            // Each entry needs a non-null format and sku; the !! here and in the path lookup throw
            // an exception otherwise.
            Log.e("bookFormat", it.format!!)
            // Formats are compared case-insensitively with resource strings. Anything that is not
            // pdf takes the epub path, with the flag true only for the ebook format, so audiobooks
            // pass false.
            val databaseLoc = if (it.format.equals(context.getString(R.string.pdf), true)) {
                File(BookStorage.getPdfPath(it.sku!!, context))
            } else {
                File(
                    BookStorage.getEpubPath(
                        it.sku!!,
                        it.format.equals(context.getString(R.string.ebook), true),
                        context
                    )
                )
            }

            // An audiobook whose sku equals UApplication.getCurrentChapter() is left out of the
            // downloaded list even when its file exists; other formats only need the file.
            val status = if (it.format.equals(
                    context.getString(R.string.audiobook),
                    true
                )
            ) UApplication.getCurrentChapter() != it.sku && databaseLoc.exists() else databaseLoc.exists()
            if (status)
                downloadedBooks.add(it)
        }
        // The snapshot is taken while the monitor is still held, so it cannot include a
        // half-rebuilt list from removeBooks.
        uiState.value = ConversionState.ResultsLoaded(ArrayList(downloadedBooks))
    }

    /**
     * Loading is set at once on the caller's thread; the file work and the list rebuild then run
     * on the io dispatcher.
     */
    fun removeBooks() {
        uiState.value = ConversionState.Loading
        viewModelScope.launch(dispatchers.io) {
            val db = BookDatabase.getDatabase(context)
            bookDao = db.booksDao()
            bookRep = BookRepository(bookDao!!)

            removalBooks.forEach {
                // Unlike the refresh, this uses literals: "pdf" is matched case-insensitively, but
                // contains("eBook") is case-sensitive, so a format spelled "ebook" takes the
                // non-ebook branches below.
                val databaseLoc =
                    if (it.format.equals("pdf", true)) File(
                        BookStorage.getPdfPath(
                            it.sku!!,
                            context
                        )
                    ) else {
                        File(
                            BookStorage.getEpubPath(
                                it.sku!!,
                                it.format.contains(
                                    "eBook"
                                ), context
                            )
                        )
                    }
                // Files and stored data are only cleared when the main file exists; a missing file
                // still counts as removed in the rebuild below.
                if (databaseLoc.exists()) {
                    if (it.format.contains("eBook")) {
                        databaseLoc.delete()
                        viewModelScope.launch(dispatchers.io) {
                        }
                        // The bookmark key joins the user name, the sku and "ebook"; user "ann"
                        // with sku "B12" gives "annB12ebook". A null userName becomes the text
                        // "null" here, but the next line throws on it.
                        ebookDao.deleteBookMarkByPrimaryKey("${userData?.userName}${it.sku}ebook")
                        dao.updateLastOpenedPage(userData?.userName!!, it.sku!!)
                        preferencesManager.resetBookStatus(it.sku!!, userData!!)
                    } else if (it.format.equals("pdf", true)) {
                        databaseLoc.delete()
                        preferencesManager.resetBookStatus(it.sku!!, userData!!)
                    } else {
                        // When the audiobook being removed is the one in UApplication.getBookTitle(),
                        // both player services are stopped before its file is deleted.
                        if (UApplication.getBookTitle() == it.sku) {
                            UApplication.setLoaded(true)
                            // Each service is checked on its own and stopped only if it is
                            // running, so either one, both or neither may be stopped.
                            if (ServiceRunningChecker.isServiceRunning(
                                    context,
                                    FirstTrackService::class.java
                                )
                            ) {
                                val intent = Intent(
                                    context,
                                    FirstTrackService::class.java
                                )
                                context.stopService(intent)
                            }
                            if (ServiceRunningChecker.isServiceRunning(
                                    context,
                                    AudioPlayerService::class.java
                                )
                            ) {
                                val intent = Intent(
                                    context,
                                    AudioPlayerService::class.java
                                )
                                context.stopService(intent)
                            }
                        }
                        databaseLoc.delete()
                        // Audiobook bookmarks use the same key pattern as ebooks, with the suffix
                        // "audiobook".
                        dao.clearBookmarks("${userData?.userName}${it.sku}audiobook")
                        preferencesManager.resetBookStatus(it.sku!!, userData!!)
                    }
                    // The absolute path is the base for deriving the companion license and folder
                    // paths below.
                    val bookStoreLocation = databaseLoc.absolutePath

                    if (it.format.equals("pdf", true)) {
                        // delete the matching .lcpl file
                        val lcplFile = File(bookStoreLocation.replace("lcpdf", "lcpl"))
                        if (lcplFile.exists())
                            lcplFile.delete()

                        // When removable storage is present, copies named after the sku are also
                        // deleted from the internal pdf directory, in addition to the path removed
                        // above.
                        if (BookStorage.hasRemovableStorage(context)) {
                            val removableLcpdfFile = File(
                                BookStorage.getInternalBookDir(
                                    context.getString(
                                        R.string.pdf
                                    ), context
                                ), "${it.sku}.lcpdf"
                            )
                            if (removableLcpdfFile.exists()) {
                                removableLcpdfFile.delete()
                            }
                            val removableLcplFile = File(
                                BookStorage.getInternalBookDir(
                                    context.getString(
                                        R.string.pdf
                                    ), context
                                ), "${it.sku}.lcpl"
                            )
                            if (removableLcplFile.exists()) {
                                removableLcplFile.delete()
                            }
                        }
                    } else {
                        // Removing ".epub" gives the companion path; for example, "B12.lcpl.epub"
                        // becomes "B12.lcpl".
                        val file = File(bookStoreLocation.replace(".epub", ""))
                        if (file.exists())
                            file.delete()

                        if (BookStorage.hasRemovableStorage(context)) {
                            // The same case-sensitive "eBook" check picks the ebooks directory or
                            // the eAudioBooks directory for the internal copies.
                            if (it.format.contains("eBook")) {
                                val removableLcpFile104_1 = File(
                                    BookStorage.getInternalBookDir(
                                        context.getString(
                                            R.string.ebooks
                                        ), context
                                    ), "${it.sku}.lcpl.epub"
                                )
                                if (removableLcpFile104_1.exists()) {
                                    removableLcpFile104_1.delete()
                                }
                                val removableFile104_1 = File(
                                    BookStorage.getInternalBookDir(
                                        context.getString(
                                            R.string.ebooks
                                        ), context
                                    ), "${it.sku}.lcpl"
                                )
                                if (removableFile104_1.exists())
                                    removableFile104_1.delete()
                            } else {
                                val removableLcpFile104_1 = File(
                                    BookStorage.getInternalBookDir(
                                        context.getString(
                                            R.string.eAudioBooks
                                        ), context
                                    ), "${it.sku}.lcpl.epub"
                                )
                                if (removableLcpFile104_1.exists()) {
                                    removableLcpFile104_1.delete()
                                }
                                val removableFile104_1 = File(
                                    BookStorage.getInternalBookDir(
                                        context.getString(
                                            R.string.eAudioBooks
                                        ), context
                                    ), "${it.sku}.lcpl"
                                )
                                if (removableFile104_1.exists())
                                    removableFile104_1.delete()
                            }
                        }
                    }
                }
                Log.e("bookFormat", it.format!!)
            }
            // Holds the same monitor as the @Synchronized refresh, so a rescan cannot clear the
            // list while it is being filtered.
            synchronized(this@DownloadViewModel) {
                val remainingBooks = ArrayList<MyBookResponseModel>()
                for (i in downloadedBooks) {
                    var shouldInsert = true
                    for (j in removalBooks) {
                        // An entry is dropped when both sku and format match case-insensitively.
                        // toString turns nulls into "null", so {B12, eBook} is removed by {b12,
                        // EBOOK}.
                        if ((j.sku.toString()
                                .equals(i.sku.toString(), true)) && j.format.toString()
                                .equals(i.format.toString(), true)
                        ) {
                            shouldInsert = false
                            break
                        }
                    }
                    if (shouldInsert) remainingBooks.add(i)
                }
                // Clearing and refilling keeps the same list instance; ResultsLoaded and
                // ResultsUpdated hold their own copies, so earlier emitted states do not change.
                downloadedBooks.clear()
                downloadedBooks.addAll(remainingBooks)
            }
            // Cleared after the rebuild, so the next removeBooks call starts with an empty queue.
            removalBooks.clear()
            // The new state is posted from the main dispatcher as a copy, so it does not change
            // when downloadedBooks is mutated later.
            viewModelScope.launch(dispatchers.main) {
                uiState.value = ConversionState.ResultsUpdated(ArrayList(downloadedBooks))
            }
        }
    }

    /**
     * Idle is the starting state and Loading covers a scan or a removal. ResultsLoaded follows a
     * full scan and ResultsUpdated follows a removal, so the UI can tell the two results apart.
     */
    sealed class ConversionState {
        class ResultsUpdated(val result: List<MyBookResponseModel>) : ConversionState()
        object Loading : ConversionState()
        class ResultsLoaded(val result: List<MyBookResponseModel>) : ConversionState()
        object Idle : ConversionState()
    }
}
