package uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel;

import e.c.c_2;

/**
 * Provides the view model key, derived from its class name
 */
public final class SplashViewModelKeys implements g.a.a {
  /**
   * Recomputed from the class name string on every call, never cached.
   */
  public static String getViewModelKey() {
    return c_2.c(SplashViewModelClassNames.getViewModelClassName());
  }
}
