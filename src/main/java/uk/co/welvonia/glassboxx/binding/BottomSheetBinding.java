/*
 * Holds direct references to the views of a bottom sheet layout whose root is a LinearLayout, so
 * callers read fields instead of repeating lookups. bind is the only way to build an instance. It
 * checks each required view in a fixed order and fails with the resource name of the first one it
 * cannot find.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import uk.co.welvonia.glassboxx.R;
import uk.co.welvonia.glassboxx.fonts.TextViewRobotoMedium;

public final class BottomSheetBinding {
  private final LinearLayout rootView;

  public final ImageButton backButton;

  public final ImageButton closeButton;

  /**
   * This view is not looked up by ID. bind assigns the root view itself here, so this field and
   * rootView refer to the same LinearLayout.
   */
  public final LinearLayout bottomSheetContent;

  public final RecyclerView recyclerView;

  public final TextViewRobotoMedium titleView;

  public final Toolbar toolbar;

  public final CardView trackListCard;

  public final TextView tracksLabel;

  private BottomSheetBinding(LinearLayout rootView, ImageButton backButton,
      ImageButton closeButton, LinearLayout bottomSheetContent,
      RecyclerView recyclerView, TextViewRobotoMedium titleView,
      Toolbar toolbar, CardView trackListCard, TextView tracksLabel) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.closeButton = closeButton;
    this.bottomSheetContent = bottomSheetContent;
    this.recyclerView = recyclerView;
    this.titleView = titleView;
    this.toolbar = toolbar;
    this.trackListCard = trackListCard;
    this.tracksLabel = tracksLabel;
  }

  public static BottomSheetBinding bind(View rootView) {
    int id;
    // id is reassigned before each lookup, so when a break leaves this labeled block it still
    // holds the ID whose lookup came back null. The return inside the block is reached only when
    // all seven lookups succeed.
    missingId: {
      id = R.id.bottomSheetBackButton;
      ImageButton backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_close;
      ImageButton closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, before the
      // remaining views are checked.
      LinearLayout bottomSheetContent = (LinearLayout) rootView;

      id = R.id.bottomSheetRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.bottomSheetTitle;
      TextViewRobotoMedium titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trackListCardView;
      CardView trackListCard = rootView.findViewById(id);
      if (trackListCard == null) {
        break missingId;
      }

      id = R.id.tracks_label;
      TextView tracksLabel = rootView.findViewById(id);
      if (tracksLabel == null) {
        break missingId;
      }

      return new BottomSheetBinding((LinearLayout) rootView, backButton, closeButton,
          bottomSheetContent, recyclerView, titleView, toolbar, trackListCard, tracksLabel);
    }
    // For example, if bottomSheetTitle is absent, id still equals R.id.bottomSheetTitle, and the
    // message ends with its full name in package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
