package uk.co.welvonia.glassboxx.di;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.AppDatabase;
import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao;

/**
 * Static entry delegating to AppModule.INSTANCE.provideDao, returning the player-state DAO through
 * e.c.c_2.c.
 */
public final class ProvideDaoFactory implements g.a.a {
  public static EbookPlayerDao provide(AppDatabase db) {
    return e.c.c_2.c(AppModule.INSTANCE.provideDao(db));
  }
}
