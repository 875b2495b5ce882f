package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment;

import e.a;

import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class AudioPlayerFragmentPreferencesInjector implements a<AudioPlayerFragment> {
  /**
   * Writes the field directly, so it must stay non-private. A null argument is stored unchecked.
   */
  public static void injectPreferences(AudioPlayerFragment instance,
      PreferencesManager preferences) {
    instance.preferencesManager = preferences;
  }
}
