package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import org.readium.r2.streamer.Streamer;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createStreamer, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideStreamerFactory {
  public static Streamer provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.createStreamer(context));
  }
}
