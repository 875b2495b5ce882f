/*
 * Supplies the SimpleExoPlayer built from a Context and audio attributes. The argument named
 * trackSelector is that AudioAttributes value and is passed on unchanged. A null result fails with
 * NullPointerException.
 */
package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createPlayer, result passed through Preconditions.checkNotNullFromProvides.
 */
public final class ProvidePlayerFactory {
  public static SimpleExoPlayer provide(Context context, AudioAttributes trackSelector) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.createPlayer(context, trackSelector));
  }
}
