package uk.co.welvonia.glassboxx.di;

import android.app.Application;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;

/**
 * Static entry passing app and callback to AppModule.INSTANCE.provideDatabase, result through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideDatabaseFactory {
  public static AppDatabase provide(Application app, AppDatabase.Callback callback) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(app, callback));
  }
}
