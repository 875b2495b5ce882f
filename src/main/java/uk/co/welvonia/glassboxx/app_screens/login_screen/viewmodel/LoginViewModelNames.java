/*
 * Holds the fully qualified class name string of the login view model.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel;

public final class LoginViewModelNames {
  public static String className() {
    return "uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel.LoginViewModel";
  }
}
