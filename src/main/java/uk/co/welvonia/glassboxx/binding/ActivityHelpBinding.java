/*
 * Binds the activity_help layout by finding its app bar, toolbar, web view and version text under
 * a ConstraintLayout root, and keeps them in final fields. inflate builds the view tree and hands
 * it to bind. bind looks up each child in a fixed order and stops at the first missing one,
 * throwing with that view's resource name. contentLayout and the root refer to the same view
 * object.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;

import uk.co.welvonia.glassboxx.R;

/**
 * View binding for the activity_help layout.
 */
public final class ActivityHelpBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final WebView helpWebview;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView versionText;

  private ActivityHelpBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull WebView helpWebview,
      @NonNull ConstraintLayout contentLayout, @NonNull Toolbar toolbar,
      @NonNull TextView versionText) {
    this.root = rootView;
    this.appBarLayout = appBarLayout;
    this.helpWebview = helpWebview;
    this.contentLayout = contentLayout;
    this.toolbar = toolbar;
    this.versionText = versionText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from it
    // without adding the view; the addView below does the attaching, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each successful lookup falls through to the next; any break skips the return and lands on
    // the error code after the block, with id still naming the view that was not found.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(R.id.appBarLayout);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.help_webview;
      WebView helpWebview = rootView.findViewById(R.id.help_webview);
      if (helpWebview == null) {
        break missingId;
      }

      // Not looked up: contentLayout is the root itself, so it needs no id and cannot be missing.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.version_tv;
      TextView versionText = rootView.findViewById(R.id.version_tv);
      if (versionText == null) {
        break missingId;
      }

      return new ActivityHelpBinding((ConstraintLayout) rootView, appBarLayout, helpWebview,
          contentLayout, toolbar, versionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
