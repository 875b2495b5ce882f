// Stands in for Readium 2 (org.readium.r2.shared.publication.Locator), not served by any registry: a
// position in a publication (resource href and type, title, progression), kept as JSON (bookmarks,
// reading progression) and handed between activities as a Parcelable.
package org.readium.r2.shared.publication

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class Locator(
    val href: String,
    val type: String,
    val title: String? = null,
    val locations: Locations = Locations()
) : Parcelable {

    data class Locations(
        /** Progression in the resource, 0..1. */
        val progression: Double? = null,
        /** Page or position index in the publication, from 1. */
        val position: Int? = null,
        /** Progression in the whole publication, 0..1. */
        val totalProgression: Double? = null
    ) {
        fun toJSON(): JSONObject = JSONObject().apply {
            progression?.let { put("progression", it) }
            position?.let { put("position", it) }
            totalProgression?.let { put("totalProgression", it) }
        }
    }

    fun toJSON(): JSONObject = JSONObject().apply {
        put("href", href)
        put("type", type)
        title?.let { put("title", it) }
        put("locations", locations.toJSON())
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(toJSON().toString())

    companion object {
        /** The locator written by [toJSON], or null when [json] lacks its href or type. */
        fun fromJSON(json: JSONObject?): Locator? {
            val href = json?.optString("href").takeUnless { it.isNullOrEmpty() } ?: return null
            val type = json?.optString("type").takeUnless { it.isNullOrEmpty() } ?: return null
            val loc = json?.optJSONObject("locations") ?: JSONObject()
            return Locator(
                href, type, json?.optString("title")?.takeIf { json.has("title") },
                Locations(
                    loc.optDouble("progression").takeUnless { it.isNaN() },
                    loc.optInt("position", -1).takeIf { loc.has("position") },
                    loc.optDouble("totalProgression").takeUnless { it.isNaN() }
                )
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Locator> {
            override fun createFromParcel(source: Parcel): Locator = fromJSON(JSONObject(source.readString()!!))!!
            override fun newArray(size: Int): Array<Locator?> = arrayOfNulls(size)
        }
    }
}
