package uk.co.welvonia.glassboxx.search.adapter

import uk.co.welvonia.glassboxx.model.MyBookResponseModel
import uk.co.welvonia.glassboxx.seeall.adapter.SeeAllAdapter

/**
 * Search results, shown as the See all grid.
 */
class SearchAdapter(listener: OnSearchItemClickListener) :
    SeeAllAdapter(listener::onBookClick) {
    interface OnSearchItemClickListener {
        fun onBookClick(book: MyBookResponseModel)
    }
}
