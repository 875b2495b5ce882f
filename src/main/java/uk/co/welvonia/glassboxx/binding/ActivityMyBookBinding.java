/*
 * Binds the activity_my_book layout, whose root is itself a DrawerLayout holding an app bar
 * container and a NavigationView. inflate inflates the layout and hands it to bind, which either
 * returns a complete binding or throws NullPointerException naming the first id it could not find.
 */
package uk.co.welvonia.glassboxx.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import uk.co.welvonia.glassboxx.R;

public final class ActivityMyBookBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ToolbarBinding appBarContainer;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityMyBookBinding(@NonNull DrawerLayout rootView,
      @NonNull ToolbarBinding appBarContainer, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarContainer = appBarContainer;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other inflate methods, attachToRoot stays false so the returned view is the new
    // DrawerLayout rather than parent. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyBookBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that was not found.
    int id;
    missingId: {
      id = R.id.app_bar_container;
      View appBarContainer = rootView.findViewById(id);
      if (appBarContainer == null) {
        break missingId;
      }
      // The app bar view is wrapped in its own binding before nav_view is checked, so that nested
      // bind runs even when nav_view later proves missing.
      ToolbarBinding binding_appBarContainer = ToolbarBinding.bind(appBarContainer);

      // No lookup here: the drawer is the root, so drawerLayout and getRoot return the same
      // object. A root that is not a DrawerLayout throws ClassCastException.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityMyBookBinding((DrawerLayout) rootView, binding_appBarContainer,
          drawerLayout, navView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
