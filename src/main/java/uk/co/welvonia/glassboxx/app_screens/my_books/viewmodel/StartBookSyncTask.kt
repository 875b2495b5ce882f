/*
 * Clears stateFlow to IdleState before calling openMyBook on the book with skipSync true, the same
 * sequence as setLoadingAndSyncTask.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel.UiState
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

fun MyBooksViewModel.startBookSyncTask(book: MyBookResponseModel?) {
    stateFlow.value = UiState.IdleState()
    openMyBook(book, skipSync = true)
}
