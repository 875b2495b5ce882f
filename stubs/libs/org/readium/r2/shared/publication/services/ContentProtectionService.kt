// Stands in for Readium 2 (org.readium.r2.shared.publication.services), not served by any registry: the
// content protection state of an opened publication (restricted or not, and why).
package org.readium.r2.shared.publication.services

import org.readium.r2.shared.UserException
import org.readium.r2.shared.publication.Publication

class ContentProtectionService(val error: UserException?) : Publication.Service {
    val isRestricted: Boolean get() = error != null
}

/** True when a content protection claimed the publication and did not unlock it. */
val Publication.isRestricted: Boolean
    get() = findService(ContentProtectionService::class)?.isRestricted ?: false

/** The reason a restricted publication is locked, or null. */
val Publication.protectionError: UserException?
    get() = findService(ContentProtectionService::class)?.error
