/*
 * Connects the help screen to Hilt injection. A context-available listener added in the
 * constructor calls inject. inject fills the fields of the concrete HelpActivity from the activity
 * component, which is created on first use. getDefaultViewModelProviderFactory wraps the standard
 * factory so that Hilt view models can be created for this activity.
 */
package uk.co.welvonia.glassboxx.app_screens.help_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HelpBaseActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();
  private volatile ActivityComponentManager componentManager;
  private boolean injected = false;
  /**
   * Package-private constructor, so subclasses must live in this package; every instance gets the
   * listener before creation proceeds.
   */
  HelpBaseActivity() {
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
    // The volatile field plus the recheck under the lock guarantee a single manager even if two
    // threads arrive at once.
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
    // Only the first call injects; the checked cast fails with ClassCastException if this object
    // is not a HelpActivity.
    if (!injected) {
      injected = true;
      ((HelpComponent) generatedComponent()).inject((HelpActivity) UnsafeCasts.unsafeCast(this)
      );
    }
  }
}
