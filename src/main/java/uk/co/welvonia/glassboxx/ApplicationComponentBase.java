/*
 * Application-wide component type: it hands out builders for activity-retained and service
 * components and, through ApplicationInjector, injects UApplication's fields.
 */
package uk.co.welvonia.glassboxx;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ApplicationComponentBase implements HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint,
        GeneratedComponent,
        ApplicationInjector {
}
