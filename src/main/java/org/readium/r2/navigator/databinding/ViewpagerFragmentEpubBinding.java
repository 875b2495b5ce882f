/*
 * Inflates the EPUB viewpager fragment layout and keeps typed references to its root
 * CoordinatorLayout and its R2WebView child, which is looked up once by ID. Both inflate overloads
 * end in bind. bind throws an exception naming the resource if the web view is absent.
 */
package org.readium.r2.navigator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.readium.r2.navigator.R;
import org.readium.r2.navigator.R2WebView;

public final class ViewpagerFragmentEpubBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final R2WebView webView;

  private ViewpagerFragmentEpubBinding(@NonNull CoordinatorLayout rootView,
      @NonNull R2WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewpagerFragmentEpubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewpagerFragmentEpubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attach set to false and added by hand below, so the binding's
    // root is always the inflated layout and never the parent. Passing attachToParent as true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.viewpager_fragment_epub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewpagerFragmentEpubBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the shared error path below. Only a
    // found web view returns early.
    missingId: {
      id = R.id.webView;
      R2WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast assumes the layout's root view is a CoordinatorLayout. Any other root type throws
      // ClassCastException here.
      return new ViewpagerFragmentEpubBinding((CoordinatorLayout) rootView, webView);
    }
    // getResourceName turns the int ID into its full resource name, so the message names the view
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
