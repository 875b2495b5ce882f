/*
 * Collects UserData updates: each emission becomes the service's user, and the service volume is
 * overwritten with the user's volume when they differ.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.util.Log
import kotlinx.coroutines.flow.FlowCollector
import uk.co.welvonia.glassboxx.preferences.UserData

class VolumeCollector(private val service: FirstTrackService) : FlowCollector<UserData> {
    override suspend fun emit(value: UserData) {
        service.user = value
        // A null user or volume throws here.
        if (service.user?.volume!! != service.volume) {
            service.volume = service.user?.volume!!
        }
        Log.e("VolumeTest", service.user?.volume!!.toString())
    }
}
