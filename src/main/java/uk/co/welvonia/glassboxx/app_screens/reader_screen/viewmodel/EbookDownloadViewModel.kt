/*
 * The view model reads the stored user record once, then removes one downloaded book, chosen by
 * bookIsbn, from device storage and from the saved library. loadUserData fills userData and books
 * from the first value of the preferences flow, and deletePublication depends on both of them and
 * on bookIsbn being set first. Progress goes out through state, which moves from Idle to Deleting
 * and then to a new Deleted instance.
 */
package uk.co.welvonia.glassboxx.app_screens.reader_screen.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData

class EbookDownloadViewModel(
    private val dispatchers: DispatcherProvider,
    private val preferencesManager: PreferencesManager,
    private val context: Context,
    private val ebookDao: BookMarkDao,
    private val bookMarksDao: EbookPlayerDao
) : ViewModel() {
    var userData: UserData? = null
    var books: List<MyBookResponseModel>? = null
    var bookIsbn: String = ""

    val preferencesFlow: Flow<UserData> = preferencesManager.preferencesFlow
    private val stateFlow: MutableStateFlow<UiState> = MutableStateFlow(UiState.Idle)

    val state: StateFlow<UiState> = stateFlow

    sealed class UiState {
        object Idle : UiState()
        object Deleting : UiState()
        /**
         * Deleted is a class rather than an object, so each finished deletion creates a new
         * instance that is not equal to the last one, and the StateFlow emits it again even after
         * an earlier Deleted.
         */
        class Deleted : UiState()
    }

    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            // The collector gets the launching coroutine's own scope, so it can cancel that
            // coroutine and end collection after one value.
            preferencesFlow.collect(UserDataCollector(this@EbookDownloadViewModel,this))
        }
    }

    fun deletePublication() {
        stateFlow.value = UiState.Deleting
        viewModelScope.launch(dispatchers.io) {
            // The SKU is matched to bookIsbn without regard to case. If books is null or nothing
            // matches, the !! throws inside the coroutine and Deleted is never set.
            val book = books!!.firstOrNull { it.sku.equals(bookIsbn, true) }!!
            preferencesManager.resetBookStatus(book.sku!!, userData!!)
            if (book.format.equals("eBook", true)) {
                // The bookmark key joins the user name, the SKU and "ebook", so user "u1" with SKU
                // "978X" gives "u1978Xebook".
                ebookDao.deleteBookMarkByPrimaryKey("${userData?.userName}${book.sku}ebook")
                bookMarksDao.updateLastOpenedPage(userData?.userName!!, book.sku!!)

                val licensePath = BookStorage.Helper.getLicensePath(book.sku!!, true, context)
                val epubPath = BookStorage.Helper.getEpubPath(book.sku!!, true, context)
                val licenseFile = File(licensePath)
                val epubFile = File(epubPath)
                if (licenseFile.exists()) {
                    licenseFile.delete()
                }
                if (epubFile.exists()) {
                    epubFile.delete()
                }
            } else if (book.format.equals("pdf", true)) {
                val licensePath = BookStorage.Helper.getPdfLicensePath(book.sku!!, context)
                val pdfPath = BookStorage.Helper.getPdfPath(book.sku!!, context)
                val licenseFile = File(licensePath)
                val pdfFile = File(pdfPath)
                if (licenseFile.exists()) {
                    licenseFile.delete()
                }
                if (pdfFile.exists()) {
                    pdfFile.delete()
                }
            }
            // The cast needs books to be an ArrayList at runtime. The removal changes that same
            // list object, which is also the list held in userData.myBooks.
            val bookList = books as ArrayList<MyBookResponseModel>
            bookList.remove(book)
            books = bookList
            preferencesManager.saveMyBooks(bookList)
            stateFlow.value = UiState.Deleted()
        }
    }

    /**
     * The collector stores the emitted record and its book list on the view model, then cancels
     * the scope that is collecting.
     */
    private class UserDataCollector(private val model: EbookDownloadViewModel, private val scope: CoroutineScope) : FlowCollector<UserData> {
        override suspend fun emit(value: UserData) {
            model.userData = value
            model.books = model.userData?.myBooks
            // Only the first emission is needed
            scope.cancel("no longer required!")
        }
    }
}
