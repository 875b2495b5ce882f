/*
 * Resets stateFlow to IdleState, then reopens the given book, which may be null, through
 * openMyBook with skipSync set to true.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel.UiState
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

fun MyBooksViewModel.setLoadingAndSyncTask(book: MyBookResponseModel?) {
    stateFlow.value = UiState.IdleState()
    openMyBook(book, skipSync = true)

}
