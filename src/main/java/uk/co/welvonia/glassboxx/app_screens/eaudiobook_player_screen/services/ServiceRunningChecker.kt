/*
 * Reports whether the given service class is running by matching its fully qualified name against
 * the services that ActivityManager lists, and logs the result.
 */
package uk.co.welvonia.glassboxx.app_screens.eaudiobook_player_screen.services

import android.app.ActivityManager
import android.content.Context
import android.util.Log

object ServiceRunningChecker {
    fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE requests the whole list. On newer Android versions this list holds only
        // the caller's own services.
        for (service in activityManager.getRunningServices(Int.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                Log.e("Service running", serviceClass.canonicalName+" running")
                return true
            }
        }
        Log.e("Service running", serviceClass.canonicalName+" not running")
        return false
    }
}
