// Stands in for Readium 2 (org.readium.r2.shared.publication.ContentProtection), not served by any
// registry: a DRM scheme the Streamer asks first whether it claims an asset, and whether it unlocks it.
package org.readium.r2.shared.publication

import org.readium.r2.shared.UserException
import org.readium.r2.shared.publication.asset.PublicationAsset

interface ContentProtection {

    /** The asset as this protection sees it, or null when the asset is not protected by it. */
    suspend fun open(
        asset: PublicationAsset,
        credentials: String?,
        allowUserInteraction: Boolean,
        sender: Any?
    ): ProtectedAsset?

    /** A claimed asset: [error] is null when it was unlocked, else the reason it stays locked. */
    class ProtectedAsset(val asset: PublicationAsset, val error: UserException?)
}
