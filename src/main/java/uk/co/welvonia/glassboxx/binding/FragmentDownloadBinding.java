/*
 * Holds the views of the fragment_download layout, whose root is a FrameLayout containing a
 * RecyclerView, a select-all check box with its label, a total size label, a remove button and two
 * views kept as plain View. inflate inflates the layout and hands it to bind, which checks each id
 * in turn and builds the binding only when all are found. getRoot and the container field both
 * give the same root FrameLayout.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;

public final class FragmentDownloadBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox selectAllCheckBox;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final RecyclerView downloadedItems;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final TextView selectAllTextView;

  @NonNull
  public final TextView totalSizeText;

  @NonNull
  public final View topDivider;

  /**
   * Parameter names differ from the fields they fill: checkBox goes to selectAllCheckBox,
   * linearLayout to bottomDivider, totalSize to totalSizeText and view to topDivider. The argument
   * position, not the name, decides each field.
   */
  private FragmentDownloadBinding(@NonNull FrameLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ConstraintLayout constraintLayout, @NonNull RecyclerView downloadedItems,
      @NonNull View linearLayout, @NonNull FrameLayout container, @NonNull Button removeButton,
      @NonNull TextView selectAllTextView, @NonNull TextView totalSize, @NonNull View view) {
    this.rootView = rootView;
    this.selectAllCheckBox = checkBox;
    this.constraintLayout = constraintLayout;
    this.downloadedItems = downloadedItems;
    this.bottomDivider = linearLayout;
    this.container = container;
    this.removeButton = removeButton;
    this.selectAllTextView = selectAllTextView;
    this.totalSizeText = totalSize;
    this.topDivider = view;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new FrameLayout rather than parent.
    // Attaching is left to addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = rootView.findViewById(id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.constraintLayout2;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.downloaded_items;
      RecyclerView downloadedItems = rootView.findViewById(id);
      if (downloadedItems == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      // Typed only as View, so whatever view carries this id is accepted; it is stored as
      // bottomDivider.
      View linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      // container is the root itself rather than a lookup, so it needs no null check. The cast
      // throws ClassCastException if the root is not a FrameLayout, and once it has passed, the
      // same cast in the return statement succeeds.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.remove_button;
      Button removeButton = rootView.findViewById(id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.selectAllTextView;
      TextView selectAllTextView = rootView.findViewById(id);
      if (selectAllTextView == null) {
        break missingId;
      }

      id = R.id.total_size;
      TextView totalSize = rootView.findViewById(id);
      if (totalSize == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new FragmentDownloadBinding((FrameLayout) rootView, checkBox, constraintLayout,
          downloadedItems, linearLayout, container, removeButton, selectAllTextView, totalSize,
          view);
    }
    // Reached only after a break. The name has the form package:type/entry, e.g.
    // "uk.co.welvonia.glassboxx:id/total_size".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
