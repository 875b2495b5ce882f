package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import d.f.a.b.g3.w;

/**
 * Static entry delegating to ReaderModule.INSTANCE.dataSourceFactory, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideDataSourceFactory {
  public static w provide(Context context) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ReaderModule.INSTANCE.dataSourceFactory(context));
  }
}
