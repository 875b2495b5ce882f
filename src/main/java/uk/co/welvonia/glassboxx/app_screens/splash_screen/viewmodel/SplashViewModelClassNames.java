package uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel;

/**
 * Provides the view model's class name
 */
public final class SplashViewModelClassNames {
  /**
   * SplashViewModelKeys reads this, so renaming the class must be mirrored here.
   */
  public static String getViewModelClassName() {
    return "uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel.SplashScreenViewModel";
  }
}
