package uk.co.welvonia.glassboxx.di;

import kotlinx.coroutines.s0;

/**
 * Static entry delegating to AppModule.INSTANCE.provideScope, result passed through e.c.c_2.c.
 */
public final class ProvideScopeFactory implements g.a.a {
  public static s0 provide() {
    return e.c.c_2.c(AppModule.INSTANCE.provideScope());
  }
}
