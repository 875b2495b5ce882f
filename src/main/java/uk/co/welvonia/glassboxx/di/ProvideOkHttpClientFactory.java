package uk.co.welvonia.glassboxx.di;

import i.a0;

/**
 * Static entry delegating to AppModule.INSTANCE.provideOkHttpClient, result passed through
 * e.c.c_2.c.
 */
public final class ProvideOkHttpClientFactory implements g.a.a {
  public static a0 provide() {
    return e.c.c_2.c(AppModule.INSTANCE.provideOkHttpClient());
  }
}
