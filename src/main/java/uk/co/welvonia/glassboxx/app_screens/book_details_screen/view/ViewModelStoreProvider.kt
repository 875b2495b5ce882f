/*
 * Supplies the activity's ViewModelStore on each call, wrapped as a function object for deferred
 * lookup.
 */
package uk.co.welvonia.glassboxx.app_screens.book_details_screen.view

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
