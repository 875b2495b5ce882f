/*
 * Declares the injection method that fills an AudioPlayerFragment's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view.fragment;

public interface AudioPlayerFragmentInjector {

  void inject(AudioPlayerFragment audioPlayerFragment);
}
