/*
 * Binds the fragment_discover layout: a FrameLayout root and eleven child views, including a
 * banner heading, search field, sort and filter controls, carousel, category list, shimmer layout,
 * main layout and the no-availability and no-connection views. inflate produces the view tree and
 * delegates to bind. bind resolves every child by id in a fixed order and builds the binding only
 * when all eleven are present. Each public field is final and set once in the private constructor,
 * so a binding stays tied to the tree it was built from.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.synnapps.carouselview.CarouselView;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.widget.CustomSpinner;

/**
 * View binding for the fragment_discover layout.
 */
public final class FragmentDiscoverBinding {
  /**
   * The view handed to bind, cast to FrameLayout; getRoot returns this same object.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView bannerHeading;

  @NonNull
  public final Button filterButton;

  @NonNull
  public final CarouselView carouselView;

  @NonNull
  public final RecyclerView categoryList;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView noAvailabilityText;

  @NonNull
  public final RelativeLayout noConnectionLayout;

  @NonNull
  public final EditText searchText;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout sortFilterLayout;

  /**
   * Typed as the app's CustomSpinner; findViewById's result is cast on assignment, so a view with
   * id spinnerSort of another type fails with ClassCastException inside bind.
   */
  @NonNull
  public final CustomSpinner sortSpinner;

  /**
   * Private, so instances come only from bind; parameters are matched by position and several
   * share a type, so the argument order in bind's final call must follow this list exactly.
   */
  private FragmentDiscoverBinding(@NonNull FrameLayout rootView,
      @NonNull TextView bannerHeading, @NonNull Button filterButton,
      @NonNull CarouselView carouselView, @NonNull RecyclerView categoryList,
      @NonNull RelativeLayout mainLayout, @NonNull TextView noAvailabilityText,
      @NonNull RelativeLayout noConnectionLayout, @NonNull EditText searchText,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull LinearLayout sortFilterLayout,
      @NonNull CustomSpinner sortSpinner) {
    this.root = rootView;
    this.bannerHeading = bannerHeading;
    this.filterButton = filterButton;
    this.carouselView = carouselView;
    this.categoryList = categoryList;
    this.mainLayout = mainLayout;
    this.noAvailabilityText = noAvailabilityText;
    this.noConnectionLayout = noConnectionLayout;
    this.searchText = searchText;
    this.shimmerLayout = shimmerLayout;
    this.sortFilterLayout = sortFilterLayout;
    this.sortSpinner = sortSpinner;
  }

  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentDiscoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand gives the same tree as attaching directly,
    // while parent still supplies layout params; a null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.fragment_discover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiscoverBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each lookup stores its id first; for example, if carouselView is absent, banner_heading and
    // btn_filter are found, id becomes R.id.carouselView, the break fires and the message names
    // that resource.
    missingId: {
      id = R.id.banner_heading;
      TextView bannerHeading = rootView.findViewById(R.id.banner_heading);
      if (bannerHeading == null) {
        break missingId;
      }

      id = R.id.btn_filter;
      Button filterButton = rootView.findViewById(R.id.btn_filter);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.carouselView;
      CarouselView carouselView = rootView.findViewById(R.id.carouselView);
      if (carouselView == null) {
        break missingId;
      }

      id = R.id.category_list;
      RecyclerView categoryList = rootView.findViewById(R.id.category_list);
      if (categoryList == null) {
        break missingId;
      }

      // main_layout is a child found by id, unlike the root, which is only cast.
      id = R.id.main_layout;
      RelativeLayout mainLayout = rootView.findViewById(R.id.main_layout);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.no_availability_text;
      TextView noAvailabilityText = rootView.findViewById(R.id.no_availability_text);
      if (noAvailabilityText == null) {
        break missingId;
      }

      id = R.id.no_connection_layout;
      RelativeLayout noConnectionLayout = rootView.findViewById(R.id.no_connection_layout);
      if (noConnectionLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = rootView.findViewById(R.id.search_text);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.shimmer_layout;
      ShimmerFrameLayout shimmerLayout = rootView.findViewById(R.id.shimmer_layout);
      if (shimmerLayout == null) {
        break missingId;
      }

      id = R.id.sort_filter_layout;
      LinearLayout sortFilterLayout = rootView.findViewById(R.id.sort_filter_layout);
      if (sortFilterLayout == null) {
        break missingId;
      }

      id = R.id.spinnerSort;
      CustomSpinner sortSpinner = rootView.findViewById(R.id.spinnerSort);
      if (sortSpinner == null) {
        break missingId;
      }

      return new FragmentDiscoverBinding((FrameLayout) rootView, bannerHeading, filterButton,
          carouselView, categoryList, mainLayout, noAvailabilityText, noConnectionLayout, searchText,
          shimmerLayout, sortFilterLayout, sortSpinner);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/name
    // string for the message, and throws Resources.NotFoundException itself if the id has no
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
