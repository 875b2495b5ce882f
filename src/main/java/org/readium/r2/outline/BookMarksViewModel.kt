/*
 * Keeps bookmarks for one user and book in a local DAO and reports each outcome as a
 * BookMarksEvent on a single StateFlow. It also saves the last-read position and then schedules a
 * WorkManager sync. userName and bookIsbn are the shared lookup keys: loadUserData fills userName
 * from preferences, while bookIsbn must be set by the caller before bookmarks are added or read.
 * saveLastOpenPage dereferences userData with !!, so preferences must have emitted first. All work
 * runs on the io dispatcher inside viewModelScope.
 */
package org.readium.r2.outline

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import org.readium.r2.shared.publication.Locator
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao
import uk.co.welvonia.glassboxx.app_screens.reader_screen.services.BookSyncWorkManger
import uk.co.welvonia.glassboxx.common.DispatcherProvider
import uk.co.welvonia.glassboxx.model.BookMarksModel
import uk.co.welvonia.glassboxx.model.EbookDataModel
import uk.co.welvonia.glassboxx.preferences.PreferencesManager
import uk.co.welvonia.glassboxx.preferences.UserData
import uk.co.welvonia.glassboxx.repository.AppRepository

class BookMarksViewModel(
    private val repository: AppRepository,
    private val dispatchers: DispatcherProvider,
    private val dao: EbookPlayerDao,
    private val lastOpenDao: BookMarkDao,
    private val preferencesManager: PreferencesManager,
    private val context: Context
) : ViewModel() {
    sealed class BookMarksEvent {
        class Success(val result: List<BookMarksModel>) : BookMarksEvent()
        class Failure(val error: String) : BookMarksEvent()
        class NoInternetConnection(val message: String) : BookMarksEvent()
        object Loading : BookMarksEvent()
        object Empty : BookMarksEvent()
        object BookMarkAdded : BookMarksEvent()
        object BookMarkAddFailed : BookMarksEvent()

        object BookMarkDeleted : BookMarksEvent()
        object BookMarkDeleteFailed : BookMarksEvent()
    }


    /**
     * Starts as Empty. A StateFlow drops a value equal to its current one, so two BookMarkAdded
     * events in a row emit only once. Success is a plain class compared by identity, so every new
     * instance is emitted.
     */
    private val _conversion = MutableStateFlow<BookMarksEvent>(BookMarksEvent.Empty)
    val conversion: StateFlow<BookMarksEvent> = _conversion
    var userData: UserData? = null
    val preferencesFlow = preferencesManager.preferencesFlow
    var userName:String = ""
    var bookIsbn:String = ""

    fun addBookMark(locator: Locator, title:String) {
        Log.e("addBookMark",locator.toString())
        Log.e("addBookMark",locator.toJSON().toString())
        viewModelScope.launch(dispatchers.io) {
            try {
                // The row is keyed by whatever userName and bookIsbn hold at this moment. The
                // locator is stored as its JSON string, with the current time in milliseconds.
                dao.insertTapReadEvent(BookMarksModel(userName, bookIsbn,locator.toJSON().toString(),title, System.currentTimeMillis()))
                _conversion.value = BookMarksEvent.BookMarkAdded

            } catch (e: Exception) {
                Log.e("addBookMark()", e.localizedMessage)
                _conversion.value = BookMarksEvent.BookMarkAddFailed
            }
        }
    }
    fun deleteBookMark(bookMarksModel: BookMarksModel) {
        viewModelScope.launch(dispatchers.io) {
            try {
                dao.deleteEbook(bookMarksModel.primaryKey)
                _conversion.value = BookMarksEvent.BookMarkDeleted
                // This launches a separate coroutine whose Success or Failure soon overwrites
                // BookMarkDeleted, so a slow collector may only see the reloaded list.
                getBookMarks()

            } catch (e: Exception) {
                Log.e("getBookMarks()", e.localizedMessage)
                _conversion.value = BookMarksEvent.BookMarkDeleteFailed
            }
        }
    }
    fun getBookMarks() {
        viewModelScope.launch(dispatchers.io) {
            try {
                Log.e("bookMarks", "$userName  $bookIsbn")
                val bookMarks = dao.getTapReadEvents(userName,bookIsbn)
                Log.e("bookMarks", bookMarks.toString())
                // Both branches emit Success, so an empty result gives Success with an empty list,
                // never the Empty event.
                if (bookMarks.isNotEmpty()){
                    Log.e("bookMarks", bookMarks.toString())
                    _conversion.value = BookMarksEvent.Success(bookMarks)
                }else{
                    _conversion.value = BookMarksEvent.Success(arrayListOf())
                }

            } catch (e: Exception) {
                Log.e("getBookMarks()", e.localizedMessage)
                _conversion.value = BookMarksEvent.Failure("")
            }
        }
    }

    fun loadUserData() {
        viewModelScope.launch(dispatchers.io) {
            // Each preference emission replaces userData and userName. The !! throws if userName
            // is null, which ends this coroutine.
            preferencesFlow.collect {
                userData = it
                userName = userData?.userName!!

            }
            // This line runs only after the preferences flow completes. Until then the collector
            // stays active and userName follows each new value.
            cancel("No longer required")
        }
    }

    fun saveLastOpenPage(lastOpenPage:String,sku:String) {
        // Started as the reader stops: it runs on once the reader is destroyed and this scope ends.
        viewModelScope.launch(dispatchers.io + NonCancellable) {
            // Update the book the last location that was opened
            try {
                // The key is built from userName, sku and the suffix "ebook", so every save for
                // the same user and book uses the same key.
                lastOpenDao.insertBookMarkItem(EbookDataModel(userData!!.userName,sku,lastOpenPage,"${userData!!.userName}${sku}ebook"))
                val data = Data.Builder()
                data.putString("userName", userData?.userName)
                data.putString("sku", sku)
                data.putBoolean("isEbook",true)
                data.putString("deviceId", userData?.deviceId)
                // The worker is enqueued only after the local insert succeeds, because any
                // exception jumps straight to the catch. It receives the user, the sku, an ebook
                // flag and the device id.
                val uploadWorkRequest =
                    OneTimeWorkRequestBuilder<BookSyncWorkManger>()
                        .setInputData(data.build())
                        .build()
                WorkManager
                    .getInstance(context)
                    .enqueue(uploadWorkRequest)
            } catch (e: Exception) {
                // Failures are only logged, and no event is published to conversion.
                Log.e("saveLastOpenPage()", e.localizedMessage)
            }
        }
    }




}
