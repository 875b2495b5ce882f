/*
 * Static setters that write values straight into MusicService's fields, so those fields must be
 * visible to this package. Each setter only assigns, with no check, and a later call replaces the
 * earlier value.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import org.readium.r2.streamer.Streamer;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

/**
 * Sets MusicService's injected fields directly, one static setter per field.
 */
public final class MusicServiceMembersInjector {
  public static void injectStreamer(MusicService instance, Streamer streamer) {
    instance.streamer = streamer;
  }

  public static void injectPreferences(MusicService instance, PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectAudiobookData(MusicService instance, EbookPlayerDao dao) {
    instance.dao = dao;
  }

  public static void injectDataSourceFactory(MusicService instance, DefaultDataSourceFactory dataSourceFactory) {
    instance.dataSourceFactory = dataSourceFactory;
  }

  /**
   * Despite its name, this stores a ready SimpleExoPlayer, not a factory.
   */
  public static void injectPlayerFactory(MusicService instance, SimpleExoPlayer exoPlayer) {
    instance.exoPlayer = exoPlayer;
  }

  /**
   * The MusicSource is kept in the field named firebaseMusicSource.
   */
  public static void injectMusicSource(MusicService instance, MusicSource firebaseMusicSource) {
    instance.firebaseMusicSource = firebaseMusicSource;
  }
}
