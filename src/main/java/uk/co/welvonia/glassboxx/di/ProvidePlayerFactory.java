package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import d.f.a.b.n2;
import d.f.a.b.t2.p;

/**
 * Static entry delegating to ReaderModule.INSTANCE.createPlayer, result passed through Preconditions.checkNotNullFromProvides.
 */
public final class ProvidePlayerFactory {
  public static n2 provide(Context context, p trackSelector) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.createPlayer(context, trackSelector));
  }
}
