/*
 * Lazily builds one ServiceComponentManager per service and hands its generated component to
 * inject(), which casts it to AudioPlayerServiceEntryPoint and injects the service.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of AudioPlayerService (and FirstTrackService, which overrides inject()): fields are
 * injected in onCreate, before the subclass code that follows super.onCreate.
 */
public abstract class AudioPlayerServiceHiltBase extends Service implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  private volatile ServiceComponentManager componentManager;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the unlocked check skips the lock once the manager exists, and the
    // volatile field makes a manager built on one thread fully visible to other threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new ServiceComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * No flag guards this, so each call injects again.
   */
  protected void inject() {
    ((AudioPlayerServiceEntryPoint) generatedComponent())
        .inject((AudioPlayerService) UnsafeCasts.unsafeCast(this));
  }
}
