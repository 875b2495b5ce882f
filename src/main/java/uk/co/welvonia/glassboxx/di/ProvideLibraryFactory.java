package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import org.readium.r2.streamer.Streamer;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createStreamerWrapper, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideLibraryFactory {
  public static n.a.a.a.a.a.b.a provide(Streamer streamer, Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.createStreamerWrapper(streamer, context));
  }
}
