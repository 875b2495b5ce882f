/*
 * Assigns the worker factory straight to UApplication.workerFactory, so that field must stay
 * visible to this package.
 */
package uk.co.welvonia.glassboxx;

import uk.co.welvonia.glassboxx.work.injection.factory.AppWorkerFactory;

public final class ApplicationMembersInjector {
    public static void injectAppField(UApplication instance, AppWorkerFactory workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
