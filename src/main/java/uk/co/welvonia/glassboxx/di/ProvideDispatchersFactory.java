package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;

/**
 * Static entry delegating to AppModule.INSTANCE.provideDispatchers, result passed through
 * e.c.c_2.c.
 */
public final class ProvideDispatchersFactory implements g.a.a {
  public static DispatcherProvider provide() {
    return e.c.c_2.c(AppModule.INSTANCE.provideDispatchers());
  }
}
