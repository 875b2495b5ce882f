package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.common.DispatcherProvider;

/**
 * Static entry delegating to AppModule.INSTANCE.provideDispatchers, result passed through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideDispatchersFactory {
  public static DispatcherProvider provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDispatchers());
  }
}
