package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel;

import e.c.c_2;

public final class PlayerViewModelKey implements g.a.a {
  public static String viewModelKey() {
    // The key derives only from the class-name string, so the two must change together.
    return c_2.c(PlayerViewModelClassName.className());
  }
}
