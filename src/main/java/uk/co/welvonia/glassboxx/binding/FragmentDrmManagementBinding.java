/*
 * Holds the views of the fragment_drm_management layout under a ScrollView root: renew and return
 * buttons, start and end row layouts, an actions label and nine value labels. inflate inflates the
 * layout and delegates to bind, which resolves fourteen ids in a fixed order, stops at the first
 * absent one and throws NullPointerException with its resource name. Only when all fourteen are
 * present does it cast the root and build the object, whose fields never change afterwards.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import uk.co.welvonia.glassboxx.R;

public final class FragmentDrmManagementBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button renewButton;

  @NonNull
  public final Button returnButton;

  /**
   * Typed as LinearLayout, as is drmStartLayout, so the views with ids drm_end and drm_start must
   * be LinearLayouts. Any other class fails the assignment in bind with ClassCastException.
   */
  @NonNull
  public final LinearLayout drmEndLayout;

  @NonNull
  public final TextView drmLabelActions;

  @NonNull
  public final LinearLayout drmStartLayout;

  @NonNull
  public final TextView drmValueCopiesLeft;

  @NonNull
  public final TextView drmValueEnd;

  @NonNull
  public final TextView drmValueIssued;

  @NonNull
  public final TextView drmValueLicenseType;

  @NonNull
  public final TextView drmValuePrintsLeft;

  @NonNull
  public final TextView drmValueProvider;

  @NonNull
  public final TextView drmValueStart;

  @NonNull
  public final TextView drmValueState;

  @NonNull
  public final TextView drmValueUpdated;

  /**
   * Receives the fourteen views in the same order bind finds them, each stored in the field of the
   * same name.
   */
  private FragmentDrmManagementBinding(@NonNull ScrollView rootView, @NonNull Button renewButton,
      @NonNull Button returnButton, @NonNull LinearLayout drmEndLayout,
      @NonNull TextView drmLabelActions, @NonNull LinearLayout drmStartLayout,
      @NonNull TextView drmValueCopiesLeft, @NonNull TextView drmValueEnd,
      @NonNull TextView drmValueIssued, @NonNull TextView drmValueLicenseType,
      @NonNull TextView drmValuePrintsLeft, @NonNull TextView drmValueProvider,
      @NonNull TextView drmValueStart, @NonNull TextView drmValueState,
      @NonNull TextView drmValueUpdated) {
    this.rootView = rootView;
    this.renewButton = renewButton;
    this.returnButton = returnButton;
    this.drmEndLayout = drmEndLayout;
    this.drmLabelActions = drmLabelActions;
    this.drmStartLayout = drmStartLayout;
    this.drmValueCopiesLeft = drmValueCopiesLeft;
    this.drmValueEnd = drmValueEnd;
    this.drmValueIssued = drmValueIssued;
    this.drmValueLicenseType = drmValueLicenseType;
    this.drmValuePrintsLeft = drmValuePrintsLeft;
    this.drmValueProvider = drmValueProvider;
    this.drmValueStart = drmValueStart;
    this.drmValueState = drmValueState;
    this.drmValueUpdated = drmValueUpdated;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrmManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the new ScrollView, not parent, which is what bind
    // must receive. parent must be non-null if attachToParent is true, because addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_drm_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrmManagementBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.drm_button_renew;
      // findViewById returns null when neither rootView nor any descendant has this id, which
      // sends control past the block. A found view of the wrong class throws ClassCastException
      // here instead.
      Button renewButton = rootView.findViewById(id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.drm_button_return;
      Button returnButton = rootView.findViewById(id);
      if (returnButton == null) {
        break missingId;
      }

      id = R.id.drm_end;
      LinearLayout drmEndLayout = rootView.findViewById(id);
      if (drmEndLayout == null) {
        break missingId;
      }

      id = R.id.drm_label_actions;
      TextView drmLabelActions = rootView.findViewById(id);
      if (drmLabelActions == null) {
        break missingId;
      }

      id = R.id.drm_start;
      LinearLayout drmStartLayout = rootView.findViewById(id);
      if (drmStartLayout == null) {
        break missingId;
      }

      id = R.id.drm_value_copies_left;
      TextView drmValueCopiesLeft = rootView.findViewById(id);
      if (drmValueCopiesLeft == null) {
        break missingId;
      }

      id = R.id.drm_value_end;
      TextView drmValueEnd = rootView.findViewById(id);
      if (drmValueEnd == null) {
        break missingId;
      }

      id = R.id.drm_value_issued;
      TextView drmValueIssued = rootView.findViewById(id);
      if (drmValueIssued == null) {
        break missingId;
      }

      id = R.id.drm_value_license_type;
      TextView drmValueLicenseType = rootView.findViewById(id);
      if (drmValueLicenseType == null) {
        break missingId;
      }

      id = R.id.drm_value_prints_left;
      TextView drmValuePrintsLeft = rootView.findViewById(id);
      if (drmValuePrintsLeft == null) {
        break missingId;
      }

      id = R.id.drm_value_provider;
      TextView drmValueProvider = rootView.findViewById(id);
      if (drmValueProvider == null) {
        break missingId;
      }

      id = R.id.drm_value_start;
      TextView drmValueStart = rootView.findViewById(id);
      if (drmValueStart == null) {
        break missingId;
      }

      id = R.id.drm_value_state;
      TextView drmValueState = rootView.findViewById(id);
      if (drmValueState == null) {
        break missingId;
      }

      id = R.id.drm_value_updated;
      TextView drmValueUpdated = rootView.findViewById(id);
      if (drmValueUpdated == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeded, so a missing child is reported first.
      // A root that is not a ScrollView throws ClassCastException here.
      return new FragmentDrmManagementBinding((ScrollView) rootView, renewButton, returnButton,
          drmEndLayout, drmLabelActions, drmStartLayout, drmValueCopiesLeft, drmValueEnd,
          drmValueIssued, drmValueLicenseType, drmValuePrintsLeft, drmValueProvider, drmValueStart,
          drmValueState, drmValueUpdated);
    }
    // For example, if drm_value_issued is absent, the block exits with id equal to
    // R.id.drm_value_issued. The six later lookups never run, and the message ends with that
    // entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
