package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;

/**
 * Static entry delegating to AppModule.INSTANCE.provideSecondaryDao, returning the bookmark DAO
 * through e.c.c_2.c.
 */
public final class ProvideSecondaryDaoFactory implements g.a.a {
  public static BookMarkDao provide(AppDatabase db) {
    return e.c.c_2.c(AppModule.INSTANCE.provideSecondaryDao(db));
  }
}
