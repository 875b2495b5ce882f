/*
 * Base application that builds the app-wide Dagger component on first request and uses it in
 * onCreate to inject the application.
 */
package uk.co.welvonia.glassboxx;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * The supplier runs when the manager first needs the component, passing this application into
     * ApplicationContextModule as the application context.
     */
    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationContextModule(new ApplicationContextModule(InjectableApplication.this))
                            .build();
                }
            }
    );

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Injection runs before super.onCreate, so a subclass that calls super.onCreate first finds
     * fields such as workerFactory already set.
     */
    @Override public void onCreate() {
        ((ApplicationInjector) this.generatedComponent()).inject((UApplication) UnsafeCasts.unsafeCast(this));
        super.onCreate();
    }
}
