/*
 * Handles media-session prepare requests by passing a requested media id on to the callback given
 * at construction. The song list and music source are fixed when the object is built. Only
 * onPrepareFromMediaId acts on its input: it logs the id, scans the songs for one whose
 * description carries that id, then calls playerPrepared with the id. The other prepare variants
 * and onCommand only check their arguments.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicSource;

public final class MusicPreparer implements MediaSessionConnector.PlaybackPreparer {
    private final MusicSource musicSource;
    private final Function1<String, Unit> playerPrepared;
    private final List<MediaMetadataCompat> songs;

    /**
     * Each argument is checked for null here, so a null song list fails at construction instead of
     * later in onPrepareFromMediaId.
     */
    public MusicPreparer(List<MediaMetadataCompat> songs, MusicSource musicSource, Function1<? super String, Unit> playerPrepared) {
        Intrinsics.checkNotNullParameter(songs, "songs");
        Intrinsics.checkNotNullParameter(musicSource, "firebaseMusicSource");
        Intrinsics.checkNotNullParameter(playerPrepared, "playerPrepared");
        this.songs = songs;
        this.musicSource = musicSource;
        // The cast narrows a consumer of any supertype of String to one of String, which it can
        // always accept.
        this.playerPrepared = (Function1<String, Unit>) playerPrepared;
    }

    public long getSupportedPrepareActions() {
        // A fixed bitmask that the connector reads to decide which prepare requests reach this
        // class; it is written as a literal, so a change must be made in terms of the connector's
        // action flags.
        return 33792;
    }

    public void onPrepare(boolean playWhenReady) {
    }

    public boolean onCommand(Player player, String command, Bundle bundle, ResultReceiver resultReceiver) {
        Intrinsics.checkNotNullParameter(player, "player");
        Intrinsics.checkNotNullParameter(command, "command");
        // Returning false tells the connector that this class did not handle the command.
        return false;
    }

    public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle bundle) {
        Object found;
        Intrinsics.checkNotNullParameter(mediaId, "mediaId");
        Log.e("onPrepareFromMediaId", String.valueOf(mediaId));
        // Looks up the song with the given media id; the result is not used further.
        Iterator<MediaMetadataCompat> it = this.songs.iterator();
        // A linear scan where the first match wins when ids repeat; an empty list, or no match,
        // leaves found null.
        while (true) {
            if (!it.hasNext()) {
                found = null;
                break;
            }
            found = it.next();
            if (true == Intrinsics.areEqual(mediaId, ((MediaMetadataCompat) found).getDescription().getMediaId())) {
                break;
            }
        }
        MediaMetadataCompat mediaMetadataCompat = (MediaMetadataCompat) found;
        // Runs with the caller's id even when no song matched, so the callback must cope with
        // unknown ids.
        this.playerPrepared.invoke(mediaId);
    }

    public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle bundle) {
        Intrinsics.checkNotNullParameter(uri, "uri");
    }

    public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle bundle) {
        Intrinsics.checkNotNullParameter(query, "query");
    }
}
