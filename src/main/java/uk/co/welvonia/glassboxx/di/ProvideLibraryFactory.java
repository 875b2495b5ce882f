package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import org.readium.r2.streamer.Streamer;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createStreamerWrapper, result passed through
 * e.c.c_2.c.
 */
public final class ProvideLibraryFactory implements g.a.a {
  public static n.a.a.a.a.a.b.a provide(Streamer streamer, Context context) {
    return e.c.c_2.c(ReaderModule.INSTANCE.createStreamerWrapper(streamer, context));
  }
}
