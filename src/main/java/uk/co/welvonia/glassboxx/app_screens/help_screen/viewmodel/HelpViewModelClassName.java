/*
 * Returns the fully qualified HelpViewModel class name as a fixed string.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel;

public final class HelpViewModelClassName {
  public static String className() {
    return "uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel.HelpViewModel";
  }
}
