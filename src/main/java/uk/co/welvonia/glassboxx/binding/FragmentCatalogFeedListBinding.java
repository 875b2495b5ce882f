/*
 * Binds the fragment_catalog_feed_list layout, a CoordinatorLayout root holding a floating action
 * button and a RecyclerView, so callers reach both without their own findViewById calls. inflate
 * creates the views and delegates to bind. bind either returns a binding with both children set or
 * throws, naming the first child it could not find.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import uk.co.welvonia.glassboxx.R;

/**
 * View binding for the fragment_catalog_feed_list layout.
 */
public final class FragmentCatalogFeedListBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final FloatingActionButton addCatalogFab;

  @NonNull
  public final RecyclerView catalogList;

  private FragmentCatalogFeedListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton addCatalogFab, @NonNull RecyclerView catalogList) {
    this.root = rootView;
    this.addCatalogFab = addCatalogFab;
    this.catalogList = catalogList;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentCatalogFeedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout params come from parent, but the view is attached only through addView after
    // inflation, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_catalog_feed_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCatalogFeedListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups run in a fixed order, button first and then list; if both are missing, only
    // catalogFeed_addCatalogFab appears in the message, because the first break ends the block.
    missingId: {
      id = R.id.catalogFeed_addCatalogFab;
      FloatingActionButton addCatalogFab = rootView.findViewById(R.id.catalogFeed_addCatalogFab);
      if (addCatalogFab == null) {
        break missingId;
      }

      id = R.id.catalogFeed_list;
      RecyclerView catalogList = rootView.findViewById(R.id.catalogFeed_list);
      if (catalogList == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a CoordinatorLayout throws
      // ClassCastException here even when both children were found.
      return new FragmentCatalogFeedListBinding((CoordinatorLayout) rootView, addCatalogFab,
          catalogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
