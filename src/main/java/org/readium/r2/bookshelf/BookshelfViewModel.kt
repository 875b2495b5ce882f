/*
 * Imports an opened publication into BOOKS through BookRepository and turns any insert failure
 * into -1 instead of an exception. It also exposes an event channel tied to the view model's scope
 * and an observable flag for a progress bar.
 */
package org.readium.r2.bookshelf

import android.app.Application
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import org.readium.r2.db.BookDatabase
import org.readium.r2.domain.model.Book
import org.readium.r2.shared.publication.Publication
import org.readium.r2.utils.EventChannel

class BookshelfViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = BookRepository(BookDatabase.getDatabase(application).booksDao())

    val channel = EventChannel<Event>(viewModelScope)

    val showProgressBar = ObservableBoolean()

    /** Adds the opened publication at [href] to BOOKS; its row id, or -1 when the insert failed. */
    suspend fun addPublicationToDatabase(href: String, ext: String, publication: Publication): Long =
        try {
            // Authors are comma-joined, and an empty result is stored as null. A missing
            // identifier falls back to href, so a book at /books/a.epub with no identifier gets
            // "/books/a.epub".
            repository.insertBook(
                Book(
                    href = href,
                    title = publication.metadata.title,
                    author = publication.metadata.authors.joinToString(", ").ifEmpty { null },
                    identifier = publication.metadata.identifier ?: href,
                    ext = ext
                )
            )
        } catch (e: Exception) {
            -1L
        }

    sealed class Event {
        object ImportPublicationSuccess : Event()
        object ImportDatabaseFailed : Event()
    }
}
