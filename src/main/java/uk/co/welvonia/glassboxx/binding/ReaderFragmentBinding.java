/*
 * Wraps the reader fragment layout, whose root frame layout is itself the reader container. No
 * child lookups are needed, so bind cannot fail for a missing view.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.welvonia.glassboxx.R;

public final class ReaderFragmentBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout readerContainer;

  private ReaderFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout readerContainer) {
    this.rootView = rootView;
    this.readerContainer = readerContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderFragmentBinding bind(@NonNull View rootView) {
    // An explicit check despite the annotation: a null root throws NullPointerException with the
    // message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // readerContainer is the root cast to FrameLayout, so both fields refer to the same view.
    FrameLayout readerContainer = (FrameLayout) rootView;

    return new ReaderFragmentBinding((FrameLayout) rootView, readerContainer);
  }
}
