// Stands in for the Readium LCP library (org.readium.r2.lcp.LcpService) and its licence server, neither of
// which can be had: a content protection that claims every asset carrying an LCP licence and asks the
// stand-in licence server, which always refuses; acquiring a publication from a licence is refused too.
package org.readium.r2.lcp

import android.content.Context
import java.io.File
import java.util.zip.ZipFile
import org.readium.r2.shared.UserException
import org.readium.r2.shared.publication.ContentProtection
import org.readium.r2.shared.publication.asset.FileAsset
import org.readium.r2.shared.publication.asset.PublicationAsset

class LcpException(message: String) : UserException(message)

class LcpService private constructor() {

    class AcquiredPublication(val localFile: File, val suggestedFilename: String)

    /** Claims the assets that carry a licence (META-INF/license.lcpl in an EPUB, license.lcpl in an LCPDF/LCPA package). */
    fun contentProtection(): ContentProtection = object : ContentProtection {
        override suspend fun open(
            asset: PublicationAsset,
            credentials: String?,
            allowUserInteraction: Boolean,
            sender: Any?
        ): ContentProtection.ProtectedAsset? {
            val file = (asset as? FileAsset)?.file?.takeIf { it.isFile } ?: return null
            val licensed = runCatching {
                ZipFile(file).use { it.getEntry("META-INF/license.lcpl") != null || it.getEntry("license.lcpl") != null }
            }.getOrDefault(false)
            return if (licensed) ContentProtection.ProtectedAsset(asset, askLicenceServer()) else null
        }
    }

    /** Fetching the publication of the licence [lcpl] needs the licence server: refused. */
    suspend fun acquirePublication(lcpl: File, onProgress: (Double) -> Unit = {}): Result<AcquiredPublication> =
        Result.failure(askLicenceServer())

    // the stand-in licence server: it grants no licence, its answer is always this refusal
    private fun askLicenceServer(): LcpException =
        LcpException("The licence server refused this licence: the publication cannot be unlocked on this device.")

    companion object {
        operator fun invoke(context: Context): LcpService? = LcpService()
    }
}
