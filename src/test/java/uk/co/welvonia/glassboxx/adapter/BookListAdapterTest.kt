/*
 * Checks that the My Books adapter tells its click listener whether a tapped row is a pre-order,
 * and passes a publication date only for a pre-order. Two books parsed from JSON are submitted to
 * the adapter. The main looper then runs so the list reaches the adapter. The RecyclerView is
 * measured and laid out so that both rows exist as children before each is clicked in turn.
 */
package uk.co.welvonia.glassboxx.adapter

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.co.welvonia.glassboxx.model.BooksProgress
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/** A pre-order in My Books' last-opened row reports its publication date instead of opening. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BookListAdapterTest {
    @Test
    fun preorderTapGivesThePublicationDate() {
        // Each callback is recorded as an (isPreorder, pubDate) pair, so the order of the taps can
        // be compared as one list.
        val clicks = ArrayList<Pair<Boolean, String>>()
        val adapter = BookListAdapter(object : BookListAdapter.BookClickListener {
            override fun onBookClicked(book: MyBookResponseModel, isPreorder: Boolean, pubDate: String, fromItemClick: Boolean) {
                clicks.add(isPreorder to pubDate)
            }
            // Only onBookClicked matters to this test, so the other callbacks do nothing.
            override fun onMoreClicked(book: MyBookResponseModel, isPreorder: Boolean, pubDate: String) {}
            override fun onStoragePermissionDenied() {}
        }, BooksProgress(ArrayList()))
        // The list is attached to a set-up activity so it has a context and a window to lay out
        // in.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Builds books with the same pubdate that differ only in sku and in the preorder flag,
        // which the JSON gives as 1 or 0.
        val book = { preorder: Int, sku: String -> Gson().fromJson("{\"sku\":\"$sku\",\"format\":\"eBook\",\"preorder\":$preorder,\"pubdate\":\"2031-03-04\"}", MyBookResponseModel::class.java) }
        adapter.submitList(listOf(book(1, "a"), book(0, "b")))
        // Running the main looper lets the submitted list reach the adapter before any layout
        // pass.
        shadowOf(Looper.getMainLooper()).idle()
        // The views get no size on their own here, so an exact 480 by 1600 pass is forced, and
        // rows 0 and 1 become children 0 and 1.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        // The pre-order row gives its pubdate reformatted as two-digit day/month/year, and the
        // ordinary row gives an empty date.
        assertEquals(listOf(true to "04/03/31", false to ""), clicks)
    }
}
