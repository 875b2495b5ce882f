/*
 * Hooks the audio player screen into Hilt dependency injection. The constructor registers a
 * context-available listener that calls inject. inject asks the lazily built activity component to
 * fill the fields of the concrete AudioPlayerActivity, at most once per instance. The view model
 * factory is also routed through Hilt, so Hilt view models can be obtained from this activity.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class AudioPlayerBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private boolean injected = false;
  /**
   * Package-private, so only classes in this package can extend it; registering the listener here
   * ties injection to the activity's own creation.
   */
  AudioPlayerBaseActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
      inject();
      }
    });
  }
  /**
   * @return The ComponentManager for this context.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile read lets later calls skip the lock, and the second
    // check inside stops two threads from both creating a manager.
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
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  protected void inject() {
    // The flag turns repeat calls into no-ops; the checked cast throws ClassCastException unless
    // this object really is an AudioPlayerActivity.
    if (!injected) {
      injected = true;
      ((AudioPlayerComponent) generatedComponent())
          .inject((AudioPlayerActivity) UnsafeCasts.unsafeCast(this)
      );
    }
  }
}
