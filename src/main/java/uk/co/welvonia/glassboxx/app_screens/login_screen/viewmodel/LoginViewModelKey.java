/*
 * Supplies the login view model's class name string, passed through Dagger's non-null check for
 * provided values.
 */
package uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel;

import dagger.internal.Preconditions;

public final class LoginViewModelKey {
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LoginViewModelNames.className());
  }
}
