/*
 * Writes dependencies into a FirstTrackService one field at a time. Each static method assigns a
 * single field with no null check, so those fields must stay non-private.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

/**
 * Field injection of FirstTrackService, called by the generated component.
 */
public final class FirstTrackServiceMembersInjector {
  /**
   * Method names don't follow the fields: this one sets preferencesManager.
   */
  public static void injectAnalytics(FirstTrackService instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSettings(FirstTrackService instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }

  public static void injectRepository(FirstTrackService instance, EbookPlayerDao dao) {
    instance.dao = dao;
  }
}
