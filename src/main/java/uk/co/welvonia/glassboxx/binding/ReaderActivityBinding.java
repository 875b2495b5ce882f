/*
 * Inflates the reader activity layout and exposes its content container, control panel, discrete
 * seek bar and control label, plus the root itself. bind checks each required child by id in turn
 * and throws, naming that id, at the first one absent. When all four are found it returns the
 * holder.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoNormal;

public final class ReaderActivityBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout activityContainer;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout layoutControl;

  @NonNull
  public final DiscreteSeekBar seekBar;

  @NonNull
  public final TextViewRobotoNormal controlText;

  private ReaderActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout activityContainer, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout layoutControl, @NonNull DiscreteSeekBar seekBar,
      @NonNull TextViewRobotoNormal controlText) {
    this.rootView = rootView;
    this.activityContainer = activityContainer;
    this.rootLayout = rootLayout;
    this.layoutControl = layoutControl;
    this.seekBar = seekBar;
    this.controlText = controlText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReaderActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; the tree is attached below, and only if
    // requested.
    View root = inflater.inflate(R.layout.activity_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReaderActivityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_container;
      FrameLayout activityContainer = rootView.findViewById(id);
      if (activityContainer == null) {
        break missingId;
      }

      // No lookup is done for rootLayout: it is the root view cast to ConstraintLayout, so
      // rootLayout and getRoot() return the same object.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.layoutControl;
      ConstraintLayout layoutControl = rootView.findViewById(id);
      if (layoutControl == null) {
        break missingId;
      }

      id = R.id.seekBar;
      DiscreteSeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The view is looked up by txtControl while the field is named controlText, so a search for
      // the id won't turn up the field name.
      id = R.id.txtControl;
      TextViewRobotoNormal controlText = rootView.findViewById(id);
      if (controlText == null) {
        break missingId;
      }

      return new ReaderActivityBinding((ConstraintLayout) rootView, activityContainer, rootLayout,
          layoutControl, seekBar, controlText);
    }
    // Reached only through a break, so id is the last one tried. For example, if the seek bar is
    // absent, id is R.id.seekBar and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
