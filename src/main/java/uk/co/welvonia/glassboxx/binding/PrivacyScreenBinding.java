/*
 * Inflates the privacy screen layout and gathers its web view and toolbar into one holder. The
 * one-argument inflate creates a detached tree and the three-argument one can attach it to a
 * parent. Both finish in bind, which checks the web view first and then the toolbar.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import uk.co.welvonia.glassboxx.R;

public final class PrivacyScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView privacyWebView;

  @NonNull
  public final Toolbar toolbar;

  private PrivacyScreenBinding(@NonNull ConstraintLayout rootView, @NonNull WebView privacyWebView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.privacyWebView = privacyWebView;
    this.toolbar = toolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned tree has no parent and no parent-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_privacy_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.privacy_webview;
      WebView privacyWebView = rootView.findViewById(id);
      if (privacyWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a layout whose root is another type fails here with
      // a ClassCastException rather than with the missing-view error.
      return new PrivacyScreenBinding((ConstraintLayout) rootView, privacyWebView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
