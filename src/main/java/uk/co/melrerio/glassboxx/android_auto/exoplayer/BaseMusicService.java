package uk.co.melrerio.glassboxx.android_auto.exoplayer;

import androidx.annotation.CallSuper;
import androidx.media.MediaBrowserServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for MusicService: its fields are injected at the start of onCreate, before the subclass
 * code that follows super.onCreate.
 */
public abstract class BaseMusicService extends MediaBrowserServiceCompat implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  private volatile ServiceComponentManager componentManager;
  private boolean injected = false;

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  /**
   * @return The ComponentManager for this context.
   */
  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ComponentManager for this context.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((MusicServiceInjector) generatedComponent())
          .inject((MusicService) UnsafeCasts.unsafeCast(this));
    }
  }
}
