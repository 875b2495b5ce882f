/*
 * Builds a two-page pager over the reader. Page 0 lists the table of contents flattened
 * depth-first, or the reading order when there is none. Page 1 lists bookmarks loaded through
 * BookMarksViewModel once bookIsbn and userName are set. Each Success from the view model's
 * conversion flow replaces the bookmark rows. A tapped row sends a Locator to
 * ReaderActivity.closeOutline, which pops this fragment and moves the reader.
 */
package org.readium.r2.outline

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.readium.r2.epub.EpubActivity
import org.readium.r2.reader.ReaderActivity
import org.readium.r2.shared.publication.Link
import org.readium.r2.shared.publication.Locator
import uk.co.welvonia.glassboxx.binding.BookmarkItemBinding
import uk.co.welvonia.glassboxx.binding.OutlineBinding
import uk.co.welvonia.glassboxx.model.BookMarksModel

/**
 * The outline over the reader: the table of contents and this user's bookmarks of the book. A row
 * opens its position in the reader; a bookmark's overflow icon deletes it.
 */
@AndroidEntryPoint
class BookmarksFragment : Hilt_BookmarksFragment() {

    private val viewModel: BookMarksViewModel by viewModels()

    private var _binding: OutlineBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Held by the fragment rather than the view, so it keeps its last list across view recreation.
     */
    private val bookmarks = BookmarkAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = OutlineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val publication = (requireActivity() as ReaderActivity).model.publication
        // ifEmpty means a book without a table of contents lists its reading order instead.
        val contents = ContentsAdapter(flatten(publication.tableOfContents.ifEmpty { publication.readingOrder }))
        binding.outlinePager.adapter = PagesAdapter(listOf(contents, bookmarks))
        TabLayoutMediator(binding.outlineTabLayout, binding.outlinePager) { tab, position ->
            tab.text = if (position == 0) "Contents" else "Bookmarks"
        }.attach()

        // When the host is not an EpubActivity, the ISBN is an empty string.
        viewModel.bookIsbn = (requireActivity() as? EpubActivity)?.sku ?: ""
        // The collection is cancelled with the view's lifecycle. userName is filled from the first
        // preferences value before getBookMarks runs, so both keys are set when it is called.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.userName = viewModel.preferencesFlow.first().userName ?: ""
            viewModel.getBookMarks()
            // Events other than Success are ignored, and each Success replaces the whole list.
            viewModel.conversion.collect {
                if (it is BookMarksViewModel.BookMarksEvent.Success) bookmarks.submit(it.result)
            }
        }
    }

    override fun onDestroyView() {
        // Releases the binding so a destroyed view is not held while the fragment lives on.
        _binding = null
        super.onDestroyView()
    }

    /**
     * closeOutline pops the back stack, so this fragment is removed before the reader moves.
     */
    private fun open(locator: Locator) = (requireActivity() as ReaderActivity).closeOutline(locator)

    /**
     * Depth-first pre-order: a list [A with children A1 and A2, then B] becomes A, A1, A2, B, and
     * nesting depth is lost.
     */
    private fun flatten(links: List<Link>): List<Link> = links.flatMap { listOf(it) + flatten(it.children) }

    /**
     * Each page is a full-size RecyclerView whose adapter is swapped in on bind; both pages share
     * one view type.
     */
    private class PagesAdapter(val pages: List<RecyclerView.Adapter<*>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = pages.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            RecyclerView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                layoutManager = LinearLayoutManager(parent.context)
            }
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as RecyclerView).adapter = pages[position]
        }
    }

    private inner class ContentsAdapter(val links: List<Link>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = links.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val link = links[position]
            (holder.itemView as TextView).text = link.title ?: link.href
            // a contents entry names no type: the reading order's link to the same resource gives it
            val type = link.type ?: (requireActivity() as ReaderActivity).model.publication.linkWithHref(link.href)?.type
            // When neither the link nor the reading order gives a type, an empty string becomes
            // the Locator's type.
            holder.itemView.setOnClickListener { open(Locator(link.href, type ?: "", link.title)) }
        }
    }

    private inner class BookmarkAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<BookMarksModel> = emptyList()

        fun submit(list: List<BookMarksModel>) {
            items = list
            // Redraws every row, with no diffing.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            BookmarkItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
        ) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val bookmark = items[position]
            // A bookmark without locator JSON shows no progression and ignores taps. Malformed
            // JSON makes JSONObject throw during binding.
            val locator = bookmark.locator?.let { Locator.fromJSON(JSONObject(it)) }
            val row = BookmarkItemBinding.bind(holder.itemView)
            row.bookmarkChapter.text = bookmark.title
            row.bookmarkProgression.text = locator?.title ?: locator?.href
            // The pattern gives a two-digit day, an abbreviated month, a four-digit year and
            // 24-hour time.
            row.bookmarkTimestamp.text = DateFormat.format("dd MMM yyyy HH:mm", bookmark.timeStamp)
            row.root.setOnClickListener { locator?.let { open(it) } }
            // The adapter's list is not edited here; only a later Success from conversion changes
            // it.
            row.overflow.setOnClickListener { viewModel.deleteBookMark(bookmark) }
        }
    }
}
