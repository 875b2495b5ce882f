/*
 * Supplies the activity's default ViewModelProvider.Factory on each call, as a function object
 * that other code can hold and invoke later.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        activity.defaultViewModelProviderFactory
}
