/*
 * Reacts to each emitted UserData by checking whether the user already owns the book shown in
 * MyBookDetailsActivity and, if so, rearranging that screen's buttons. emit does not do the work
 * itself: it launches a coroutine on the activity's main dispatcher and returns, so the view
 * changes happen later on the main thread. The owned copy's format decides whether the read or the
 * listen button appears and whether the preview area stays. Each layout change clones the root
 * layout's constraints, edits them and applies them back.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view

import android.view.Gravity
import android.view.View
import androidx.constraintlayout.widget.ConstraintSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import uk.co.welvonia.glassboxx.R
import uk.co.welvonia.glassboxx.preferences.UserData

class UserDataCollector(
    private val scope: CoroutineScope,
    private val activity: MyBookDetailsActivity
) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        scope.launch(activity.dispatchers.main) {

            // Only the first owned copy of the displayed book adjusts the layout
            for (myBook in value.myBooks.orEmpty()) {
                // The sku comparison is case sensitive; a match hides the buy button with
                // INVISIBLE, so it keeps its space, and stores the owned copy as the activity's
                // pendingBook.
                if (activity.bookDetailsModel?.sku.equals(myBook.sku)) {
                    activity.buyButton!!.visibility = View.INVISIBLE
                    activity.pendingBook = myBook
                    // Format checks ignore letter case; any format other than the ebook or pdf
                    // strings, such as an audiobook, gets the listen button.
                    if (!myBook.format.equals(activity.getString(R.string.ebook), true)
                        && !myBook.format.equals(activity.getString(R.string.pdf), true)
                    ) {
                        activity.readButton!!.visibility = View.INVISIBLE
                        activity.listenButton!!.visibility = View.VISIBLE
                        val constraintSet = ConstraintSet()
                        // Cloning copies the root layout's current constraints so only the listen
                        // button's links change; clearing RIGHT leaves the END link as its only
                        // horizontal anchor on that side.
                        constraintSet.clone(activity.rootLayout)
                        constraintSet.connect(
                            R.id.listen,
                            ConstraintSet.END,
                            R.id.preview,
                            ConstraintSet.START
                        )
                        constraintSet.connect(
                            R.id.listen,
                            ConstraintSet.TOP,
                            R.id.book_price,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.clear(
                            R.id.listen,
                            ConstraintSet.RIGHT
                        )
                        constraintSet
                            .applyTo(activity.rootLayout)
                    } else {
                        activity.readButton!!.visibility = View.VISIBLE
                        activity.listenButton!!.visibility = View.INVISIBLE
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(activity.rootLayout)
                        constraintSet.constrainWidth(
                            R.id.read,
                            ConstraintSet.WRAP_CONTENT
                        )
                        constraintSet.connect(
                            R.id.preview,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.END
                        )
                        constraintSet
                            .applyTo(activity.rootLayout)
                        activity.readButton!!.gravity = Gravity.CENTER
                    }
                    // This runs after the read/listen branch and clones again, so it starts from
                    // the constraints that branch already applied. A pdf-format book, for example,
                    // gets the read button above and then loses the preview area here.
                    if (myBook.format.equals(activity.getString(R.string.audiobook), true)) {
                        activity.previewLayout!!.visibility = View.VISIBLE
                    } else {
                        activity.previewLayout!!.visibility = View.GONE
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(activity.rootLayout)
                        constraintSet.constrainWidth(
                            R.id.buy_botton,
                            ConstraintSet.WRAP_CONTENT
                        )
                        constraintSet.connect(
                            R.id.buy_botton,
                            ConstraintSet.START,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.START
                        )
                        // Padding values are in pixels, so the spacing varies with screen density.
                        activity.buyButton!!.setPadding(50, 0, 50, 0)
                        constraintSet
                            .applyTo(activity.rootLayout)
                    }
                    break
                }
            }

        }
    }
}
