/*
 * Pages the see-all grid: when the endless scroll base listener asks for more, it asks the
 * activity to load that page for the category of the first book already shown.
 */
package uk.co.welvonia.glassboxx.app_screens.see_all_screen.view

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import uk.co.welvonia.glassboxx.widget.EndlessRecyclerOnScrollListener

class BookScrollListener(
    private val activity: SeeAllActivity,
    layoutManager: GridLayoutManager
) : EndlessRecyclerOnScrollListener(layoutManager) {
    override fun onLoadMore(current_page: Int, totalItemsCount: Int, view: RecyclerView?) {
        activity.loadMoreBooks(current_page, activity.books[0].categoryId!!)
    }
}
