/*
 * Each UserData emission is stored on the view model and then turned into a sorted book list and a
 * UiState pushed to the view model's stateFlow. Progress entries are first filtered to the current
 * user. Books matching one of those entries are then placed first, in progress-list order,
 * followed by all other books. withProgress chooses which UiState type is emitted, and index is
 * passed through unchanged. Any failure is logged under the view model's tag.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.model.BookReadStatus
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.UserData

class BookListCollector(
    private val viewModel: MyBooksViewModel,
    private val withProgress: Boolean,
    private val index: Int
) : FlowCollector<UserData> {
    /**
     * userData and the unsorted list are handed to the view model before sorting starts. Those two
     * updates stand even if a later step throws.
     */
    override suspend fun emit(value: UserData) {
        try {
            viewModel.userData = value
            viewModel.setMyBooks(value.myBooks)
            val progressList = value.booksProgress?.books
            val booksProgress = BooksProgress(ArrayList<BookReadStatus>())
            // When there is no progress list, the exception raised here is caught. booksProgress
            // then stays empty, so every book keeps its original order in remainingBooks.
            try {
                // keep only the reading statuses that belong to the current user
                if (!progressList!!.isNullOrEmpty()) {
                    for (status in progressList) {
                        // A status counts only when its user name matches the emitting user's
                        // name, ignoring case.
                        if (status.userName.equals(value.userName, ignoreCase = true)) {
                            booksProgress.books.add(status)
                            if (status.isLastOpened) {
                                status.sku
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(viewModel.tag, "sortLastOpenedBooks()1 ::" + e.message)
                ArrayList<BookReadStatus>()
            }

            // books with a reading status come first, followed by the remaining ones
            val myBooks = ArrayList<MyBookResponseModel>()
            val remainingBooks = ArrayList<MyBookResponseModel>()
            remainingBooks.addAll(value.myBooks!!)
            // The outer loop runs over progress entries, so the result follows progress order.
            // Example: progress [B, A] with books [A, B, C] gives myBooks [B, A]. The contains
            // check stops a book being added twice when two entries share a SKU.
            for (i in 0 until booksProgress.books.size) {
                for (j in 0 until value.myBooks!!.size) {
                    if (booksProgress.books[i].sku.equals(
                            value.myBooks!![j].sku,
                            ignoreCase = true
                        )
                    ) {
                        if (!myBooks.contains(value.myBooks!![j])) {
                            myBooks.add(value.myBooks!![j])
                        }
                    }
                }
            }
            // A book is removed if it is the same object or has the same SKU ignoring case. With
            // books [A, B, C] and myBooks [B, A], remainingBooks becomes [C].
            try {
                for (book in myBooks) {
                    for (other in value.myBooks!!) {
                        if (book === other || book.sku?.equals(other.sku, ignoreCase = true) == true) {
                            remainingBooks.remove(other)
                        }
                    }
                }
            } catch (e: Exception) {
                Log.e(viewModel.tag, "sortLastOpenedBooks()2 " + e.message)
            }
            // Both branches append the leftovers at the end, so the example ends as [B, A, C].
            if (myBooks.isNotEmpty()) {
                myBooks.addAll(myBooks.size, remainingBooks)
            } else {
                myBooks.addAll(remainingBooks)
            }
            when (withProgress) {
                true -> {
                    // This state carries two empty lists and the index given to this collector.
                    viewModel.stateFlow.value =
                        MyBooksViewModel.UiState.BooksWithProgressState(
                            myBooks,
                            ArrayList(),
                            ArrayList(),
                            index,
                            booksProgress
                        )
                }

                false -> {
                    viewModel.stateFlow.value = MyBooksViewModel.UiState.BooksProgressState(
                        myBooks, booksProgress
                    )

                }
            }
        } catch (e: Exception) {
            // If myBooks is null, the !! above throws and lands here, so no new state is emitted
            // for that value.
            Log.e(viewModel.tag, "sortLastOpenedBooks()3 " + e.localizedMessage)
        }
    }
}
