/*
 * Runs a Kotlin lambda when up navigation is requested and returns its answer as whether the event
 * was handled.
 */
package uk.co.welvonia.glassboxx.app_screens.home_screen;

import androidx.navigation.ui.AppBarConfiguration;

import kotlin.jvm.functions.Function0;

/**
 * Adapts a Kotlin function returning a Boolean to {@link AppBarConfiguration.OnNavigateUpListener}.
 */

public final class NavigateUpCallback implements AppBarConfiguration.OnNavigateUpListener {
    private final Function0 callback;

    public NavigateUpCallback(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onNavigateUp() {
        Object result = this.callback.invoke();
        // The raw result is unboxed, so a null result throws NullPointerException and a
        // non-Boolean throws ClassCastException.
        return (Boolean) result;
    }
}
