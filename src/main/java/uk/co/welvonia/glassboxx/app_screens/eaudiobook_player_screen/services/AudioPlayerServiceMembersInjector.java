/*
 * Static setters that assign AudioPlayerService's fields directly, so those fields must be
 * reachable from this package. A repeated call just replaces the value.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

/**
 * Field injection of AudioPlayerService, called by the generated component.
 */
public final class AudioPlayerServiceMembersInjector {
  /**
   * The names do not follow the fields: injectAnalytics sets preferencesManager and injectSettings
   * sets dispatchers.
   */
  public static void injectAnalytics(AudioPlayerService instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSettings(AudioPlayerService instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectRepository(AudioPlayerService instance, EbookPlayerDao dao) {
    instance.dao = dao;
  }
}
