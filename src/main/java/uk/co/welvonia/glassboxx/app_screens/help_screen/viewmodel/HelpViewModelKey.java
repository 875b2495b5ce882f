package uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel;

import e.c.c_2;

public final class HelpViewModelKey implements g.a.a {
  public static String viewModelKey() {
    // The key derives only from the class-name string, so the two must change together.
    return c_2.c(HelpViewModelClassName.className());
  }
}
