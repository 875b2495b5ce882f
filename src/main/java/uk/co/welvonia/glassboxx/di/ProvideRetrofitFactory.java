package uk.co.welvonia.glassboxx.di;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Static entry delegating to AppModule.INSTANCE.provideRetrofit, result passed through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideRetrofitFactory {
  public static Retrofit provide(OkHttpClient client, String BASE_URL) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideRetrofit(client, BASE_URL));
  }
}
