package uk.co.welvonia.glassboxx.di;

import retrofit2.Retrofit;

import uk.co.welvonia.glassboxx.network.ApiService;

/**
 * Static entry delegating to AppModule.INSTANCE.provideApiService, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideApiServiceFactory {
  public static ApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApiService(retrofit));
  }
}
