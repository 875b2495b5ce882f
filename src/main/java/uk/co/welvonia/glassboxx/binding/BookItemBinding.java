/*
 * Holds the card, cover image and title views of one book entry for Android data binding, plus the
 * Book they show. The three views are fixed at construction, while the root and field count go up
 * to ViewDataBinding; a concrete subclass implements setBook.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import org.readium.r2.domain.model.Book;

public abstract class BookItemBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final TextView titleText;

  protected Book mBook;

  protected BookItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, ImageView coverImage, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.titleText = titleText;
  }

  public abstract void setBook(@Nullable Book book);
}
