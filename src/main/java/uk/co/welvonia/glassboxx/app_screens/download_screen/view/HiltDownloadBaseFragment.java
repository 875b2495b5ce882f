/*
 * Connects a fragment to Hilt. On attach it wraps the host context, then injects dependencies once
 * through the generated component. That component is cast to DownloadFragmentComponent and the
 * fragment to DownloadFragment, so only a DownloadFragment may extend this class. The component
 * manager is created lazily and serves generatedComponent. The same context wrapper is returned by
 * getContext, and layout inflation and the default view model factory are wrapped so that views
 * and view models can reach Hilt. Before attach, getContext gives null.
 */
package uk.co.welvonia.glassboxx.app_screens.download_screen.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltDownloadBaseFragment
                    extends Fragment
                        implements GeneratedComponentManagerHolder {

    /**
     * Created at most once by componentManager(); volatile so the unlocked first check sees a
     * fully built manager.
     */
    private volatile FragmentComponentManager cachedComponentManager;
    private final Object componentManagerLock = new Object();
    /**
     * Hilt-aware wrapper of the host context, made on first use and then kept; onAttach(Activity)
     * checks that its activity matches the new host.
     */
    private ContextWrapper baseContext;
    /**
     * Keeps inject() from running again when attach repeats or both onAttach overloads fire for
     * one attach.
     */
    private boolean injected = false;
    /**
     * Package-private constructors let only classes in this package extend the fragment.
     */
    HiltDownloadBaseFragment() {}

    HiltDownloadBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }



    private void initializeComponentContext() {
        if (baseContext == null) {
            // Wraps the raw host context so lookups through it resolve against this fragment's
            // component.
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    public final FragmentComponentManager componentManager() {
        // double-checked lazy creation
        if (cachedComponentManager == null) {
            synchronized (componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = createComponentManager();
                }
            }
        }
        return cachedComponentManager;
    }

    /**
     * Override point for a custom manager; reached under the lock at most once per instance.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null whenever the fragment is not attached, including after detach.
        if (super.getContext() == null) {
            return null;
        }
        // Creates the wrapper here too, in case getContext runs before onAttach reaches that step.
        initializeComponentContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the default factory as the delegate of Hilt's fragment factory so Hilt can build
        // view models requested here.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }


    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so an injection that throws is not retried on a
            // later attach.
            injected = true;
            DownloadFragmentComponent injector = ((DownloadFragmentComponent) (generatedComponent()));
            // The cast holds only when this object is a DownloadFragment; any other subclass fails
            // here with ClassCastException.
            DownloadFragment fragment = ((DownloadFragment) (UnsafeCasts.unsafeCast(this)));
            injector.injectFragment(fragment);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = baseContext;
        // a retained fragment must not be re-attached to another activity
        Preconditions.checkState((wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same order as the Activity overload: wrapper first, then the one-time injection.
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get the Hilt-aware context and can find this
        // fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
