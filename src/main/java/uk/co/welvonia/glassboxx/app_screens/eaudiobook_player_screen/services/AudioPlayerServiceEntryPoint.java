package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services;

/**
 * Implemented by the generated service component (AudioServiceComponent).
 */
public interface AudioPlayerServiceEntryPoint {
  void inject(AudioPlayerService service);
}
