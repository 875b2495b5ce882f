package uk.co.welvonia.glassboxx.di;

import android.content.Context;

import d.f.a.b.g3.w;

/**
 * Static entry delegating to ReaderModule.INSTANCE.dataSourceFactory, result passed through
 * e.c.c_2.c.
 */
public final class ProvideDataSourceFactory implements g.a.a {
  public static w provide(Context context) {
    return e.c.c_2.c(ReaderModule.INSTANCE.dataSourceFactory(context));
  }
}
