package uk.co.welvonia.glassboxx.di;

import l.u;

import uk.co.welvonia.glassboxx.network.ApiService;

/**
 * Static entry delegating to AppModule.INSTANCE.provideApiService, result passed through
 * e.c.c_2.c.
 */
public final class ProvideApiServiceFactory implements g.a.a {
  public static ApiService provide(u retrofit) {
    return e.c.c_2.c(AppModule.INSTANCE.provideApiService(retrofit));
  }
}
