package uk.co.welvonia.glassboxx.dialogs

import android.content.Context

/**
 * Small values kept between screens (e.g. keyUserName, eBookToDelete). It shares its file with
 * PreferencesManager, so "sortKey" and "keyUserName" read what PreferencesManager stores; a key
 * never written reads as "".
 */
object TokenPreferences {
    private fun prefs(context: Context) = context.getSharedPreferences("user_preferences", Context.MODE_PRIVATE)

    fun readString(context: Context, key: String): String? = prefs(context).getString(key, "")

    fun writeString(context: Context, key: String, value: String?) = prefs(context).edit().putString(key, value).apply()

    fun readInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)
}
