/*
 * Applies every UserData emission to the view model. It stores the data, books and token, sets the
 * server URL, and splits the books into eBook and other lists as BooksFilterCollector does. A null
 * book list triggers loadMyBooks instead of a new state. Otherwise a BooksLoadedState carries the
 * full list, and the two split lists are replaced by empty ones when pagination is enabled.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.UserData

class UserDataCollector internal constructor(private val model: MyBooksViewModel) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        model.userData = value
        model.myBooks = value.myBooks
        model.token = model.userData!!.token
        UApplication.setServerUrl(
            model.userData!!.token)
        Log.e("FireTest", "FireTest")
        val tempAudioBooks: MutableList<MyBookResponseModel> =
            ArrayList()
        val tempEBooks: MutableList<MyBookResponseModel> =
            ArrayList()
        if (model.myBooks != null) {
            for (i in model.myBooks!!) {
                if (i.format.equals(model.context.getString(R.string.ebook))) {
                    tempEBooks.add(i)
                } else {
                    tempAudioBooks.add(i)
                }
            }
            model.recentlyAddedEBooks = tempEBooks.toList()
            model.recentlyAddedAudioBooks = tempAudioBooks.toList()
        }


        if (model.myBooks == null) {
            model.loadMyBooks()
        } else model.stateFlow.value = if (UApplication.isPaginationEnabled()) {
            MyBooksViewModel.UiState.BooksLoadedState(
                model.myBooks!!,
                ArrayList(),
                ArrayList()
            )
        } else {
            // These !! assertions hold because both split lists are assigned whenever myBooks is
            // non-null, which is the only way to reach this branch.
            MyBooksViewModel.UiState.BooksLoadedState(
                model.myBooks!!,
                model.recentlyAddedEBooks!!,
                model.recentlyAddedAudioBooks!!
            )
        }
    }
}
