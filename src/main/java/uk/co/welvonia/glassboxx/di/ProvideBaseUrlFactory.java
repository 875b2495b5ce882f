package uk.co.welvonia.glassboxx.di;

/**
 * Static entry delegating to AppModule.INSTANCE.provideBaseUrl, result passed through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideBaseUrlFactory {
  public static String provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideBaseUrl());
  }
}
