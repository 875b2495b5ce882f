package uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel;

import dagger.internal.Preconditions;

/**
 * Provides the view model key, derived from its class name
 */
public final class SeeAllViewModelKeys {
  /**
   * Recomputed from the class name string on every call, never cached.
   */
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(SeeAllViewModelClassNames.getViewModelClassName());
  }
}
