/*
 * Inflates the see-all screen and gathers its banner image and text, book list, logo, main layout,
 * app bar, shimmer placeholder, sort/filter layout, toolbar and toolbar title into one holder on a
 * RelativeLayout root. The one-argument inflate leaves the tree detached and the three-argument
 * one may attach it; both end in bind. bind finds the ten required children in declaration order
 * and throws, naming the resource, at the first missing one. Otherwise it returns the holder.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;

import uk.co.welvonia.glassboxx.R;

public final class SeeAllActivityBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView bannerImageView;

  @NonNull
  public final TextView bannerText;

  @NonNull
  public final RecyclerView bookList;

  @NonNull
  public final ImageView logoImage;

  /**
   * Distinct from the root: found by the id main_layout inside it, whereas rootView is what
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final AppBarLayout mainToolbarLayout;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout sortFilterLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  private SeeAllActivityBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView bannerImageView, @NonNull TextView bannerText,
      @NonNull RecyclerView bookList, @NonNull ImageView logoImage,
      @NonNull RelativeLayout mainLayout, @NonNull AppBarLayout mainToolbarLayout,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull LinearLayout sortFilterLayout,
      @NonNull Toolbar toolbar, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.bannerImageView = bannerImageView;
    this.bannerText = bannerText;
    this.bookList = bookList;
    this.logoImage = logoImage;
    this.mainLayout = mainLayout;
    this.mainToolbarLayout = mainToolbarLayout;
    this.shimmerLayout = shimmerLayout;
    this.sortFilterLayout = sortFilterLayout;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, giving a tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so bind receives the layout root; attaching, when
    // requested, goes through parent.addView below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup first stores its id, so the code after the block knows which view was
    // not found.
    missingId: {
      id = R.id.banner_image_view;
      AppCompatImageView bannerImageView = rootView.findViewById(id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = rootView.findViewById(id);
      if (bannerText == null) {
        break missingId;
      }

      id = R.id.book_list;
      RecyclerView bookList = rootView.findViewById(id);
      if (bookList == null) {
        break missingId;
      }

      id = R.id.imageView_logo;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.main_layout;
      RelativeLayout mainLayout = rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.main_tool_layout;
      AppBarLayout mainToolbarLayout = rootView.findViewById(id);
      if (mainToolbarLayout == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(id);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.sort_filter_layout;
      LinearLayout sortFilterLayout = rootView.findViewById(id);
      if (sortFilterLayout == null) {
        break missingId;
      }

      // The toolbar id is toolbar, the same id the privacy screen holder looks up; each holder
      // searches only its own tree.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = rootView.findViewById(id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException after all
      // ten lookups have passed.
      return new SeeAllActivityBinding((RelativeLayout) rootView, bannerImageView, bannerText,
          bookList, logoImage, mainLayout, mainToolbarLayout, shimmerLayout, sortFilterLayout,
          toolbar, toolbarTitle);
    }
    // For example, if the layout has no shimmer_layout, the checks stop there, id equals
    // R.id.shimmer_layout, and the message gives that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
