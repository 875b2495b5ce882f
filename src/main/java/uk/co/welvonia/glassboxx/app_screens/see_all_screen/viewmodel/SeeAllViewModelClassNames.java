package uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel;

/**
 * Provides the view model's class name
 */
public final class SeeAllViewModelClassNames {
  /**
   * SeeAllViewModelKeys reads this, so renaming the class must be mirrored here.
   */
  public static String getViewModelClassName() {
    return "uk.co.welvonia.glassboxx.app_screens.see_all_screen.viewmodel.SeeAllViewModel";
  }
}
