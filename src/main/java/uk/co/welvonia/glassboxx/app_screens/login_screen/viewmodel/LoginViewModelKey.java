package uk.co.welvonia.glassboxx.app_screens.login_screen.viewmodel;

import e.c.c_2;

public final class LoginViewModelKey implements g.a.a {
  public static String provide() {
    // The key comes from the class name string, so it must match LoginViewModel's real package and
    // name.
    return c_2.c(LoginViewModelNames.className());
  }
}
