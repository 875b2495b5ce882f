/*
 * Wraps the fragment_listview layout, a FrameLayout root containing a RecyclerView with id
 * list_view; inflate inflates it and passes the result to bind.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;

public final class FragmentListviewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final FrameLayout frameLayout;

  private FragmentListviewBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView listView,
      @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the new FrameLayout, not parent.
    View root = inflater.inflate(R.layout.fragment_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListviewBinding bind(@NonNull View rootView) {
    // With only one lookup that can fail, no labeled block is needed: the error message is built
    // straight from R.id.list_view.
    RecyclerView listView = rootView.findViewById(R.id.list_view);
    if (listView == null) {
      String missingId = rootView.getResources().getResourceName(R.id.list_view);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // frameLayout is the root itself, so the constructor gets the same object twice and getRoot
    // and frameLayout are identical. A root of another type throws ClassCastException here.
    FrameLayout frameLayout = (FrameLayout) rootView;
    return new FragmentListviewBinding(frameLayout, listView, frameLayout);
  }
}
