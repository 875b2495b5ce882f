/*
 * Inflates or wraps the catalog fragment layout, whose root must be a FrameLayout, and holds its
 * list, linear layout and progress bar. inflate hands its view to bind, which looks up each child
 * by ID in order and throws with the resource name of the first missing one.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;

public final class FragmentCatalogBinding {
  private final FrameLayout rootView;

  public final RecyclerView catalogList;

  public final LinearLayout catalogLayout;

  public final ProgressBar progressBar;

  private FragmentCatalogBinding(FrameLayout rootView, RecyclerView catalogList,
      LinearLayout catalogLayout, ProgressBar progressBar) {
    this.rootView = rootView;
    this.catalogList = catalogList;
    this.catalogLayout = catalogLayout;
    this.progressBar = progressBar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCatalogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. attachToRoot
    // is false and attaching is done by addView below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentCatalogBinding bind(View rootView) {
    int id;
    // id keeps the last looked-up ID, so the message after this block names the view that was
    // missing.
    missingId: {
      id = R.id.catalog_DetailList;
      RecyclerView catalogList = rootView.findViewById(id);
      if (catalogList == null) {
        break missingId;
      }

      id = R.id.catalog_LinearLayout;
      LinearLayout catalogLayout = rootView.findViewById(id);
      if (catalogLayout == null) {
        break missingId;
      }

      id = R.id.catalog_ProgressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This throws ClassCastException if the root is not a FrameLayout.
      return new FragmentCatalogBinding((FrameLayout) rootView, catalogList, catalogLayout,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
