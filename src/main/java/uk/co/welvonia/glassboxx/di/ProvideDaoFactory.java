package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;

/**
 * Static entry delegating to AppModule.INSTANCE.provideDao, returning the player-state DAO through
 * Preconditions.checkNotNullFromProvides.
 */
public final class ProvideDaoFactory {
  public static EbookPlayerDao provide(AppDatabase db) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDao(db));
  }
}
