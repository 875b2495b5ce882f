/*
 * Hands out PlayerViewModelClassName's string as a key, passed through a check that throws
 * NullPointerException on null.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel;

import dagger.internal.Preconditions;

public final class PlayerViewModelKey {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(PlayerViewModelClassName.className());
  }
}
