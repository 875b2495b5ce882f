/*
 * Returns the fully qualified PlayerViewModel class name as a constant string for use as a view
 * model key.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel;

public final class PlayerViewModelClassName {
  public static String className() {
    return "uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.viewmodel.PlayerViewModel";
  }
}
