/*
 * Glide listener for one book cell: when the cover fails to load, it puts a default placeholder
 * drawable in the cover view and shows the book's title and author, so the cell can still be
 * identified. A successful load is left to Glide.
 */
package uk.co.welvonia.glassboxx.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.binding.CellItemBinding;
import uk.co.welvonia.glassboxx.model.MyBookResponseModel;

// Shows a placeholder cover with title and author when the cover image fails to load.
public final class BookCoverListener implements RequestListener<Drawable> {

   final CellItemBinding binding;
   final BookListAdapter.BookViewHolder viewHolder;
   final MyBookResponseModel book;

   BookCoverListener(CellItemBinding binding, BookListAdapter.BookViewHolder viewHolder, MyBookResponseModel book) {
      this.binding = binding;
      this.viewHolder = viewHolder;
      this.book = book;
   }

   @Override
   public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
      // The placeholder is looked up through the view holder's own binding context. The title and
      // author views are made visible only here.
      this.binding.bookImage.setImageDrawable(BookListAdapter.BookViewHolder.getBinding(this.viewHolder).getRoot().getContext().getResources().getDrawable(R.drawable.last_opened_audiobook_ph_default));
      this.binding.titleText.setText(this.book.getName());
      this.binding.authorText.setText(this.book.getAuthor());
      this.binding.titleText.setVisibility(View.VISIBLE);
      this.binding.authorText.setVisibility(View.VISIBLE);
      // Returning true tells Glide the failure is handled, so it does not put its own error
      // drawable over the placeholder.
      return true;
   }

   @Override
   public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
      // Returning false lets Glide set the loaded cover on the target as usual.
      return false;
   }
}
