/*
 * Listens to player events for the music service and forwards almost all of them to the default
 * Player.Listener code. onPlayerStateChanged reports the play or pause intent to the view
 * listener. When the player is ready but paused, it also lets the service leave the foreground
 * while the notification stays. onPlayerError shows a toast, using the service as its context.
 * currentPlayingBook is a public field set through updatePlayingBook or its setter, and nothing in
 * this class reads it.
 */
package uk.co.melrerio.glassboxx.android_auto.exoplayer.callbacks;

import android.util.Log;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

import kotlin.jvm.internal.Intrinsics;

import uk.co.welvonia.glassboxx.model.MyBookResponseModel;
import uk.co.welvonia.glassboxx.common.view.listener.ViewActionListener;
import uk.co.melrerio.glassboxx.android_auto.exoplayer.MusicService;

public final class PlayerListener implements Player.Listener {
    /**
     * Null until a book is set. Both update paths reject null, but the field itself can still be
     * assigned directly.
     */
    public MyBookResponseModel currentPlayingBook;
    private final MusicService musicService;
    private final ViewActionListener playbackListener;
    private final String tag;

    public PlayerListener(MusicService musicService, String tag, ViewActionListener playbackListener) {
        Intrinsics.checkNotNullParameter(musicService, "musicService");
        Intrinsics.checkNotNullParameter(playbackListener, "autoPlayBackListener");
        this.musicService = musicService;
        this.tag = tag;
        this.playbackListener = playbackListener;
    }

    /**
     * Does the same as setCurrentPlayingBook and applies its own null check first.
     */
    public final void updatePlayingBook(MyBookResponseModel myBookResponseModel) {
        Intrinsics.checkNotNullParameter(myBookResponseModel, "currentPlayingBook");
        setCurrentPlayingBook(myBookResponseModel);
    }

    public final void setCurrentPlayingBook(MyBookResponseModel myBookResponseModel) {
        Intrinsics.checkNotNullParameter(myBookResponseModel, "<set-?>");
        this.currentPlayingBook = myBookResponseModel;
    }

    /**
     * Each callback from here on just forwards to the matching Player.Listener default, except
     * onPlayerError and onPlayerStateChanged, which add behaviour after forwarding.
     */
    public void onAvailableCommandsChanged(Player.Commands commands) {
        Player.Listener.super.onAvailableCommandsChanged(commands);
    }

    public void onEvents(Player player, Player.Events events) {
        Player.Listener.super.onEvents(player, events);
    }

    public void onIsLoadingChanged(boolean isLoading) {
        Player.Listener.super.onIsLoadingChanged(isLoading);
    }

    public void onIsPlayingChanged(boolean isPlaying) {
        Player.Listener.super.onIsPlayingChanged(isPlaying);
    }

    public void onLoadingChanged(boolean isLoading) {
        Player.Listener.super.onLoadingChanged(isLoading);
    }

    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        Player.Listener.super.onMediaItemTransition(mediaItem, reason);
    }

    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
        Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
    }

    public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
        Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
    }

    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
    }

    public void onPlaybackStateChanged(int playbackState) {
        Player.Listener.super.onPlaybackStateChanged(playbackState);
    }

    public void onPlaybackSuppressionReasonChanged(int reason) {
        Player.Listener.super.onPlaybackSuppressionReasonChanged(reason);
    }

    public void onPlayerErrorChanged(PlaybackException error) {
        Player.Listener.super.onPlayerErrorChanged(error);
    }

    public void onPositionDiscontinuity(int reason) {
        Player.Listener.super.onPositionDiscontinuity(reason);
    }

    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

    public void onRepeatModeChanged(int repeatMode) {
        Player.Listener.super.onRepeatModeChanged(repeatMode);
    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
        Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
    }

    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    public void onPlayerError(PlaybackException error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // The default handling runs first; Toast length 1 is Toast.LENGTH_LONG.
        Player.Listener.super.onPlayerError(error);
        Toast.makeText(this.musicService, "An unknown error occured", 1).show();
    }

    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
        Log.d("startplayer", Intrinsics.stringPlus("playWhenReady ", Boolean.valueOf(playWhenReady)));
        Log.d("startplayer", Intrinsics.stringPlus("playbackState ", Integer.valueOf(playbackState)));
        // Runs on every state change, not only when playWhenReady flips. For example, with
        // playWhenReady true, going from state 2 to state 3 calls onPrimaryAction twice.
        if (playWhenReady) {
            this.playbackListener.onPrimaryAction();
        } else {
            this.playbackListener.onSecondaryAction();
        };

        // Leaves the foreground once the player is ready but paused.
        if (playbackState != 3) {
            // Every state other than 3 returns here, so while the player is buffering or ended the
            // service keeps its foreground status.
            return;
        }
        if (!playWhenReady) {
            // Passing false keeps the notification on screen so playback can be resumed from it.
            // With playWhenReady true at state 3, this call is skipped and the service stays in
            // the foreground.
            this.musicService.stopForeground(false);
        };
    }
}
