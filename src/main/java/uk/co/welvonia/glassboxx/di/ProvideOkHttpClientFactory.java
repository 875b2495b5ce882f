package uk.co.welvonia.glassboxx.di;

import okhttp3.OkHttpClient;

/**
 * Static entry delegating to AppModule.INSTANCE.provideOkHttpClient, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideOkHttpClientFactory {
  public static OkHttpClient provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOkHttpClient());
  }
}
