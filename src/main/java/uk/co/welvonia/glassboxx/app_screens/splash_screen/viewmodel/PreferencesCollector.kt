/*
 * Handles preferences values for the splash view model: the first value sends a logged-in user to
 * publication validation and anyone else to the permission check.
 */
package uk.co.welvonia.glassboxx.app_screens.splash_screen.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.preferences.UserData

class PreferencesCollector(
    private val viewModel: SplashScreenViewModel,
    private val scope: CoroutineScope
) :
    FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {

        if (viewModel.isReady) {
            // Clearing isReady makes every later emission a no-op.
            viewModel.isReady = !viewModel.isReady
            if (value.isUserLoggedIn) {
                viewModel.userData = value
                viewModel.isLoggedIn = true
                viewModel.validatePublications()
            } else {
                viewModel.isLoggedIn = false
                viewModel.updatePermissionState()
            }
            // Cancelling this scope stops the collect call started in loadUserData.
            scope.cancel("no longer required!")
        }
    }

}
