/*
 * Called from InjectableApplication.onCreate to fill the application's injected fields before
 * super.onCreate runs.
 */
package uk.co.welvonia.glassboxx;

public interface ApplicationInjector {
    void inject(UApplication uApplication);
}
