/*
 * Builds BookMarksViewModel instances from six providers: a repository, dispatchers, two DAOs, a
 * preferences manager and a Context. The providers are stored once, through the constructor or
 * create. Each get call then pulls a value from every provider and passes them to newInstance,
 * which calls the view model constructor. newInstance can also be called directly when the
 * dependencies are already at hand.
 */
package org.readium.r2.outline;

import android.content.Context;

import javax.inject.Provider;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BookMarksViewModel_Factory implements Provider<BookMarksViewModel> {
  private final Provider<uk.co.welvonia.glassboxx.repository.AppRepository> repositoryProvider;

  private final Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider;

  private final Provider<uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao> daoProvider;

  // Despite its name, this holds a BookMarkDao provider. It fills the fourth constructor slot, the
  // one named lastOpenDao.
  private final Provider<BookMarkDao> lastOpenDaoProvider;

  private final Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider;

  private final Provider<Context> contextProvider;

  public BookMarksViewModel_Factory(
      Provider<uk.co.welvonia.glassboxx.repository.AppRepository> repositoryProvider,
      Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider,
      Provider<uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao> daoProvider,
      Provider<BookMarkDao> lastOpenDaoProvider,
      Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider,
      Provider<Context> contextProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.daoProvider = daoProvider;
    this.lastOpenDaoProvider = lastOpenDaoProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public BookMarksViewModel get() {
    // All six providers are resolved again on every call. Whether two view models share a
    // dependency depends on how each provider is bound, not on this factory.
    return newInstance(repositoryProvider.get(), dispatchersProvider.get(), daoProvider.get(), lastOpenDaoProvider.get(), preferencesManagerProvider.get(), contextProvider.get());
  }

  // Static equivalent of the constructor. It does no extra work beyond storing the providers.
  public static BookMarksViewModel_Factory create(
      Provider<uk.co.welvonia.glassboxx.repository.AppRepository> repositoryProvider,
      Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider,
      Provider<uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao> daoProvider,
      Provider<BookMarkDao> lastOpenDaoProvider,
      Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider,
      Provider<Context> contextProvider) {
    return new BookMarksViewModel_Factory(repositoryProvider, dispatchersProvider, daoProvider, lastOpenDaoProvider, preferencesManagerProvider, contextProvider);
  }

  public static BookMarksViewModel newInstance(uk.co.welvonia.glassboxx.repository.AppRepository repository,
      uk.co.welvonia.glassboxx.common.DispatcherProvider dispatchers,
      uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.EbookPlayerDao dao,
      BookMarkDao lastOpenDao, uk.co.welvonia.glassboxx.preferences.PreferencesManager preferencesManager, Context ctx) {
    // The one place in this class that constructs the view model. get also routes through here, so
    // both paths pass arguments in the same order.
    return new BookMarksViewModel(repository, dispatchers, dao, lastOpenDao, preferencesManager, ctx);
  }
}
