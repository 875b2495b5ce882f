/*
 * The suspend methods write rows or fetch single results for coroutine callers. The LiveData
 * methods hand back lists for the UI to observe.
 */
package org.readium.r2.db

import androidx.lifecycle.LiveData
import org.readium.r2.domain.model.Book
import org.readium.r2.domain.model.Bookmark
import org.readium.r2.domain.model.Highlight

/** BOOKS, BOOKMARKS and HIGHLIGHTS; BooksDao_Impl holds the SQL. */
interface BooksDao {
    suspend fun insertBook(book: Book): Long
    suspend fun insertBookmark(bookmark: Bookmark): Long
    suspend fun insertHighlight(highlight: Highlight): Long
    suspend fun deleteBook(bookId: Long)
    suspend fun updateHighlight(highlightId: String, color: Int, annotation: String, annotationMarkStyle: String)
    suspend fun deleteBookmark(id: Long)
    suspend fun deleteHighlight(id: Long)
    suspend fun deleteHighlightByHighlightId(highlightId: String)
    suspend fun saveProgression(locator: String, id: Long)
    /**
     * The nullable return means callers must handle the case where no id comes back.
     */
    suspend fun getBookId(bookIdentifier: String): Long?
    suspend fun getHighlightByHighlightId(highlightId: String): List<Highlight>
    fun getAllBooks(): LiveData<List<Book>>
    fun getBookmarksForBook(bookId: Long): LiveData<List<Bookmark>>
    fun getHighlightsForBook(bookId: Long): LiveData<List<Highlight>>
    /**
     * This overload narrows a book's highlights to one resource href.
     */
    fun getHighlightsForBook(bookId: Long, href: String): LiveData<List<Highlight>>
}
