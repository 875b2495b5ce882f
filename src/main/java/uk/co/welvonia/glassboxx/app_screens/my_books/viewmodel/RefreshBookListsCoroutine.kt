/*
 * Publishes the three current book lists as a loaded state, and throws if any list is null.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

fun MyBooksViewModel.RefreshBookListsCoroutine() {
    stateFlow.value = MyBooksViewModel.UiState.BooksLoadedState(
        myBooks!!,
        recentlyAddedEBooks!!,
        recentlyAddedAudioBooks!!
    )
}
