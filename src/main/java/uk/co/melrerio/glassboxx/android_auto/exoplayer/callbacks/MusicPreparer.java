package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.util.Log;

import d.f.a.b.a2;
import d.f.a.b.x0;

import java.util.Iterator;
import java.util.List;

import kotlin.a0;
import kotlin.h0.c.l_2;
import kotlin.h0.d.m_2;

import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicSource;

/**
 * Only onPrepareFromMediaId does work. The other prepare callbacks just reject a null argument,
 * and onCommand handles no command.
 */
public final class MusicPreparer implements d.f.a.b.x2.a.a.i_2 {
    private final MusicSource musicSource;
    private final l_2<String, a0> playerPrepared;
    private final List<MediaMetadataCompat> songs;

    public MusicPreparer(List<MediaMetadataCompat> songs, MusicSource musicSource, l_2<? super String, a0> playerPrepared) {
        m_2.f(songs, "songs");
        m_2.f(musicSource, "firebaseMusicSource");
        m_2.f(playerPrepared, "playerPrepared");
        this.songs = songs;
        this.musicSource = musicSource;
        // The cast only narrows the declared type. The callback is only ever invoked with a String
        // here.
        this.playerPrepared = (l_2<String, a0>) playerPrepared;
    }

    public long getSupportedPrepareActions() {
        return 33792;
    }

    public void onPrepare(boolean playWhenReady) {
    }

    public boolean onCommand(a2 player, x0 controlDispatcher, String command, Bundle bundle, ResultReceiver resultReceiver) {
        m_2.f(player, "player");
        m_2.f(controlDispatcher, "controlDispatcher");
        m_2.f(command, "command");
        return false;
    }

    public void onPrepareFromMediaId(String mediaId, boolean playWhenReady, Bundle bundle) {
        Object found;
        m_2.f(mediaId, "mediaId");
        Log.e("onPrepareFromMediaId", String.valueOf(mediaId));
        // Looks up the song with the given media id; the result is not used further.
        Iterator<MediaMetadataCompat> it = this.songs.iterator();
        while (true) {
            if (!it.hasNext()) {
                // found ends as null when the list is empty or no song matches. The search stops
                // at the first match, so with duplicate ids the earliest song wins.
                found = null;
                break;
            }
            found = it.next();
            if (true == m_2.b(mediaId, ((MediaMetadataCompat) found).e().g())) {
                break;
            }
        }
        MediaMetadataCompat mediaMetadataCompat = (MediaMetadataCompat) found;
        // Runs with the requested id whether or not a matching song was found.
        this.playerPrepared.invoke(mediaId);
    }

    public void onPrepareFromUri(Uri uri, boolean playWhenReady, Bundle bundle) {
        m_2.f(uri, "uri");
    }

    public void onPrepareFromSearch(String query, boolean playWhenReady, Bundle bundle) {
        m_2.f(query, "query");
    }
}
