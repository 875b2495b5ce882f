/*
 * Waits three seconds, then starts the service's progress sync if isDbEntryFound is still false;
 * either way it logs which branch ran.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.util.Log
import kotlinx.coroutines.delay

internal class SyncCheckCoroutine(private val service: FirstTrackService) {

    suspend fun run() {
        delay(3000)
        if (!service.isDbEntryFound)
            service.startProgressSync()
            .also { Log.e("checkDb","sync if ") }
        else
            Log.e("checkDb","sync else ")
    }
}
