/*
 * Wraps the inflated activity_ebook_download layout, whose root must be a ConstraintLayout, and
 * exposes only that root, with no child views bound. Callers either inflate the layout through
 * inflate, which forwards to bind, or pass an existing view straight to bind.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

/**
 * View binding for the activity_ebook_download layout.
 */
public final class ActivityEbookDownloadBinding {
  @NonNull
  private final ConstraintLayout root;

  private ActivityEbookDownloadBinding(@NonNull ConstraintLayout rootView) {
    this.root = rootView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityEbookDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEbookDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.activity_ebook_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEbookDownloadBinding bind(@NonNull View rootView) {
    // The explicit check makes a null view fail with the message "rootView"; a non-null view that
    // is not a ConstraintLayout fails instead with ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityEbookDownloadBinding((ConstraintLayout) rootView);
  }
}
