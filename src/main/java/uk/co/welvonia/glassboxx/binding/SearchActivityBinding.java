/*
 * Inflates the search screen and gathers its book list, cancel label, search field, progress bar,
 * shimmer placeholder and content layout. Either inflate overload ends in bind. bind searches for
 * each required child in turn and throws with the resource name of the first one absent; otherwise
 * it returns the holder, with the root doubling as rootLayout.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;

import uk.co.welvonia.glassboxx.R;

public final class SearchActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView bookList;

  /**
   * Typed as TextView, not Button; if the view behind cancel_button is not a TextView, the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView cancelButton;

  /**
   * Found by the id constraintLayout and distinct from the root; rootLayout is the root itself.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private SearchActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView bookList, @NonNull TextView cancelButton,
      @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull ProgressBar progressBar, @NonNull EditText searchText,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.bookList = bookList;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
    this.searchText = searchText;
    this.shimmerLayout = shimmerLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached tree: null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the current lookup, so a missing book list leads to an error naming
      // R.id.book_list.
      id = R.id.book_list;
      RecyclerView bookList = rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // No lookup: the root cast to ConstraintLayout serves as rootLayout and matches getRoot().
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // Looked up by the id progressBar2; the field name drops the digit.
      id = R.id.progressBar2;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = rootView.findViewById(id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; a root of another type would already have
      // failed with ClassCastException at the rootLayout cast.
      return new SearchActivityBinding((ConstraintLayout) rootView, bookList, cancelButton,
          contentLayout, rootLayout, progressBar, searchText, shimmerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
