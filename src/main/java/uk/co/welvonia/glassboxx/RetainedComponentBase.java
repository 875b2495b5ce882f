/*
 * View-model component type exposing the entry point through which HiltViewModelFactory obtains
 * view-model factories.
 */
package uk.co.welvonia.glassboxx;

import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

public abstract class RetainedComponentBase implements ViewModelComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint,
        GeneratedComponent {
}
