/*
 * Applies a synced progress record to local storage for one book, with the action chosen by the
 * book's format. For an ebook it stores the last opened page and every remote bookmark. For an
 * audiobook it stores a saved track position. Any other format, or a null book, returns without
 * touching UI state. Both handled branches then set the state to idle and launch openMyBook on the
 * main dispatcher in uiScope, so the book opens after the writes are done.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.booksync.BookSyncModel
import uk.co.welvonia.glassboxx.model.BookMarksModel
import uk.co.welvonia.glassboxx.model.EbookDataModel
import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.model.SavedTrackModel

suspend fun MyBooksViewModel.NewBookSyncCoroutine(
    uiScope: CoroutineScope,
    it: MyBookResponseModel?,
    data: BookSyncModel
) = coroutineScope {

    // A null book makes `it?.format` null, and the null-safe equals then returns false, so control
    // falls through to the final else.
    if (it?.format.equals(context.getString(R.string.ebook), ignoreCase = true)) {
        data.lastOpenedPage?.let { page ->
            dao.insertBookMarkItem(
                EbookDataModel(
                    userData?.userName!!, it?.sku!!, page,
                    "${userData?.userName}${it.sku}ebook"
                )
            )
        }
        if (data.bookMarks.isNotEmpty()) {
            data.bookMarks.forEach { remoteBook ->
                bookMarksDao.insertTapReadEvent(
                    BookMarksModel(
                        userData?.userName!!,
                        it!!.sku!!,
                        remoteBook.locator!!,
                        remoteBook.title!!,
                        remoteBook.timestamp!!
                    )
                )
            }
        }
    } else if (it?.format.equals(context.getString(R.string.audiobook), ignoreCase = true)) {
        // Missing track data skips the save but still opens the book
        run {
            val trackNumber = data.trackNumber ?: return@run
            val numberOfTracks = data.trackCount ?: return@run
            val isPlaying = data.isPlaying ?: return@run

            val trackDuration = data.duration ?: return@run

            // The row found here is replaced below without being read, so this lookup only decides
            // which log line is written.
            var ebookProgressList = bookMarksDao.getEbook(it?.sku!!, userData?.userName!!)
            if (ebookProgressList == null) {
                Log.e("checkDb-1", "null")
                ebookProgressList = SavedTrackModel()
            } else {
                Log.e("checkD-2", "not null")
            }
            // The saved row uses data.email and data.bookIsbn, not the user name and sku used for
            // the lookup. Its id joins those two values with "audiobook".
            ebookProgressList = SavedTrackModel(
                data.email!!,
                data.bookIsbn!!,
                trackDuration.toLong(),
                trackNumber,
                numberOfTracks,
                isPlaying,
                false,
                "${data.email}${data.bookIsbn}audiobook"
            )
            bookMarksDao.insertEbook(ebookProgressList)
        }
    } else {
        return@coroutineScope
    }

    // Only the ebook and audiobook branches reach this line.
    stateFlow.value = MyBooksViewModel.UiState.IdleState()
    uiScope.launch(dispatchers.main) {
        openMyBook(it, true)
    }
}
