// Stands in for Readium 2 (org.readium.r2.shared.extensions), not served by any registry: hands an opened
// publication to another component of the process through an Intent (the publication stays in memory, the
// intent carries its key).
package org.readium.r2.shared.extensions

import android.app.Activity
import android.content.Intent
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import org.readium.r2.shared.publication.Publication

private const val EXTRA_PUBLICATION = "publicationId"

private val publications = ConcurrentHashMap<String, Publication>()

fun Intent.putPublication(publication: Publication) {
    val key = UUID.randomUUID().toString()
    publications[key] = publication
    putExtra(EXTRA_PUBLICATION, key)
}

/** The publication put in this intent. If there is none (e.g. the process was restarted), [activity] is finished and this throws. */
fun Intent.getPublication(activity: Activity?): Publication =
    getStringExtra(EXTRA_PUBLICATION)?.let { publications[it] } ?: run {
        activity?.finish()
        throw IllegalStateException("No publication in the intent: it was destroyed or never put")
    }

/** Drops the publication of this intent, unless [activity] is only being recreated (not finishing). */
fun Intent.destroyPublication(activity: Activity?) {
    if (activity == null || activity.isFinishing) {
        getStringExtra(EXTRA_PUBLICATION)?.let { publications.remove(it) }
    }
}
