/*
 * Declares the one injection method that fills an AudioPlayerActivity's dependencies.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view;

public interface AudioPlayerComponent {
    void inject(AudioPlayerActivity activity);
}
