/*
 * Static setters that store dependencies into a HomeActivity: injectPreferences assigns the
 * DispatcherProvider to dispatchers, and injectRepository assigns the PreferencesManager to
 * preferencesManager.
 */
package uk.co.welvonia.glassboxx.app_screens.home_screen;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class HomeActivityInjector {
  public static void injectPreferences(HomeActivity instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectRepository(HomeActivity instance, PreferencesManager preferences) {
    instance.preferencesManager = preferences;
  }
}
