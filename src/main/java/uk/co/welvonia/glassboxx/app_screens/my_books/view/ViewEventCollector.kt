/*
 * Turns each MyBooksViewModel.UiState sent to MyBooksFragment into view changes, dialogs and
 * screen launches. The fragment creates one instance per collection in listenViewModelEvents. emit
 * therefore runs in the fragment's lifecycle scope on the main thread while the fragment is
 * started, and can touch its binding, views and dialogs directly. A loading state shows the
 * shimmer and hides the content; result states show the content, stop the shimmer and mostly call
 * hideProgress; error states hide progress and show an alert. Several states chain further
 * requests: recommended books lead to the new-user or first banner, and those lead on to the first
 * and second banners.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.view

import android.content.Intent
import android.util.Log
import android.view.View
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.AudioPlayerActivity
import uk.co.welvonia.glassboxx.app_screens.home_screen.HomeActivity
import uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel.MyBooksViewModel
import uk.co.welvonia.glassboxx.app_screens.reader_screen.view.EbookDownloadActivity
import uk.co.welvonia.glassboxx.dialogs.AlertDialogs
import uk.co.welvonia.glassboxx.dialogs.IntentExtras

class ViewEventCollector constructor(
    private val fragment: MyBooksFragment
): FlowCollector<MyBooksViewModel.UiState> {

    /**
     * States not listed here fall through to the empty else branch and are ignored.
     */
    override suspend fun emit(value: MyBooksViewModel.UiState) {
        when (value) {
            is MyBooksViewModel.UiState.ErrorTitleState -> {
                fragment.hideProgress()
                AlertDialogs.showStandardAlert(
                    fragment.requireActivity(),
                    value.title,
                    value.message
                )
            }
            is MyBooksViewModel.UiState.ClosedState -> {
                fragment.hideProgress()
            }
            is MyBooksViewModel.UiState.LicenseExpiredState -> {
                // The alert receives fragment::bookExpired, which removes the book from the
                // library when the alert invokes it.
                AlertDialogs.showBookExpiredAlertForBook(
                    fragment.requireActivity(),
                    fragment::bookExpired,
                    value.book
                )
            }
            is MyBooksViewModel.UiState.LoadingState -> {
                // The content layout stays hidden until a loaded, recommended, banner or
                // error-free result state makes it visible again.
                fragment.binding.myBooksLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.visibility = View.VISIBLE
                fragment.binding.shimmerLayout.startShimmer()
            }

            is MyBooksViewModel.UiState.HiddenState,
            is MyBooksViewModel.UiState.ShowMoreState -> {
                // Both states show the fragment's custom dialog, which stays up until a later
                // state calls hideProgress.
                fragment.showCustomDialog()
            }

            is MyBooksViewModel.UiState.NoMoreBooksState -> {
                fragment.hideProgress()
                // Clearing the flag lets the scroll listener ask for more pages again.
                fragment.loadingMore = false
            }
            is MyBooksViewModel.UiState.InfoState -> {
                fragment.hideProgress()
                fragment.loadingMore = false
                AlertDialogs.showStandardAlert(
                    fragment.context,
                    fragment.context?.getString(R.string.info),
                    value.message
                )
            }
            is MyBooksViewModel.UiState.BooksWithProgressState -> {
                fragment.hideProgress()
                fragment.handleBooksWithProgressState(value)
            }
            is MyBooksViewModel.UiState.ErrorWithFlagState -> {
                fragment.hideProgress()
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                // The flag's toString is both logged and shown as the alert message.
                Log.e("failure", value.flag.toString())
                AlertDialogs.showStandardAlert(
                    fragment.context,
                    fragment.context?.getString(R.string.sorry),
                    value.flag.toString()
                )
            }
            is MyBooksViewModel.UiState.BooksLoadedState -> {
                // The layout is made visible before handleBooksLoadedState runs, and the shimmer
                // is stopped after it.
                fragment.binding.myBooksLayout.visibility = View.VISIBLE
                fragment.handleBooksLoadedState(value)
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
            }
            is MyBooksViewModel.UiState.BooksProgressState -> {
                fragment.hideProgress()
                fragment.handleBooksProgressState(value)
            }
            is MyBooksViewModel.UiState.RecommendedBooksState -> {
                fragment.binding.myBooksLayout.visibility = View.VISIBLE
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                // Banners are requested only when the recommended list is non-empty.
                // isFromRegister is re-read from the host, which must be HomeActivity, and decides
                // between the new-user banner and the first banner.
                if (value.result.isNotEmpty()) {
                    fragment.recomendedSectionRecyclerView.visibility = View.VISIBLE
                    fragment.featuredAdapter?.submitList(value.result)
                    fragment.isFromRegister = (fragment.requireActivity() as? HomeActivity)
                        ?.isFromRegister!!
                    if (fragment.isFromRegister) {
                        fragment.viewModel.loadNewUserBanner()
                    } else {
                        fragment.viewModel.loadFirstBanner()
                    }
                }
                Log.e("RecList", value.result.toString())
            }
            is MyBooksViewModel.UiState.BookDetailsState -> {
                Log.e(fragment.logTag, value.result.toString())
                fragment.hideProgress()
                val intent = Intent(fragment.requireContext(), MyBookDetailsActivity::class.java)
                intent.putExtra("bookDetailsModel", value.result)
                intent.putExtra(IntentExtras.previewIntentKey(), value.book.format)
                // Because the launch goes through activityLauncher, returning from the details
                // screen reaches handleActivityResult, which re-sorts the last-opened books.
                fragment.activityLauncher.launch(intent)
            }
            is MyBooksViewModel.UiState.FirstBannerState -> {
                // active must be non-null. An active first banner is shown and the second banner
                // requested. An inactive one hides the carousel and its heading, and no second
                // banner is requested.
                if (value.result.active!!) {
                    fragment.showFirstBanner(value.result)
                    fragment.viewModel.loadSecondBanner()
                } else {
                    fragment.carouselViewFirst.visibility = View.GONE
                    fragment.firstBannerHeading.visibility = View.GONE
                }
                Log.e(fragment.logTag, value.result.toString())
                fragment.binding.myBooksLayout.visibility = View.VISIBLE
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                fragment.hideProgress()
            }
            is MyBooksViewModel.UiState.SecondBannerState -> {
                if (value.result.active!!) {
                    fragment.showSecondBanner(value.result)
                } else {
                    fragment.carouselViewSecond.visibility = View.GONE
                    fragment.secondBannerHeading.visibility = View.GONE
                }
                Log.e(fragment.logTag, value.result.toString())
                fragment.binding.myBooksLayout.visibility = View.VISIBLE
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                fragment.hideProgress()
            }

            is MyBooksViewModel.UiState.BookDetailsLoadingState -> {
                fragment.showDownloadProgressDialog()
            }

            is MyBooksViewModel.UiState.RetryState -> {
                // A value of 101 goes to hideProgress, which closes the dialogs and releases the
                // wake lock; any other value updates the download dialog.
                if (value.progress == 101) {
                    fragment.hideProgress()
                } else {
                    fragment.updateDownloadProgress(value.progress)
                }
            }
            is MyBooksViewModel.UiState.OpenBookState -> {
                fragment.hideProgress()
                // The book format must be non-null and is compared with the ebook and pdf strings
                // ignoring case. Both open EbookDownloadActivity with the sku and differ only in
                // the ebook flag. Any other format opens AudioPlayerActivity with the whole model
                // and returns early, so the PWD and seller extras added after the if go only on
                // the reader intents.
                val intent =
                    if (value.book.format!!.equals(fragment.getString(R.string.ebook), true)) {
                        Intent(fragment.requireActivity(), EbookDownloadActivity::class.java).apply {
                            putExtra("ISBN", value.book.sku)
                            putExtra("ebook", true)
                        }
                    } else if (value.book.format!!.equals(fragment.getString(R.string.pdf), true)) {
                        Intent(fragment.requireActivity(), EbookDownloadActivity::class.java).apply {
                            putExtra("ISBN", value.book.sku)
                            putExtra("ebook", false)
                        }
                    } else {
                        val audioIntent = Intent(fragment.requireActivity(), AudioPlayerActivity::class.java).apply {
                            putExtra("myBookResponseModel", value.book)
                            putExtra("ebook", false)
                            putExtra("PWD", value.book.passcode)
                        }
                        fragment.startActivity(audioIntent)
                        return
                    }
                intent.putExtra("PWD", value.book.passcode)
                // The extra key is the literal sellerid/ with its trailing slash, and the
                // receiving screen has to read the same key.
                intent.putExtra("sellerid/", value.book.sellerId)
                fragment.startActivity(intent)
            }
            is MyBooksViewModel.UiState.ErrorState -> {
                fragment.hideProgress()
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                Log.e("failure", value.error)
                AlertDialogs.showStandardAlert(
                    fragment.context,
                    fragment.context?.getString(R.string.sorry),
                    value.error
                )
            }
            is MyBooksViewModel.UiState.IdleState -> {
                fragment.hideProgress()
            }
            is MyBooksViewModel.UiState.MessageState -> {
                fragment.hideProgress()
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                AlertDialogs.showStandardAlert(
                    fragment.context,
                    fragment.context?.getString(R.string.error),
                    value.message
                )
            }
            is MyBooksViewModel.UiState.NewUserBannerState -> {
                // An active new-user banner is shown and then the first banner is requested, which
                // continues the chain to the second banner. An inactive one only hides the block.
                if (value.result.active!!) {
                    fragment.showNewUserBanner(value.result)
                    fragment.viewModel.loadFirstBanner()
                } else {
                    fragment.newUserBlock.visibility = View.GONE
                }
                Log.e(fragment.logTag, value.result.toString())
                fragment.binding.myBooksLayout.visibility = View.VISIBLE
                fragment.binding.shimmerLayout.visibility = View.GONE
                fragment.binding.shimmerLayout.stopShimmer()
                fragment.hideProgress()
            }
            is MyBooksViewModel.UiState.BookSyncState -> {
                fragment.hideProgress()
                // The user's answer comes back through fragment.bookSyncCallBack.
                fragment.showBookSyncDialog(
                    title = value.title,
                    message = value.message,
                    book = value.book,
                    bookSyncModel = value.bookSyncModel
                )
            }
            else -> {}
        }
    }
}
