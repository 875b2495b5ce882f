package uk.co.welvonia.glassboxx.di;

import i.a0;

import l.u;

/**
 * Static entry delegating to AppModule.INSTANCE.provideRetrofit, result passed through e.c.c_2.c.
 */
public final class ProvideRetrofitFactory implements g.a.a {
  public static u provide(a0 client, String BASE_URL) {
    return e.c.c_2.c(AppModule.INSTANCE.provideRetrofit(client, BASE_URL));
  }
}
