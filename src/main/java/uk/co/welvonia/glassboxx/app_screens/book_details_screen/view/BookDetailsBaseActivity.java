/*
 * Activity base that creates its activity component lazily and injects MyBookDetailsActivity once,
 * when a context becomes available. It also routes default view-model creation through Hilt's
 * activity factory.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BookDetailsBaseActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    // Component management
    private volatile ActivityComponentManager manager;
    private final Object lock = new Object();
    private boolean injected = false;

    BookDetailsBaseActivity() {
        // The listener is registered in the constructor so injection runs as soon as the
        // activity's context is available, before subclass code in onCreate reads injected fields.
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        this.addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the fast path skip the lock, and the
        // second check under the lock stops two threads from each creating a manager.
        if (manager == null) {
            synchronized (lock) {
                if (manager == null) {
                    manager = createComponentManager();
                }
            }
        }
        return manager;
    }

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
        // The flag keeps a repeated context-available callback from injecting a second time.
        if (!injected) {
            injected = true;
            ((BookDetailsActivityInjector) generatedComponent()).inject(((MyBookDetailsActivity) UnsafeCasts.unsafeCast(this)));
        }
    }
}
