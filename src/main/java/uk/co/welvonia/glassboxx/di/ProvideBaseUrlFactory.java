package uk.co.welvonia.glassboxx.di;

/**
 * Static entry delegating to AppModule.INSTANCE.provideBaseUrl, result passed through e.c.c_2.c.
 */
public final class ProvideBaseUrlFactory implements g.a.a {
  public static String provide() {
    return e.c.c_2.c(AppModule.INSTANCE.provideBaseUrl());
  }
}
