package org.readium.r2.lcp_r2

import android.content.Context
import java.io.File
import org.readium.r2.shared.publication.ContentProtection

/**
 * The app's LCP service: the Readium LCP service, with the acquired book stored where BookStorage
 * looks for it (beside its licence, as <isbn>.lcpl.epub, or <isbn>.lcpdf for a PDF, bookType 3).
 */
class LcpService private constructor(private val lcp: org.readium.r2.lcp.LcpService) {

    class AcquiredPublication(val localFile: File, val suggestedFilename: String)

    fun contentProtection(): ContentProtection? = lcp.contentProtection()

    suspend fun acquirePublication(
        lcpl: File,
        isbn: String,
        bookType: Int,
        onProgress: (Double) -> Unit = {}
    ): Result<AcquiredPublication> =
        lcp.acquirePublication(lcpl, onProgress).mapCatching {
            val name = if (bookType == 3) "$isbn.lcpdf" else "$isbn.lcpl.epub"
            val target = File(lcpl.parentFile, name)
            if (!it.localFile.renameTo(target)) {
                it.localFile.copyTo(target, overwrite = true)
                it.localFile.delete()
            }
            AcquiredPublication(target, name)
        }

    companion object {
        operator fun invoke(context: Context): LcpService? =
            org.readium.r2.lcp.LcpService(context)?.let { LcpService(it) }
    }
}
