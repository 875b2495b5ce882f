/*
 * Sets the UI state to ClosedState, replacing whatever state was shown before.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

fun MyBooksViewModel.ShowEmptyStateCoroutine() {
    stateFlow.value = MyBooksViewModel.UiState.ClosedState()
}
