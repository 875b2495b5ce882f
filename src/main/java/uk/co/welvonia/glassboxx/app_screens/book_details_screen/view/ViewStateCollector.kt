/*
 * Turns each UiState emitted by MyBooksViewModel into an action on MyBookDetailsActivity: closing
 * or showing dialogs and alerts, updating download progress, or starting another activity. emit
 * works on whatever coroutine context the collector runs in and, unlike the UserData collector,
 * does not switch to the main dispatcher itself. Many branches first close the activity's dialogs,
 * and the book-opening branch chooses the target screen from the book's format.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view

import android.content.Intent
import android.util.Log
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadActivity
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs

class ViewStateCollector(private val activity: MyBookDetailsActivity) :
    FlowCollector<MyBooksViewModel.UiState> {
    override suspend fun emit(value: MyBooksViewModel.UiState) {
        when (value) {
            is MyBooksViewModel.UiState.ErrorTitleState -> {
                activity.dismissDialogs()
                AlertDialogs.showStandardAlert(
                    activity, value.title,
                    value.message
                )
            }
            is MyBooksViewModel.UiState.ClosedState -> {
                activity.dismissDialogs()
                // NEW_TASK with CLEAR_TASK empties the current task, so HomeActivity becomes its
                // root and Back cannot return to this screen.
                val intent = Intent(activity, HomeActivity::class.java)
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
                )
                // If the view model holds no user data, the extra is stored as null.
                intent.putExtra("keyUserName", activity.viewModel.userData?.userName)
                activity.startActivity(intent)
            }
            is MyBooksViewModel.UiState.LicenseExpiredState -> {
                // Dialogs stay open here; activity::bookExpired is handed to the alert as its
                // callback.
                AlertDialogs.showBookExpiredAlertForBook(
                    activity,
                    activity::bookExpired, value.book
                )
            }
            is MyBooksViewModel.UiState.HiddenState,
            is MyBooksViewModel.UiState.LoadingState -> {
               activity.showLoadingDialog()
            }
            is MyBooksViewModel.UiState.BookDetailsLoadingState -> {
                activity.showDownloadProgress(value.status)
            }
            is MyBooksViewModel.UiState.EmptyState -> {
                activity.dismissDialogs()
               activity.startPreviewService()
            }
            is MyBooksViewModel.UiState.RetryState -> {
                // Progress 101 marks a finished download and only closes dialogs; every other
                // value updates the download progress.
                if (value.progress != 101) {
                    activity.showDownloadProgressUpdate(value.progress)
                } else {
                    activity.dismissDialogs()
                }
            }
            is MyBooksViewModel.UiState.OpenBookState -> {
                // Format is compared ignoring case, and format!! throws if it is null; ebook and
                // pdf both open EbookDownloadActivity and differ only in the ebook extra set
                // below.
                val intent: Intent = if (value.book.format!!.equals(activity.getString(R.string.ebook), true)) {
                    Intent(activity, EbookDownloadActivity::class.java)
                } else if (value.book.format!!.equals(activity.getString(R.string.pdf), true)) {
                    Intent(activity, EbookDownloadActivity::class.java)
                } else {
                    // Every other format goes to the audio player with the whole book as an extra;
                    // the early return skips the ISBN and seller extras added for the reader.
                    activity.dismissDialogs()
                    activity.bookmarkIcon!!.setImageResource(activity.defaultColor)
                    Intent(activity, AudioPlayerActivity::class.java)
                    .apply {
                        putExtra(
                            "myBookResponseModel",
                            value.book
                        )
                        putExtra("ebook", false)
                        putExtra("PWD", value.book.passcode)
                    }.let { activity.startActivity(it) }
                    return
                }
                intent.putExtra("ISBN", value.book.sku)
                intent.putExtra(
                    "ebook", value.book.format!!.equals(activity.getString(R.string.ebook), true)
                )
                intent.putExtra("PWD", value.book.passcode)
                intent.putExtra("sellerid/", value.book.sellerId)
                activity.bookmarkIcon!!.setImageResource(activity.defaultColor)
                activity.startActivity(intent)
                // On the reader path dialogs close after the launch, whereas the audio path closes
                // them before it.
                activity.dismissDialogs()
            }
            is MyBooksViewModel.UiState.ErrorState -> {
                activity.dismissDialogs()
                // The shimmer placeholder is hidden and its animation stopped, so the screen does
                // not keep showing a loading effect after a failure.
                activity.binding.shimmerLayout.visibility=View.GONE
                activity.binding.shimmerLayout.stopShimmer()
                Log.e("failure",value.error)
                // Non-retryable errors are only logged; the user sees an alert only when retry is
                // possible.
                if (value.retryable) {
                    AlertDialogs.showStandardAlert(
                        activity, activity.getString(R.string.sorry),
                        value.error
                    )
                }
            }
            is MyBooksViewModel.UiState.IdleState -> {
                activity.dismissDialogs()
            }
            is MyBooksViewModel.UiState.MessageState -> {
                activity.dismissDialogs()
                AlertDialogs.showStandardAlert(
                    activity, activity.getString(R.string.sorry),
                    value.message
                )
            }
            is MyBooksViewModel.UiState.BookSyncState -> {
                activity.dismissDialogs()
                activity.showBookSyncDialog(value.title, value.message, value.book, value.bookSyncModel)
            }
            is MyBooksViewModel.UiState.ShareState -> {
                // The chooser lets the user pick a target app for the view model's prepared
                // sharing intent; dialogs are left as they are.
                val chooseClass = Intent.createChooser(value.sharingIntent, "Share via")
                activity.startActivity(chooseClass)
            }
            else -> {}
        }
    }
}
