package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;

/**
 * Static entry delegating to AppModule.INSTANCE.provideSecondaryDao, returning the bookmark DAO
 * through Preconditions.checkNotNullFromProvides.
 */
public final class ProvideSecondaryDaoFactory {
  public static BookMarkDao provide(AppDatabase db) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideSecondaryDao(db));
  }
}
