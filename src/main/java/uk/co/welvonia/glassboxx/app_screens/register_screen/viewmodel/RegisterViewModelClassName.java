/*
 * Returns the fully qualified register view model class name as a constant.
 */
package uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel;

public final class RegisterViewModelClassName {
   public static String getClassName() {
      return "uk.co.welvonia.glassboxx.app_screens.register_screen.viewmodel.RegisterViewModel";
   }
}
