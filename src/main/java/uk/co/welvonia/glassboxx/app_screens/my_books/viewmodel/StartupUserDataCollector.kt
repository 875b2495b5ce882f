/*
 * Handles a startup UserData emission. It stores the data and token on the view model, sets the
 * server URL from the token and calls loadMyBooks. It then cancels the scope it was given, so if
 * collection runs in that scope, no further emissions arrive.
 */
package uk.co.welvonia.glassboxx.app_screens.my_books.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.UApplication
import uk.co.welvonia.glassboxx.preferences.UserData

class StartupUserDataCollector internal constructor(
    private val model: MyBooksViewModel,
    private val scope: CoroutineScope
) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        model.userData = value
        model.token = model.userData!!.token
        UApplication.setServerUrl(model.userData!!.token)
        model.loadMyBooks()

        scope.cancel("No longer required. After  app startup")
    }
}
