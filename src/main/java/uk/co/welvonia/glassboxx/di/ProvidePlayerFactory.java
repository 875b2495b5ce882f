package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import d.f.a.b.n2;
import d.f.a.b.t2.p;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createPlayer, result passed through e.c.c_2.c.
 */
public final class ProvidePlayerFactory implements g.a.a {
  public static n2 provide(Context context, p trackSelector) {
    return e.c.c_2.c(ReaderModule.INSTANCE.createPlayer(context, trackSelector));
  }
}
