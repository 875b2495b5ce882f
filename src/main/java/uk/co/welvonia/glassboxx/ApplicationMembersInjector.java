package uk.co.welvonia.glassboxx;

import dagger.MembersInjector;

public final class ApplicationMembersInjector implements MembersInjector<UApplication> {
    /**
     * Assigns the field directly, so workerFactory on UApplication must not be private.
     */
    public static void injectAppField(UApplication instance, c.o.a.a workerFactory) {
        instance.workerFactory = workerFactory;
    }
}
