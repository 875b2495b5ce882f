/*
 * Copies each emitted UserData onto the shared MyBooksViewModel (user data, token and book list),
 * then splits the books into an eBook list and a list of everything else, stored as the model's
 * recently added lists.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.preferences.UserData

class BooksFilterCollector internal constructor(private val model: MyBooksViewModel) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        model.userData = value
        model.token = value.token
        model.myBooks = value.myBooks
        val tempAudioBooks: MutableList<MyBookResponseModel> =
            ArrayList()
        val tempEBooks: MutableList<MyBookResponseModel> =
            ArrayList()
        if (model.myBooks != null) {
            for (i in model.myBooks!!) {
                // The format is compared case-sensitively with the localized ebook string, so any
                // other value, including null, goes into the audio list.
                if (i.format.equals(model.context.getString(R.string.ebook))) {
                    tempEBooks.add(i)
                } else {
                    tempAudioBooks.add(i)
                }
            }
            model.recentlyAddedEBooks = tempEBooks.toList()
            model.recentlyAddedAudioBooks = tempAudioBooks.toList()
        }
    }
}
