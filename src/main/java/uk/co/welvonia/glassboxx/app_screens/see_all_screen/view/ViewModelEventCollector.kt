/*
 * Applies each SeeAllViewModel state to SeeAllActivity through its binding, grid, adapter and
 * shared books list. The first page (BooksLoaded) appends to the books list, rebuilds the grid,
 * hides the shimmer, attaches a BookScrollListener and shows the banner. Later pages
 * (MoreBooksLoaded) only append and refresh. Most other states dismiss the progress dialog and
 * then show a toast, hide the shimmer or open the book details screen.
 */
package uk.co.welvonia.glassboxx.app_screens.see_all_screen.view

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.app_screens.book_details_screen.view.MyBookDetailsActivity
import uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel
import uk.co.welvonia.glassboxx.dialogs.BookStorage
import uk.co.welvonia.glassboxx.dialogs.IntentExtras

class ViewModelEventCollector(private val activity: SeeAllActivity) :
    FlowCollector<SeeAllViewModel.ViewState> {
    override suspend fun emit(value: SeeAllViewModel.ViewState) {
        when (value) {
            is SeeAllViewModel.ViewState.Loading -> {
                activity.binding.shimmerLayout.visibility = View.VISIBLE
                activity.binding.shimmerLayout.startShimmer()

            }
            is SeeAllViewModel.ViewState.Refreshing -> {
                activity.showDialog()
            }
            is SeeAllViewModel.ViewState.BooksLoaded -> {
                // Acts only when the first group has values; otherwise the shimmer is left as it
                // is and no scroll listener is attached, so no further pages are requested.
                if (value.result.isNotEmpty() && value.result[0].values!!.isNotEmpty()) {
                    activity.books.addAll(value.result[0].values!!)
                    activity.bookListAdapter.submitList(activity.books)
                    // A new layout manager is built so the scroll listener below watches the one
                    // that is actually set on the list.
                    val layoutManager = if (BookStorage.isPhone(activity)) {
                        GridLayoutManager(activity, 2)
                    } else {
                        GridLayoutManager(activity, 4)
                    }
                    activity.bookListRv.layoutManager = layoutManager
                    activity.bookListRv.itemAnimator = DefaultItemAnimator()
                    activity.bookListRv.adapter = activity.bookListAdapter
                    activity.binding.shimmerLayout.visibility = View.GONE
                    activity.binding.shimmerLayout.stopShimmer()
                    activity.bookListRv.addOnScrollListener(
                        BookScrollListener(
                            activity,
                            layoutManager
                        )
                    )
                    // The banner image comes from the first book's category, and its caption comes
                    // from the group's key.
                    val categoryImage = activity.books[0].categoryImage!!
                    activity.loadBanner(categoryImage, value.result[0].key!!)
                }
            }

            is SeeAllViewModel.ViewState.MoreBooksLoaded -> {
                activity.dismissDialog()
                // Only the first group's values are appended, to the same list the adapter holds,
                // and then the whole list is redrawn.
                if (value.result.isNotEmpty()) {
                    activity.books.addAll(value.result[0].values!!)
                    activity.bookListAdapter.notifyDataSetChanged()
                }
            }
            is SeeAllViewModel.ViewState.ErrorState -> {
                activity.dismissDialog()
                activity.binding.shimmerLayout.visibility = View.GONE
                activity.binding.shimmerLayout.stopShimmer()

            }
            is SeeAllViewModel.ViewState.NoInternet -> {
                activity.dismissDialog()
                Toast.makeText(activity, value.message, Toast.LENGTH_SHORT).show()

            }

            is SeeAllViewModel.ViewState.BookDetailsLoaded -> {
                Log.e(activity.logTag(), value.result.toString())
                activity.dismissDialog()
                val intent = Intent(activity, MyBookDetailsActivity::class.java)
                // The details model and the book format travel to the details screen as intent
                // extras.
                intent.putExtra("bookDetailsModel", value.result)
                intent.putExtra(IntentExtras.PARAM_BOOK_TYPE, value.format)
                activity.startActivity(intent)
            }

            is SeeAllViewModel.ViewState.ValidationError -> {
                activity.dismissDialog()
                Toast.makeText(activity, value.error, Toast.LENGTH_SHORT).show()

            }
            // The starting state needs no change to the screen.
            SeeAllViewModel.ViewState.Initial -> {}
            is SeeAllViewModel.ViewState.NetworkState -> {
                // The span count comes from the state here, not from the phone check used for
                // BooksLoaded.
                val layoutManager = GridLayoutManager(activity, value.status)
                activity.bookListRv.layoutManager = layoutManager
                activity.bookListRv.itemAnimator = DefaultItemAnimator()
                activity.bookListRv.adapter = activity.bookListAdapter
                // The list is rebound and refreshed so existing items are laid out again in the
                // new column count.
                activity.bookListAdapter.notifyDataSetChanged()
            }
        }

    }
}
