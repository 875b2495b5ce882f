package uk.co.welvonia.glassboxx.seeall.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import uk.co.welvonia.glassboxx.binding.SearchItemBinding
import uk.co.welvonia.glassboxx.di.AppModule
import uk.co.welvonia.glassboxx.model.MyBookResponseModel

/**
 * Grid of books (See all, and Search through SearchAdapter): cover (the backend's catalogue media
 * path + the book's cover path), title and author; a tap hands the book to the listener.
 */
open class SeeAllAdapter(private val onClick: (MyBookResponseModel) -> Unit) :
    ListAdapter<MyBookResponseModel, SeeAllAdapter.BookViewHolder>(BookDiffCallback()) {
    private val coverBase = "${AppModule.INSTANCE.provideBaseUrl()}pub/media/catalog/product"

    constructor(listener: OnSeeAllItemClickListener) : this(listener::onBookClick)

    interface OnSeeAllItemClickListener {
        fun onBookClick(book: MyBookResponseModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BookViewHolder(SearchItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = getItem(position)
        holder.binding.titleText.text = book.name
        holder.binding.authorText.text = book.author
        // Loaded at its own size: the cell's image wraps its content, so fit() would wait forever.
        Picasso.get().load(coverBase + book.coverImage).into(holder.binding.bookImage)
        holder.binding.root.setOnClickListener { onClick(book) }
    }

    class BookViewHolder(val binding: SearchItemBinding) : RecyclerView.ViewHolder(binding.root)

    class BookDiffCallback : DiffUtil.ItemCallback<MyBookResponseModel>() {
        override fun areItemsTheSame(oldItem: MyBookResponseModel, newItem: MyBookResponseModel) =
            oldItem.sku == newItem.sku && oldItem.format == newItem.format

        override fun areContentsTheSame(oldItem: MyBookResponseModel, newItem: MyBookResponseModel) =
            oldItem == newItem
    }
}
