/*
 * Base activity that sets up dependency injection for SplashActivity, which must subclass it from
 * this package because the constructor is package-private. The constructor registers a listener
 * that calls inject once a context exists. inject gets the activity component from
 * componentManager, which builds and caches it on first use, casts it to SplashComponent and calls
 * injectActivity. The view model factory is built by Hilt's DefaultViewModelFactories around the
 * default one.
 */
package uk.co.welvonia.glassboxx.app_screens.see_all_screen.view;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SeeAllBaseActivity extends AppCompatActivity implements GeneratedComponentManager {
    /**
     * volatile makes the double-checked locking below work: a thread that reads a non-null value
     * also sees the fully built manager.
     */
    private volatile ActivityComponentManager componentManagerCache;

    private final Object lock = new Object();
    /**
     * Makes inject a no-op after its first run.
     */
    private boolean injected = false;

    SeeAllBaseActivity() {
        super();
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Inject dependencies as soon as a context is available
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        if (componentManagerCache == null) {
            synchronized (lock) {
                if (componentManagerCache == null) {
                    // Checking again inside the lock means two threads racing past the first check
                    // still create only one manager.
                    componentManagerCache = createComponentManager();
                }
            }
        }
        return componentManagerCache;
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
        return DefaultViewModelFactories.getActivityFactory(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((SeeAllComponent) generatedComponent()).injectActivity(((SeeAllActivity) UnsafeCasts.<SeeAllActivity>unsafeCast(this)));
        }
    }
}
