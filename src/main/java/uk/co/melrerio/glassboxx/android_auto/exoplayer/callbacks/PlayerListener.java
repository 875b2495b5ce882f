package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.util.Log;
import android.widget.Toast;

import d.f.a.b.a2;
import d.f.a.b.b2;
import d.f.a.b.d3.a1;
import d.f.a.b.f3.l_2;
import d.f.a.b.p1;
import d.f.a.b.p2;
import d.f.a.b.q1;
import d.f.a.b.x1;
import d.f.a.b.z1;

import java.util.List;

import kotlin.h0.d.m_2;

import uk.co.welvonia.glassboxx.model.MyBookResponseModel;
import uk.co.welvonia.glassboxx.common.view.listener.ViewActionListener;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService;

public final class PlayerListener implements a2.c_2 {
    /**
     * Stays null until updatePlayingBook or setCurrentPlayingBook is called. Callers reading it
     * earlier get null.
     */
    public MyBookResponseModel currentPlayingBook;
    private final MusicService musicService;
    private final ViewActionListener playbackListener;
    private final String tag;

    public PlayerListener(MusicService musicService, String tag, ViewActionListener playbackListener) {
        m_2.f(musicService, "musicService");
        m_2.f(playbackListener, "autoPlayBackListener");
        this.musicService = musicService;
        this.tag = tag;
        this.playbackListener = playbackListener;
    }

    public final void updatePlayingBook(MyBookResponseModel myBookResponseModel) {
        m_2.f(myBookResponseModel, "currentPlayingBook");
        setCurrentPlayingBook(myBookResponseModel);
    }

    public final void setCurrentPlayingBook(MyBookResponseModel myBookResponseModel) {
        m_2.f(myBookResponseModel, "<set-?>");
        this.currentPlayingBook = myBookResponseModel;
    }

    /**
     * Each callback from here on just forwards to the matching b2 method, except onPlayerError and
     * onPlayerStateChanged, which add behaviour after forwarding.
     */
    public void onAvailableCommandsChanged(a2.b_2 commands) {
        b2.a(this, commands);
    }

    public void onEvents(a2 player, a2.d_2 events) {
        b2.b(this, player, events);
    }

    public void onIsLoadingChanged(boolean isLoading) {
        b2.c(this, isLoading);
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        b2.d(this, isPlaying);
    }

    public void onLoadingChanged(boolean isLoading) {
        b2.e(this, isLoading);
    }

    public void onMediaItemTransition(p1 mediaItem, int reason) {
        b2.g(this, mediaItem, reason);
    }

    public void onMediaMetadataChanged(q1 mediaMetadata) {
        b2.h(this, mediaMetadata);
    }

    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        b2.i(this, playWhenReady, reason);
    }

    public void onPlaybackParametersChanged(z1 playbackParameters) {
        b2.j(this, playbackParameters);
    }

    public void onPlaybackStateChanged(int playbackState) {
        b2.k(this, playbackState);
    }

    public void onPlaybackSuppressionReasonChanged(int reason) {
        b2.l(this, reason);
    }

    public void onPlayerErrorChanged(x1 error) {
        b2.n(this, error);
    }

    public void onPositionDiscontinuity(int reason) {
        b2.p(this, reason);
    }

    public void onPositionDiscontinuity(a2.f_2 oldPosition, a2.f_2 newPosition, int reason) {
        b2.q(this, oldPosition, newPosition, reason);
    }

    public void onRepeatModeChanged(int repeatMode) {
        b2.r(this, repeatMode);
    }

    public void onSeekProcessed() {
        b2.s(this);
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        b2.t(this, shuffleModeEnabled);
    }

    public void onStaticMetadataChanged(List list) {
        b2.u(this, list);
    }

    public void onTimelineChanged(p2 timeline, int reason) {
        b2.v(this, timeline, reason);
    }

    public void onTracksChanged(a1 trackGroups, l_2 trackSelections) {
        b2.w(this, trackGroups, trackSelections);
    }

    public void onPlayerError(x1 error) {
        m_2.f(error, "error");
        b2.m(this, error);
        // Every error shows the same long toast, with the service as context. The error object is
        // only forwarded, never inspected.
        Toast.makeText(this.musicService, "An unknown error occured", 1).show();
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        b2.o(this, playWhenReady, playbackState);
        Log.d("startplayer", m_2.o("playWhenReady ", Boolean.valueOf(playWhenReady)));
        Log.d("startplayer", m_2.o("playbackState ", Integer.valueOf(playbackState)));
        // The listener is told on every state change, buffering and ended included. Only
        // playWhenReady decides between the primary and the secondary action.
        if (playWhenReady) {
            this.playbackListener.onPrimaryAction();
        } else {
            this.playbackListener.onSecondaryAction();
        };

        // Leaves the foreground once the player is ready but paused.
        if (playbackState != 3) {
            return;
        }
        if (!playWhenReady) {
            // Passing false keeps the notification showing while the service leaves the
            // foreground.
            this.musicService.stopForeground(false);
        };
    }
}
