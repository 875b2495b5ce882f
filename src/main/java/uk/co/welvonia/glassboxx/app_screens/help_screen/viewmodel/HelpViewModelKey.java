/*
 * Provides HelpViewModelClassName's string as a key; the null check throws NullPointerException if
 * it were null.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.viewmodel;

import dagger.internal.Preconditions;

public final class HelpViewModelKey {
  public static String viewModelKey() {
    return Preconditions.checkNotNullFromProvides(HelpViewModelClassName.className());
  }
}
