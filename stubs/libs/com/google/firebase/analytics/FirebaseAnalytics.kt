// Stands in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which needs Google
// Play services and a Firebase project: it sends nothing, and records the events and screens it is given.
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.util.Collections

class FirebaseAnalytics private constructor() {

    /** The events logged, oldest first: name and parameters. */
    val events: MutableList<Pair<String, Bundle?>> = Collections.synchronizedList(mutableListOf())

    /** The screen last set, or null. */
    @Volatile
    var currentScreen: String? = null
        private set

    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
        Log.d(TAG, "event $name $params")
    }

    fun setCurrentScreen(activity: Activity, screenName: String?, screenClassOverride: String?) {
        currentScreen = screenName
        Log.d(TAG, "screen $screenName (${screenClassOverride ?: activity.javaClass.simpleName})")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
