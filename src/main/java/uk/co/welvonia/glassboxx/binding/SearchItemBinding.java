/*
 * Binds the search_item layout: a ConstraintLayout root with title, author, date and price text
 * views and several image views. inflate builds the tree and delegates to bind. bind finds ten
 * children by id in declaration order and throws, naming the first one absent. The layout field is
 * not a child but the root itself, so root and layout always point to the same view.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

/**
 * View binding for the search_item layout.
 */
public final class SearchItemBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * authorText and authorTv are separate TextViews with separate ids, author_text and author_tv;
   * the same holds for titleText and titleTv, so both members of each pair must exist in the
   * layout.
   */
  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView authorTv;

  @NonNull
  public final ImageView bookImage;

  @NonNull
  public final TextView bookPrice;

  /**
   * Holds the root view, not a looked-up child; it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final TextView pubDate;

  @NonNull
  public final ImageView readAudioIcon;

  @NonNull
  public final ImageView sellerIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView titleTv;

  private SearchItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView authorText,
      @NonNull TextView authorTv, @NonNull ImageView bookImage, @NonNull TextView bookPrice,
      @NonNull ConstraintLayout layout, @NonNull ImageView overlay, @NonNull TextView pubDate,
      @NonNull ImageView readAudioIcon, @NonNull ImageView sellerIcon,
      @NonNull TextView titleText, @NonNull TextView titleTv) {
    this.root = rootView;
    this.authorText = authorText;
    this.authorTv = authorTv;
    this.bookImage = bookImage;
    this.bookPrice = bookPrice;
    this.layout = layout;
    this.overlay = overlay;
    this.pubDate = pubDate;
    this.readAudioIcon = readAudioIcon;
    this.sellerIcon = sellerIcon;
    this.titleText = titleText;
    this.titleTv = titleTv;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout params here; attaching, when requested, goes through
    // addView and requires a non-null parent.
    View root = inflater.inflate(R.layout.search_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.author_text;
      TextView authorText = rootView.findViewById(R.id.author_text);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.author_tv;
      TextView authorTv = rootView.findViewById(R.id.author_tv);
      if (authorTv == null) {
        break missingId;
      }

      id = R.id.book_image;
      ImageView bookImage = rootView.findViewById(R.id.book_image);
      if (bookImage == null) {
        break missingId;
      }

      id = R.id.book_price;
      TextView bookPrice = rootView.findViewById(R.id.book_price);
      if (bookPrice == null) {
        break missingId;
      }

      // Assigned from the root by a cast with no id, so it sits between lookups without touching
      // id; if a later lookup fails, id still names that later view.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.overlay;
      ImageView overlay = rootView.findViewById(R.id.overlay);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.pub_date;
      TextView pubDate = rootView.findViewById(R.id.pub_date);
      if (pubDate == null) {
        break missingId;
      }

      id = R.id.read_audio_icon;
      ImageView readAudioIcon = rootView.findViewById(R.id.read_audio_icon);
      if (readAudioIcon == null) {
        break missingId;
      }

      id = R.id.seller_icon;
      ImageView sellerIcon = rootView.findViewById(R.id.seller_icon);
      if (sellerIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = rootView.findViewById(R.id.title_tv);
      if (titleTv == null) {
        break missingId;
      }

      // rootView is cast again for the root argument; both casts target ConstraintLayout, so root
      // and layout receive the same object.
      return new SearchItemBinding((ConstraintLayout) rootView, authorText, authorTv, bookImage,
          bookPrice, layout, overlay, pubDate, readAudioIcon, sellerIcon, titleText, titleTv);
    }
    // id is the last one assigned before the break; for example, a missing seller_icon fails on
    // the eighth lookup, after seven successes, and leaves id equal to R.id.seller_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
