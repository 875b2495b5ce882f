/*
 * Wraps a playlist row layout whose root is a LinearLayout, holding its selected-track icon, the
 * track name and length labels, and the upper and lower line containers. inflate builds the row
 * and passes it to bind. bind casts the root first, then looks up five children by ID and throws
 * with the name of the first missing one.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoNormal;

public final class PlayListRowBinding {
  private final LinearLayout rootView;

  /**
   * This view is not looked up. bind stores the root itself here, so container and getRoot()
   * return the same view.
   */
  public final LinearLayout container;

  public final ImageView selectedIcon;

  public final LinearLayout lowerLine;

  public final TextViewRobotoNormal trackLength;

  public final TextViewRobotoNormal trackName;

  public final LinearLayout upperLine;

  private PlayListRowBinding(LinearLayout rootView, LinearLayout container,
      ImageView selectedIcon, LinearLayout lowerLine,
      TextViewRobotoNormal trackLength, TextViewRobotoNormal trackName,
      LinearLayout upperLine) {
    this.rootView = rootView;
    this.container = container;
    this.selectedIcon = selectedIcon;
    this.lowerLine = lowerLine;
    this.trackLength = trackLength;
    this.trackName = trackName;
    this.upperLine = upperLine;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlayListRowBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below with addView, so a null parent
    // works only when attachToParent is false.
    View root = inflater.inflate(R.layout.play_list_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PlayListRowBinding bind(View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException rather than the missing-view exception.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.image_track_selected;
      ImageView selectedIcon = rootView.findViewById(id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.lower_line;
      LinearLayout lowerLine = rootView.findViewById(id);
      if (lowerLine == null) {
        break missingId;
      }

      id = R.id.trackLength;
      TextViewRobotoNormal trackLength = rootView.findViewById(id);
      if (trackLength == null) {
        break missingId;
      }

      id = R.id.trackName;
      TextViewRobotoNormal trackName = rootView.findViewById(id);
      if (trackName == null) {
        break missingId;
      }

      id = R.id.upper_line;
      LinearLayout upperLine = rootView.findViewById(id);
      if (upperLine == null) {
        break missingId;
      }

      return new PlayListRowBinding((LinearLayout) rootView, container, selectedIcon, lowerLine,
          trackLength, trackName, upperLine);
    }
    // id holds the ID whose lookup returned null. For example, a row without trackName yields a
    // message ending in its resource name, id/trackName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
