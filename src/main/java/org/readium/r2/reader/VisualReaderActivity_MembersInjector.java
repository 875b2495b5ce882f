/*
 * Sets the preferencesManager and dispatchers fields of a VisualReaderActivity from two providers.
 * injectMembers takes one value from each provider and passes it to the matching static setter.
 * Either setter can also be called alone to set just its field.
 */
package org.readium.r2.reader;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VisualReaderActivity_MembersInjector implements MembersInjector<VisualReaderActivity> {
  private final Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider;

  private final Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider;

  public VisualReaderActivity_MembersInjector(
      Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider,
      Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider) {
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  public static MembersInjector<VisualReaderActivity> create(
      Provider<uk.co.welvonia.glassboxx.preferences.PreferencesManager> preferencesManagerProvider,
      Provider<uk.co.welvonia.glassboxx.common.DispatcherProvider> dispatchersProvider) {
    return new VisualReaderActivity_MembersInjector(preferencesManagerProvider, dispatchersProvider);
  }

  @Override
  public void injectMembers(VisualReaderActivity instance) {
    // The preferences manager is assigned before the dispatchers. Each call queries both providers
    // again, so injecting twice may store different objects, depending on their bindings.
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectDispatchers(instance, dispatchersProvider.get());
  }

  public static void injectPreferencesManager(VisualReaderActivity instance,
      uk.co.welvonia.glassboxx.preferences.PreferencesManager preferencesManager) {
    // Plain field assignment: the field must be non-private and non-final in VisualReaderActivity,
    // and a null argument is stored as is.
    instance.preferencesManager = preferencesManager;
  }

  public static void injectDispatchers(VisualReaderActivity instance,
      uk.co.welvonia.glassboxx.common.DispatcherProvider dispatchers) {
    instance.dispatchers = dispatchers;
  }
}
