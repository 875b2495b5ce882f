/*
 * Sets a fragment's preferencesManager field to the given PreferencesManager, so that field must
 * be reachable from this package.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment;

import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class AudioPlayerFragmentMembersInjector {
  public static void injectPreferencesManager(AudioPlayerFragment instance,
      PreferencesManager preferences) {
    instance.preferencesManager = preferences;
  }
}
