/*
 * Service-level component type: a single object that can be cast to each listed service injector,
 * covering the audio player and first-track service entry points and the music service injector.
 */
package uk.co.welvonia.glassboxx;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.AudioPlayerServiceEntryPoint;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services.FirstTrackServiceEntryPoint;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicServiceInjector;

public abstract class AudioServiceComponent
        implements ServiceComponent,
        GeneratedComponent,
        AudioPlayerServiceEntryPoint,
        FirstTrackServiceEntryPoint,
        MusicServiceInjector {
}
