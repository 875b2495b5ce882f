/*
 * Fills EpubActivity's three injected fields from providers. The constructor or create keeps one
 * provider per field, and injectMembers asks each provider once, in the order dao, preferences
 * manager, dispatchers, then stores each result through a public static setter. Those setters can
 * also set a single field on their own. The fields must be filled before the activity reads them,
 * and Hilt_EpubActivity's inject arranges that.
 */
package org.readium.r2.epub;

import dagger.MembersInjector;

import javax.inject.Provider;

import uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.data.BookMarkDao;
import uk.co.welvonia.glassboxx.common.DispatcherProvider;
import uk.co.welvonia.glassboxx.preferences.PreferencesManager;

public final class EpubActivity_MembersInjector implements MembersInjector<EpubActivity> {
  private final Provider<BookMarkDao> daoProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<DispatcherProvider> dispatchersProvider;

  public EpubActivity_MembersInjector(Provider<BookMarkDao> daoProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    this.daoProvider = daoProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<EpubActivity> create(Provider<BookMarkDao> daoProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<DispatcherProvider> dispatchersProvider) {
    return new EpubActivity_MembersInjector(daoProvider, preferencesManagerProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(EpubActivity instance) {
    // Whether each get returns a fresh or a shared instance depends on how the provider is bound;
    // nothing is cached here.
    injectDao(instance, daoProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  public static void injectDao(EpubActivity instance, BookMarkDao dao) {
    instance.dao = dao;
  }

  public static void injectPreferencesManager(EpubActivity instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectDispatchers(EpubActivity instance, DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
