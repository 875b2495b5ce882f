/*
 * Passes a UserData value from a flow to the service, then cancels the given scope, which ends
 * collection when the flow is collected in that scope.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.preferences.UserData

class AudiobookCollector(
    private val service: AudioPlayerService,
    private val scope: CoroutineScope
) : FlowCollector<UserData> {

    override suspend fun emit(value: UserData) {
        service.applyUserData(value)
        scope.cancel("No longer required")

    }
}
