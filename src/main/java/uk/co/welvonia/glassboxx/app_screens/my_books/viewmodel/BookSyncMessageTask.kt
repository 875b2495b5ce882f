/*
 * Picks the sync prompt for a book by its format: an audiobook or an ebook each sets a
 * BookSyncState on stateFlow with the shared title, a format-specific message, the book and
 * resource's data. Both book and its format must be non-null, and so must resource.data on a
 * match; a format matching neither string leaves the state unchanged.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel.UiState
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.common.Resource

fun MyBooksViewModel.bookSyncMessageTask(
    book: MyBookResponseModel?,
    resource: Resource<BookSyncModel>
) {
    when {
        book?.format!! == context.getString(R.string.audiobook) -> {
            stateFlow.value =
                UiState.BookSyncState(
                    title = context.getString(R.string.book_sync_title),
                    message = context.getString(
                        R.string.book_sync_audiobook_message
                    ),
                    book = book,
                    bookSyncModel = resource.data!!
                )
        }
        book!!.format!! == context.getString(R.string.ebook) -> {
            stateFlow.value =
                UiState.BookSyncState(
                    title = context.getString(R.string.book_sync_title),
                    message = context.getString(R.string.book_sync_ebook_message), book = book,
                    bookSyncModel = resource.data!!
                )
        }
    }
}
