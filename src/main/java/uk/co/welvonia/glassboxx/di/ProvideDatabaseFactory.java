package uk.co.welvonia.glassboxx.di;

import android.app.Application;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;

/**
 * Static entry passing app and callback to AppModule.INSTANCE.provideDatabase, result through
 * e.c.c_2.c.
 */
public final class ProvideDatabaseFactory implements g.a.a {
  public static AppDatabase provide(Application app, AppDatabase.Callback callback) {
    return e.c.c_2.c(AppModule.INSTANCE.provideDatabase(app, callback));
  }
}
