package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import org.readium.r2.streamer.Streamer;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createStreamer, result passed through
 * e.c.c_2.c.
 */
public final class ProvideStreamerFactory implements g.a.a {
  public static Streamer provide(Context context) {
    return e.c.c_2.c(ReaderModule.INSTANCE.createStreamer(context));
  }
}
