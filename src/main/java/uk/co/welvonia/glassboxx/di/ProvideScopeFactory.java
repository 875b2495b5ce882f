package uk.co.welvonia.glassboxx.di;

import kotlinx.coroutines.CoroutineScope;

/**
 * Static entry delegating to AppModule.INSTANCE.provideScope, result passed through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideScopeFactory {
  public static CoroutineScope provide() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideScope());
  }
}
