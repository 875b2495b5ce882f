/*
 * Inflates the search fragment layout and pairs its single recycler view with the root, which
 * serves as rootLayout. bind looks up only the list. If it is absent, the exception names
 * search_listView; otherwise the holder is returned.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;

public final class SearchFragmentBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final ConstraintLayout rootLayout;

  private SearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView searchList, @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.searchList = searchList;
    this.rootLayout = rootLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but the inflater does not attach; adding happens
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.search_listView;
      RecyclerView searchList = rootView.findViewById(id);
      if (searchList == null) {
        break missingId;
      }

      // rootLayout and rootView end up as the same ConstraintLayout, cast from the root.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new SearchFragmentBinding((ConstraintLayout) rootView, searchList, rootLayout);
    }
    // id can only be R.id.search_listView here, the one required lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
