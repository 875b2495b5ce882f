// Stands in for the carouselview library (com.synnapps.carouselview), not served by any registry: a
// carousel that shows the pages its ViewListener builds, one at a time, turning to the next every few
// seconds, and reports a click on a page to its ImageClickListener.
package com.synnapps.carouselview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ViewFlipper

/** Builds the page shown at [position] (0 until pageCount). */
fun interface ViewListener {
    fun setViewForPosition(position: Int): View?
}

fun interface ImageClickListener {
    fun onClick(position: Int)
}

class CarouselView(context: Context, attrs: AttributeSet?) : ViewFlipper(context, attrs) {

    private var viewListener: ViewListener? = null
    private var imageClickListener: ImageClickListener? = null

    init {
        flipInterval = 3500
    }

    fun setViewListener(listener: ViewListener?) {
        viewListener = listener
    }

    fun setImageClickListener(listener: ImageClickListener?) {
        imageClickListener = listener
    }

    /** Setting it builds the pages again through the ViewListener. */
    var pageCount: Int = 0
        set(value) {
            field = value
            stopFlipping()
            removeAllViews()
            for (position in 0 until value) {
                val page = viewListener?.setViewForPosition(position) ?: continue
                page.setOnClickListener { imageClickListener?.onClick(position) }
                addView(page)
            }
            if (childCount > 1) startFlipping()
        }
}
