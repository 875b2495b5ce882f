/*
 * Holds one opened publication with its BOOKS row id, base URL and starting locator, all passed in
 * through Factory as constructor arguments. Two channels tied to the view model's scope carry
 * requests to the activity and bookmark feedback to the fragment. saveProgression writes the
 * position to the book's row.
 */
package org.readium.r2.reader

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import java.net.URL
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import org.readium.r2.bookshelf.BookRepository
import org.readium.r2.db.BookDatabase
import org.readium.r2.shared.publication.Locator
import org.readium.r2.shared.publication.Publication
import org.readium.r2.utils.EventChannel

/** The open book of a reader activity: its publication and BOOKS row, and the reader's events. */
class ReaderViewModel(
    application: Application,
    val publication: Publication,
    val bookId: Long,
    val baseUrl: URL?,
    val initialLocator: Locator?
) : AndroidViewModel(application) {

    private val repository = BookRepository(BookDatabase.getDatabase(application).booksDao())

    val channel = EventChannel<Event>(viewModelScope)

    val fragmentChannel = EventChannel<FeedbackEvent>(viewModelScope)

    /** Keeps [locator] (Locator JSON) as the book's PROGRESSION, also when the reader is destroyed meanwhile. */
    fun saveProgression(locator: String) = viewModelScope.launch(NonCancellable) {
        repository.saveProgression(locator, bookId)
    }

    sealed class Event {
        object OpenOutlineRequested : Event()
        object OpenDrmManagementRequested : Event()
    }

    sealed class FeedbackEvent {
        object BookmarkSuccessfullyAdded : FeedbackEvent()
        object BookmarkFailed : FeedbackEvent()
    }

    /**
     * create ignores modelClass and always builds a ReaderViewModel, so asking it for any other
     * class fails at the caller's cast.
     */
    class Factory(
        private val application: Application,
        private val publication: Publication,
        private val bookId: Long,
        private val baseUrl: URL?,
        private val initialLocator: Locator?
    ) : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ReaderViewModel(application, publication, bookId, baseUrl, initialLocator) as T
    }
}
